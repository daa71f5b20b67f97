/*
 * Fills a topic-style feed card from one Item and turns taps on it into navigation, like toggles
 * and analytics. bind stores the Item in a field and pushes its picture, avatar, compare-price
 * text, reason with topic spans, like count, like state and user name into the views. The six
 * clickable views share this holder as their listener, so onClick dispatches by view id. Each
 * branch logs the tap to two trackers and then opens a user page, a detail page or a compare page,
 * or toggles the like. Both page openers and the like path label their output "最新" or "精品" from
 * the fragment name stored in AppConfigPreferences.
 */
package com.evrovan.baby.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.AppConfig;
import com.evrovan.baby.R;
import com.evrovan.baby.activities.HomePageActivity;
import com.evrovan.baby.activities.LoginActivity;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.fragment.NewStaffFragment;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.spannableView.ClickableTextView;
import com.evrovan.baby.spannableView.SpanClickMovementMethod;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.LikeUtils;
import com.evrovan.baby.util.TopicSpanHelper;
import com.evrovan.baby.web.ActionData;

import java.io.File;

public class RecommendTopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    SimpleDraweeView bigPicView;
    SimpleDraweeView avatarView;
    ImageView likeIcon;
    ClickableTextView descView;
    TextView comparePriceView;
    TextView userNameView;
    TextView likeCountView;
    /**
     * Set by bind and read by every click handler. Before the first bind it is null, and onClick
     * then ignores all taps.
     */
    Item item;
    Context context;
    Fragment fragment;
    View itemView;

    RecommendTopicViewHolder(Context context, Fragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.itemView = itemView;
        if (this.fragment.getClass().equals(NewStaffFragment.class)) {
        }
        this.context = context;
        this.bigPicView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_big_pic_recommend_with_topic);
        this.avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_user_avatar);
        this.likeIcon = (ImageView) itemView.findViewById(R.id.iv_like);
        this.descView = (ClickableTextView) itemView.findViewById(R.id.tv_desc);
        this.comparePriceView = (TextView) itemView.findViewById(R.id.tv_compare_price);
        this.userNameView = (TextView) itemView.findViewById(R.id.tv_user_name);
        this.likeCountView = (TextView) itemView.findViewById(R.id.tv_like);
        bigPicView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        descView.setOnClickListener(this);
        comparePriceView.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        likeCountView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (item != null) {
            switch (v.getId()) {
                case R.id.sdv_user_avatar:
                    // Each case records the same label to both trackers before acting on the tap.
                    KvEventTracker.getInstance().trackClick("单品样式->用户头像");
                    UmengTracker.getInstance().trackClick("单品样式->用户头像");
                    // Without a user id the avatar tap is only recorded.
                    if (!TextUtils.isEmpty(item.getUserid())) {
                        Intent intent = new Intent();
                        intent.setClass(context, HomePageActivity.class);
                        intent.putExtra(AppConfig.homePageUserIdKey, item.getUserid());
                        context.startActivity(intent);
                    }
                    break;
                case R.id.sdv_big_pic_recommend_with_topic:
                    KvEventTracker.getInstance().trackClick("单品样式->商品大图");
                    UmengTracker.getInstance().trackClick("单品样式->商品大图");
                    openDetail();
                    break;
                case R.id.tv_like:
                case R.id.iv_like:
                    KvEventTracker.getInstance().trackClick("单品样式->点赞");
                    UmengTracker.getInstance().trackClick("单品样式->点赞");
                    onLikeClick();
                    break;
                case R.id.tv_compare_price:
                    KvEventTracker.getInstance().trackClick("单品样式->比价");
                    UmengTracker.getInstance().trackClick("单品样式->比价");
                    openCompareDetail();
                    break;
                case R.id.tv_desc:
                    // Only recorded here. Any navigation from the text comes from the spans that
                    // bindReason applies.
                    KvEventTracker.getInstance().trackClick("单品样式->标题/话题");
                    UmengTracker.getInstance().trackClick("单品样式->标题/话题");
                    break;
                default:
                    break;
            }
        }
    }

    private void openCompareDetail() {
        ActionData actionData = new ActionData();
        actionData.setType("show_detail");
        // Uses the compare URL, whereas openDetail chooses between the item URL and the key URL.
        actionData.setUrl(item.getCompareurl());
        // These two flags are copied only when non-null, so a null leaves them unset on
        // ActionData.
        if (item.getOpenWithShareBtn() != null) {
            actionData.setHideShareBtn(item.getOpenWithShareBtn());
        }
        if (item.getShowBackOrClose() != null) {
            actionData.setShowBackOrClose(item.getShowBackOrClose());
        }
        // An empty or null title, picture or summary is replaced by a single space. For example, a
        // shareSummary of "" is sent as " ".
        actionData.setSpecialTitle(TextUtils.isEmpty(item.getSpecialTitle()) ? " " : item.getSpecialTitle());
        actionData.setImage(TextUtils.isEmpty(item.getSharePicUrl()) ? " " : item.getSharePicUrl());
        actionData.setSummary(TextUtils.isEmpty(item.getShareSummary()) ? " " : item.getShareSummary());
        Intent intent = new Intent();
        // The stored fragment name decides the sourcePage extra. Only "NewStaffFragment" gives
        // "最新", and any other value, null included, gives "精品".
        if ("NewStaffFragment".equals(AppConfigPreferences.getCurrentFragment())) {
            intent.putExtra("sourcePage", "最新");
        } else {
            intent.putExtra("sourcePage", "精品");
        }
        intent.setClass(context, ShowDetailActivity.class);
        // The detail activity receives the whole request as ActionData's toString() form under
        // web_action_json.
        intent.putExtra("web_action_json", actionData.toString());
        context.startActivity(intent);
    }

    private void openDetail() {
        ActionData actionData = new ActionData();
        actionData.setType("show_detail");
        // An empty go, or a go of "url", opens item.getUrl(). Any other value, for example "key",
        // opens item.getKeyurl().
        if (TextUtils.isEmpty(item.getGo()) || "url".equals(item.getGo())) {
            actionData.setUrl(item.getUrl());
        } else {
            actionData.setUrl(item.getKeyurl());
        }
        if (item.getOpenWithShareBtn() != null) {
            actionData.setHideShareBtn(item.getOpenWithShareBtn());
        }
        if (item.getShowBackOrClose() != null) {
            actionData.setShowBackOrClose(item.getShowBackOrClose());
        }
        actionData.setSpecialTitle(TextUtils.isEmpty(item.getSpecialTitle()) ? " " : item.getSpecialTitle());
        actionData.setImage(TextUtils.isEmpty(item.getSharePicUrl()) ? " " : item.getSharePicUrl());
        actionData.setSummary(TextUtils.isEmpty(item.getShareSummary()) ? " " : item.getShareSummary());
        Intent intent = new Intent();
        if ("NewStaffFragment".equals(AppConfigPreferences.getCurrentFragment())) {
            intent.putExtra("sourcePage", "最新");
        } else {
            intent.putExtra("sourcePage", "精品");
        }
        intent.setClass(context, ShowDetailActivity.class);
        intent.putExtra("web_action_json", actionData.toString());
        // A share from the detail page is counted by the feed that opened it.
        AppConfigPreferences.setDataSource(fragment);
        context.startActivity(intent);
    }

    /**
     * The adapter passes this same holder as holder, so the holder and this refer to one object.
     * Fields set here are the ones onClick later reads.
     */
    public void bind(RecommendTopicViewHolder holder, Item item, int position) {
        this.item = item;
        String picUrl;
        // Prefers the recommend photo and falls back to picUrl. When both are empty, the big
        // picture is not updated.
        if (TextUtils.isEmpty(this.item.getRecommendPhoto())) {
            picUrl = this.item.getPicUrl();
        } else {
            picUrl = this.item.getRecommendPhoto();
        }
        Uri uri = null;
        if (!TextUtils.isEmpty(picUrl)) {
            // A value starting with "http" is parsed as a web URI. Anything else is taken as a
            // local file path, so "/sdcard/a.jpg" becomes a file URI.
            if (picUrl.startsWith("http")) {
                try {
                    uri = Uri.parse(picUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                uri = Uri.fromFile(new File(picUrl));
            }
            holder.bigPicView.setImageURI(uri);
        }

        String userPicUrl = item.getUserpic();
        // An empty userpic leaves the avatar untouched.
        if (!TextUtils.isEmpty(userPicUrl)) {
            // A non-http value shows the phone-user placeholder, and a parse failure shows the
            // share icon instead.
            if (!userPicUrl.startsWith("http")) {
                holder.avatarView.setImageResource(R.drawable.avatar_for_phone_user);
            } else {
                try {
                    uri = Uri.parse(userPicUrl);
                    holder.avatarView.setImageURI(uri);
                } catch (Exception e) {
                    holder.avatarView.setImageResource(R.drawable.share_draw_user_icon);
                    e.printStackTrace();
                }
            }
        }
        // The compare-price view is hidden when there is no text, so openCompareDetail is
        // reachable only for items with compare text.
        if (TextUtils.isEmpty(item.getComparetext())) {
            holder.comparePriceView.setVisibility(View.GONE);
        } else {
            holder.comparePriceView.setVisibility(View.VISIBLE);
            holder.comparePriceView.setText(item.getComparetext());
        }
        holder.descView.setText(item.getTitle());
        // The reason text set inside bindReason replaces the title set on the line above in the
        // same description view.
        bindReason(holder, this.item);
        // An empty count leaves the previously shown count in place.
        if (!TextUtils.isEmpty(item.getAgreeCount())) {
            holder.likeCountView.setText(item.getAgreeCount());
        }
        // Only the exact string "1" counts as liked. Null, "0" or any other value shows the plain
        // icon.
        if (("1").equals(item.getIsAgree())) {
            holder.likeIcon.setImageResource(R.drawable.like_click);
        } else {
            holder.likeIcon.setImageResource(R.drawable.like);
        }
        holder.userNameView.setText(item.getUsername());
    }


    private void bindReason(RecommendTopicViewHolder holder, Item item) {
        String source = item.getReason();
        // The reason string becomes a SpannableString so that TopicSpanHelper can attach topic
        // spans to it in place.
        SpannableString sp = new SpannableString(source);
        TopicSpanHelper.applyTopicSpans(context, sp, item);
        holder.descView.setText(sp);
        // Uses the translucent color resource for the tap highlight on spans.
        holder.descView.setHighlightColor(context.getResources().getColor(R.color.translucent));
        // The span movement method is what routes taps on the applied spans.
        holder.descView.setMovementMethod(SpanClickMovementMethod.getInstance());
    }

    private void onLikeClick() {
        // Offline taps only show a toast, and nothing is recorded or sent.
        if (!NetStatusReceiver.isConnected()) {
            Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            if (LoginManager.getInstance().isLoggedIn()) {
                // The like is recorded under the page name to three trackers before isAgree is
                // checked, so a tap that ends in the busy toast is still counted.
                if ("NewStaffFragment".equals(AppConfigPreferences.getCurrentFragment())) {
                    KvEventTracker.getInstance().trackPageTrack("最新", "点赞");
                    UmengTracker.getInstance().trackPageTrack("最新", "点赞");
                    PingReporter.getInstance().reportPageTrack("最新", "点赞");
                } else {
                    KvEventTracker.getInstance().trackPageTrack("精品", "点赞");
                    UmengTracker.getInstance().trackPageTrack("精品", "点赞");
                    PingReporter.getInstance().reportPageTrack("精品", "点赞");
                }
                // An empty isAgree means the like state is unknown, so no like or unlike request
                // is sent.
                if (TextUtils.isEmpty(item.getIsAgree())) {
                    Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    // The data source is set before the like call so the result is counted against
                    // this card's fragment.
                    AppConfigPreferences.setDataSource(fragment);
                    // Like the icon in bind, "1" means liked, so the tap unlikes. Any other
                    // non-empty value likes.
                    if (("1").equals(item.getIsAgree())) {
                        LikeUtils.unlikeItem(context, item);
                    } else {
                        LikeUtils.likeItem(context, item);
                    }
                }
            } else {
                // A logged-out user is sent to LoginActivity, and the tap is not recorded as a
                // like.
                Intent intent = new Intent();
                intent.setClass(context, LoginActivity.class);
                context.startActivity(intent);
            }
        }
    }

}
