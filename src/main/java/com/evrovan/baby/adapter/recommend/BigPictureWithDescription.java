/*
 * A recommendation-list card that shows one Item as a big picture with price, author name and
 * avatar, tag chips, a quoted reason, a query label placed over the picture, and comment, like,
 * favorite and follow controls. inflateLayout inflates the layout, looks up the views and
 * registers this object as every view's click listener. setData fills the views from an Item and
 * keeps it in currentItem, which showReason and the click handlers read later. Taps go through
 * onClick, which records tracking events and then either delegates to the superclass, opens
 * another screen, or runs a like, follow or favorite toggle after network and login checks.
 */
package com.evrovan.baby.adapter.recommend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.AppConfig;
import com.evrovan.baby.R;
import com.evrovan.baby.activities.HomePageActivity;
import com.evrovan.baby.activities.LoginActivity;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.spannableView.ClickableTextView;
import com.evrovan.baby.spannableView.SpanClickMovementMethod;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.FavoriteUtils;
import com.evrovan.baby.util.FollowHelper;
import com.evrovan.baby.util.LikeUtils;
import com.evrovan.baby.util.TopicSpanHelper;
import com.evrovan.baby.web.ActionData;

import java.net.URLDecoder;

/**
 * Each setData call resets every view it touches, either to the new value or to an explicit
 * default, so a reused card does not keep the previous item's state.
 */
public class BigPictureWithDescription extends ItemView {

	protected LinearLayout bottomLikeLayout, bottomCommentLayout,
			bottomFavoriteLayout;
	protected TextView commentCountView, priceView, userNameView;
	protected ImageView favoriteIcon;
	protected ClickableTextView reasonView;
	/**
	 * Set by setData and read by showReason, onClick and the three toggle handlers, so it always
	 * refers to the item most recently bound.
	 */
	protected Item currentItem;
	protected View dividerView;
	protected TextView likeCountView, favoriteCountView;
	protected SimpleDraweeView userAvatarView;

	private LinearLayout tagsLayout;
	protected ImageView tagIcon;
	private ImageView likeIcon;
	private TextView queryView;
	private ImageView followIcon;
	/**
	 * Passed to AppConfigPreferences.setDataSource just before the comment, follow, like and
	 * favorite actions run.
	 */
	private Fragment fragment;

	public BigPictureWithDescription(Context context, AttributeSet attrs,
			int itemType) {
		super(context, attrs, itemType);
	}

	@Override
	void inflateLayout(Context context, int viewType) {
		// Stored before inflating because later inflaters, toasts and intents all use this
		// context.
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated children findable with findViewById, so
		// findViews can only run after this call.
		inflater.inflate(R.layout.item_recommend_big_picture_with_description,
				this, true);
		findViews();
		// Must follow findViews, because it sets listeners on the fields that findViews assigns.
		bindClickListeners();
	}

	/**
	 * Assigns the inherited bigPicture, monthLabel and footerLayout along with this class's own
	 * view fields.
	 */
	private void findViews() {
		bigPicture = (SimpleDraweeView) findViewById(R.id.big_pic);
		monthLabel = (TextView) findViewById(R.id.tv_recommend_month_label);
		dividerView = findViewById(R.id.view_divider);
		priceView = (TextView) findViewById(R.id.tv_recommend_price);
		reasonView = (ClickableTextView) findViewById(R.id.tv_recommend_reason);
		userNameView = (TextView) findViewById(R.id.tv_recommend_user_name);
		userAvatarView = (SimpleDraweeView) findViewById(R.id.sdv_user_avatar);
		footerLayout = (RelativeLayout) findViewById(R.id.rl_recommend_big_picture_with_description);
		bottomCommentLayout = (LinearLayout) findViewById(R.id.ll_view_bottom_comment);
		commentCountView = (TextView) findViewById(R.id.tv_view_bottom_comment);
		bottomFavoriteLayout = (LinearLayout) findViewById(R.id.ll_view_bottom_favorite);
		favoriteIcon = (ImageView) findViewById(R.id.iv_view_bottom_favorite);
		favoriteCountView = (TextView) findViewById(R.id.tv_view_bottom_favorite);
		bottomLikeLayout = (LinearLayout) findViewById(R.id.ll_view_bottom_like);
		likeCountView = (TextView) findViewById(R.id.tv_view_bottom_like);
		likeIcon = (ImageView) findViewById(R.id.iv_view_bottom_like);
		queryView = (TextView) findViewById(R.id.tv_item_recommend_big_pic_whit_description_query);
		followIcon = (ImageView) findViewById(R.id.iv_follow);
		tagsLayout = (LinearLayout) findViewById(R.id.ll_recommend_tags);
		tagIcon = (ImageView) findViewById(R.id.iv_recommend_tag);
	}

	/**
	 * Every clickable child reports to this.onClick, which tells them apart by view id.
	 */
	private void bindClickListeners() {
		footerLayout.setOnClickListener(this);
		bottomCommentLayout.setOnClickListener(this);
		bottomLikeLayout.setOnClickListener(this);
		bottomFavoriteLayout.setOnClickListener(this);
		userAvatarView.setOnClickListener(this);
		queryView.setOnClickListener(this);
		followIcon.setOnClickListener(this);
		reasonView.setOnClickListener(this);
		bigPicture.setOnClickListener(this);
	}

	@Override
	public void setData(final Item item) {
		super.setData(item);
		// Stored after super.setData and before showReason, which reads the reason and type from
		// this field rather than from the parameter.
		this.currentItem = item;

		// Show price
		priceView.setText(" ");
		priceView.setText(item.getPrice());

		// Show user name if present
		String userName = item.getUsername();
		// An empty name clears the text rather than skipping it, so a recycled card never shows
		// the previous author.
		if (!TextUtils.isEmpty(userName)) {
			userNameView.setText(" ");
			userNameView.setText(item.getUsername());
		} else {
			userNameView.setText("");
		}

		// Show userpic if present
		String userPic = item.getUserpic();
		if (!TextUtils.isEmpty(userPic)) {

			// A value that does not start with "http" gets a local placeholder. A URL that fails
			// to parse gets a different fallback icon.
			if (!userPic.startsWith("http")) {
				userAvatarView
						.setImageResource(R.drawable.avatar_for_phone_user);
			} else {
				try {
					Uri uri = Uri.parse(userPic);
					userAvatarView.setImageURI(uri);
				} catch (Exception e) {
					userAvatarView
							.setImageResource(R.drawable.share_draw_user_icon);
					e.printStackTrace();
				}
			}

		} else {
			// Clearing the image keeps a recycled card from showing the previous avatar.
			userAvatarView.setImageURI((Uri) null);
		}

		// Show tags if present
		String[] tags = item.getTags();
		String[] tagsurl = item.getTagsurl();

		// Iterate over all the tags and add them to the tags layout.
		tagsLayout.removeAllViews();
		// removeAllViews also removes the tag icon, so it is added back first and stays the first
		// child. For tags ["a","b"] the children become icon, a, b.
		tagsLayout.addView(tagIcon);
		if (null != tags && tags.length > 0) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			for (int i = 0; i < tags.length; i++) {
				// Inflated without a parent, so the layout params come from the LinearLayout when
				// addView runs.
				TextView tag = (TextView) inflater.inflate(
						R.layout.item_recommend_text_view_tag, null);
				tag.setText(tags[i]);
				// If the tags have been linked to opening another page,
				// set the click listener to bring up another page
				if (null != tagsurl && tagsurl.length >= tags.length) {
					// Reached only when tagsurl has an entry for every tag, so the tag index always
					// has a URL. Otherwise tags are plain text with no click.
					tag.setOnClickListener(new ItemClickListener(this, item, i));
				}
				tagsLayout.addView(tag);
			}
		}
		// The whole row, icon included, is hidden when there are no tags.
		tagsLayout
				.setVisibility(null != tags && tags.length > 0 ? VISIBLE : GONE);
		// These params belong to the tags row itself. Each BELOW rule replaces the anchor set by
		// the previous binding, so the row sits under the name or under the divider depending on
		// whether a reason is present.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tagsLayout
				.getLayoutParams();

		// If the reason field has not been set, then we don't show the reason
		// view,
		// as well as the vertical line under it.
		// Also, to make a correct layout, change the ll_recommend_tags to align
		// with tv_recommend_user_name.
		String reasonStr = item.getReason();
		if (TextUtils.isEmpty(reasonStr)) {
			reasonView.setVisibility(GONE);
			dividerView.setVisibility(GONE);
			lp.addRule(RelativeLayout.BELOW, R.id.tv_recommend_user_name);
			tagsLayout.setLayoutParams(lp);

		} else {
			reasonView.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
			lp.addRule(RelativeLayout.BELOW, R.id.view_divider);
			tagsLayout.setLayoutParams(lp);
			// Runs only when the reason is non-empty, and only after currentItem was updated
			// above.
			showReason();
		}

		// Only the exact string "1" counts as collected. Null, empty and any other value show the
		// plain icon, and the same holds for likes and follows below.
		if ("1".equals(item.getIsCollect())) {
			favoriteIcon.setImageResource(R.drawable.store_click);// 已收藏
		} else {
			favoriteIcon.setImageResource(R.drawable.store);
		}

		if ("1".equals(item.getIsAgree())) {
			likeIcon.setImageResource(R.drawable.like_click);
		} else {
			likeIcon.setImageResource(R.drawable.like);
		}

		// An empty count leaves the old text in place. "0" is replaced by a fixed word label, and
		// any other value is shown as it is.
		if (!TextUtils.isEmpty(item.getCommentCount())) {
			if ("0".equals(item.getCommentCount())) {
				commentCountView.setText("评论");
			} else {
				commentCountView.setText(item.getCommentCount());
			}
		}

		if (!TextUtils.isEmpty(item.getAgreeCount())) {
			if ("0".equals(item.getAgreeCount())) {
				likeCountView.setText("点赞");
			} else {
				likeCountView.setText(item.getAgreeCount());
			}
		}

		if (!TextUtils.isEmpty(item.getCollectCount())) {
			if ("0".equals(item.getCollectCount())) {
				favoriteCountView.setText("收藏");
			} else {
				favoriteCountView.setText(item.getCollectCount());
			}
		}
		// Before the first layout pass the picture has zero size. post runs the placement after
		// layout, and layoutQueryLabel checks the size again and returns if it is still
		// unmeasured.
		if (bigPicture.getWidth() > 0 && bigPicture.getHeight() > 0) {
			layoutQueryLabel(item);
		} else {
			bigPicture.post(new Runnable() {
				@Override
				public void run() {
					layoutQueryLabel(item);
				}
			});
		}

		if (null != item && followIcon != null) {
			if ("1".equals(item.getIsFollow())) {
				followIcon.setImageResource(R.drawable.already_follow_home);
			} else {
				followIcon.setImageResource(R.drawable.add_follow_home);
			}

		}

	}

	/**
	 * Wraps the reason in curly quotes unless the item type is "7", then adds topic spans.
	 * SpanClickMovementMethod makes the spans respond to taps, and the translucent highlight keeps
	 * pressed spans from showing a colored block.
	 */
	private void showReason() {
		String reason = currentItem.getReason();
		if (!TextUtils.isEmpty(reason)) {
			if (!"7".equals(currentItem.getType())) {
				reason = "“" + reason + "”";
			}

			SpannableString ss = new SpannableString(reason);
			TopicSpanHelper.applyTopicSpans(context, ss, currentItem);
			reasonView.setText(ss);
			// set click event response span
			reasonView.setHighlightColor(getResources().getColor(
					R.color.translucent));
			reasonView.setMovementMethod(SpanClickMovementMethod.getInstance());

		}
	}

	/**
	 * 排版标签
	 * 
	 * @param item
	 */
	final void layoutQueryLabel(Item item) {
		// queryx and queryy are fractions of the picture size. For example, 0.5 and 0.2 on a
		// 1000×800 picture give x = 500 and topMargin = 160.
		int bigPicWidth = bigPicture.getWidth();
		int bigPicHeight = bigPicture.getHeight();
		if (bigPicHeight <= 0 || bigPicWidth <= 0) {
			return;
		}
		String query = item.getQuery();
		String queryX = item.getQueryx();
		String queryY = item.getQueryy();

		// The label needs all three values. If any one is empty the label is hidden and nothing
		// else is computed.
		if (TextUtils.isEmpty(query) || TextUtils.isEmpty(queryX)
				|| TextUtils.isEmpty(queryY)) {
			queryView.setVisibility(View.GONE);
			return;
		}

		queryView.setVisibility(View.VISIBLE);

		// URLDecoder turns percent escapes and '+' back into readable text before the text is
		// measured.
		String queryDecode = URLDecoder.decode(query);
		queryView.setText(queryDecode);
		// The measured text width decides which side of the point the label is drawn on.
		int labelWidth = (int) queryView.getPaint().measureText(queryDecode);
		int bigRight = bigPicture.getRight();

		try {
			double queryXDouble = Double.parseDouble(queryX);
			double queryYDouble = Double.parseDouble(queryY);
			int queryXInt = (int) (queryXDouble * bigPicWidth);

			// TopMargin
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) queryView
					.getLayoutParams();
			// All margins are reset because this view is reused, and a margin left from the
			// previous item's side would shift the label.
			lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lp.topMargin = 0;
			lp.leftMargin = 0;
			lp.rightMargin = 0;
			lp.topMargin = (int) (queryYDouble * bigPicHeight);
			// When the label plus 45dp would run past the picture's right edge minus 10dp, it is
			// anchored to the parent's right edge instead. For example, x = 864, width 200 and
			// bigRight = 1080 overflow, so rightMargin becomes 1080 - 864 = 216 and the
			// left-pointing background is used.
			if (queryXInt + labelWidth + CommonUtils.dpToPx(45) > (bigRight - CommonUtils
					.dpToPx(10))) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				queryView.setBackgroundResource(R.drawable.query_left);
				lp.rightMargin = bigRight - queryXInt;

			} else {
				// RelativeLayout.LayoutParams.removeRule exists only from API 17, so the call is
				// guarded by the SDK version.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}
				queryView.setBackgroundResource(R.drawable.query_right);
				lp.leftMargin = queryXInt;
			}
			queryView.setLayoutParams(lp);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			queryView.setVisibility(GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.big_pic:
			super.onClick(v);
			KvEventTracker.getInstance().trackClick("单品样式->商品大图");
			UmengTracker.getInstance().trackClick("单品样式->商品大图");
			break;

		case R.id.tv_item_recommend_big_pic_whit_description_query:
			super.onClick(v);
			KvEventTracker.getInstance().trackClick("单品样式->用户标记");
			UmengTracker.getInstance().trackClick("单品样式->用户标记");
			break;
		case R.id.sdv_user_avatar:
			KvEventTracker.getInstance().trackClick("单品样式->用户头像");
			UmengTracker.getInstance().trackClick("单品样式->用户头像");

			// Without a user id the tap is only tracked and no page opens.
			if (!TextUtils.isEmpty(currentItem.getUserid())) {
				Intent intent = new Intent();
				intent.setClass(context, HomePageActivity.class);
				intent.putExtra(AppConfig.homePageUserIdKey, currentItem.getUserid());
				context.startActivity(intent);
			}
			break;
		case R.id.iv_follow:
			KvEventTracker.getInstance().trackClick("单品样式->关注");
			UmengTracker.getInstance().trackClick("单品样式->关注");
			handleFollowClick();
			break;
		case R.id.tv_recommend_reason:
			super.onClick(v);
			KvEventTracker.getInstance().trackClick("单品样式->推荐理由/详情");
			UmengTracker.getInstance().trackClick("单品样式->推荐理由/详情");
			break;

		case R.id.ll_view_bottom_comment:
			KvEventTracker.getInstance().trackClick("单品样式->评论");
			UmengTracker.getInstance().trackClick("单品样式->评论");
			// The page label is "最新" only when the current fragment is exactly "NewStaffFragment",
			// and "精品" otherwise. The follow, like and favorite handlers use the same choice.
			if ("NewStaffFragment".equals(AppConfigPreferences
					.getCurrentFragment())) {
				KvEventTracker.getInstance().trackPageTrack("最新",
						"评论");
				UmengTracker.getInstance().trackPageTrack("最新",
						"评论");
				PingReporter.getInstance().reportPageTrack("最新",
						"评论");

			} else {
				KvEventTracker.getInstance().trackPageTrack(
						"精品", "评论");
				UmengTracker.getInstance().trackPageTrack(
						"精品", "评论");
				PingReporter.getInstance().reportPageTrack("精品",
						"评论");
			}

			// Returning here skips super.onClick, so a missing URL means no navigation, although
			// the tracking above has already been sent.
			if (currentItem == null || TextUtils.isEmpty(currentItem.getUrl())) {
				return;
			}
			// The suffix is written back into the item, and the endsWith check keeps repeated taps
			// from appending it again.
			if (!currentItem.getUrl().endsWith("&cbt=1")) {
				currentItem.setUrl(currentItem.getUrl().concat("&cbt=1"));
			}

			AppConfigPreferences.setDataSource(fragment);
			super.onClick(v);
			break;
		case R.id.ll_view_bottom_favorite:
			KvEventTracker.getInstance().trackClick("单品样式->收藏");
			UmengTracker.getInstance().trackClick("单品样式->收藏");
			handleFavoriteClick();
			break;
		case R.id.ll_view_bottom_like:
			KvEventTracker.getInstance().trackClick("单品样式->点赞");
			UmengTracker.getInstance().trackClick("单品样式->点赞");
			handleLikeClick();
			break;

		}

	}

	/**
	 * The checks run in this order: network, login, tracking, presence of the follow flag, then
	 * the toggle. A logged-out user is sent to the login page and nothing is tracked.
	 */
	private void handleFollowClick() {
		if (!NetStatusReceiver.isConnected()) {
			Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		if (LoginManager.getInstance().isLoggedIn()) {

			if ("NewStaffFragment".equals(AppConfigPreferences
					.getCurrentFragment())) {
				KvEventTracker.getInstance().trackPageTrack("最新",
						"关注");
				UmengTracker.getInstance().trackPageTrack("最新",
						"关注");
				PingReporter.getInstance().reportPageTrack("最新",
						"关注");
			} else {
				KvEventTracker.getInstance().trackPageTrack(
						"精品", "关注");
				UmengTracker.getInstance().trackPageTrack(
						"精品", "关注");
				PingReporter.getInstance().reportPageTrack("精品",
						"关注");
			}

			// An empty follow flag means the current state is unknown, so no toggle is attempted.
			if (TextUtils.isEmpty(currentItem.getIsFollow())) {
				Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}

			AppConfigPreferences.setDataSource(fragment);

			// "1" means already followed, so the tap unfollows. Any other non-empty value follows.
			if ("1".equals(currentItem.getIsFollow())) {
				FollowHelper.unfollow(context, currentItem);
			} else {
				FollowHelper.follow(context, currentItem);
			}

		} else {
			openLoginPage();
		}
	}

	/**
	 * Follows the same order as handleFollowClick, with the like flag deciding between likeItem
	 * and unlikeItem.
	 */
	private void handleLikeClick() {
		if (!NetStatusReceiver.isConnected()) {
			Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		if (LoginManager.getInstance().isLoggedIn()) {
			if ("NewStaffFragment".equals(AppConfigPreferences
					.getCurrentFragment())) {
				KvEventTracker.getInstance().trackPageTrack("最新",
						"点赞");
				UmengTracker.getInstance().trackPageTrack("最新",
						"点赞");
				PingReporter.getInstance().reportPageTrack("最新",
						"点赞");
			} else {
				KvEventTracker.getInstance().trackPageTrack(
						"精品", "点赞");
				UmengTracker.getInstance().trackPageTrack(
						"精品", "点赞");
				PingReporter.getInstance().reportPageTrack("精品",
						"点赞");
			}

			if (TextUtils.isEmpty(currentItem.getIsAgree())) {
				Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}

			AppConfigPreferences.setDataSource(fragment);

			if ("1".equals(currentItem.getIsAgree())) {
				LikeUtils.unlikeItem(context, currentItem);
			} else {
				LikeUtils.likeItem(context, currentItem);
			}

		} else {
			openLoginPage();
		}
	}

	/**
	 * Unlike follow and like, login is checked first and the network check comes after tracking
	 * and setDataSource. As a result, an offline tap by a logged-in user is still tracked before
	 * the toast appears.
	 */
	private void handleFavoriteClick() {
		if (LoginManager.getInstance().isLoggedIn()) {
			if ("NewStaffFragment".equals(AppConfigPreferences
					.getCurrentFragment())) {
				KvEventTracker.getInstance().trackPageTrack("最新",
						"收藏");
				UmengTracker.getInstance().trackPageTrack("最新",
						"收藏");
				PingReporter.getInstance().reportPageTrack("最新",
						"收藏");
			} else {
				KvEventTracker.getInstance().trackPageTrack(
						"精品", "收藏");
				UmengTracker.getInstance().trackPageTrack(
						"精品", "收藏");
				PingReporter.getInstance().reportPageTrack("精品",
						"收藏");
			}

			if (TextUtils.isEmpty(currentItem.getIsCollect())) {
				Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
				return;
			}

			AppConfigPreferences.setDataSource(fragment);

			if (NetStatusReceiver.isConnected()) {
				if ("1".equals(currentItem.getIsCollect())) {
					FavoriteUtils.removeFavorite(context, currentItem);
				} else {
					FavoriteUtils.addFavorite(context, currentItem);
				}
			} else {
				Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT)
						.show();
			}

		} else {
			openLoginPage();
		}

	}

	/**
	 * An out-of-range index returns without doing anything. Otherwise the tag's URL becomes a
	 * show_detail action, and empty title, image and summary values are replaced with a single
	 * space.
	 */
	void openTagDetail(Item item, int tagIndex) {
		if (null == item || tagIndex < 0 || tagIndex >= item.getTagsurl().length) {
			return;
		}
		ActionData ad = new ActionData();
		ad.setType("show_detail");
		ad.setUrl(item.getTagsurl()[tagIndex]);
		if (item.getOpenWithShareBtn() != null) {
			ad.setHideShareBtn(item.getOpenWithShareBtn());
		}

		if (item.getShowBackOrClose() != null) {

			ad.setShowBackOrClose(item.getShowBackOrClose());

		}
		ad.setHideTitleBar("1");
		ad.setSpecialTitle((TextUtils.isEmpty(item.getSpecialTitle())) ? " "
				: item.getSpecialTitle());
		ad.setImage((TextUtils.isEmpty(item.getSharePicUrl())) ? " " : item
				.getSharePicUrl());
		ad.setSummary((TextUtils.isEmpty(item.getShareSummary())) ? " " : item
				.getShareSummary());

		Intent intent = new Intent();
		// The source page label follows the same fragment-name rule that onClick uses for
		// tracking.
		if ("NewStaffFragment".equals(AppConfigPreferences.getCurrentFragment())) {
			intent.putExtra("sourcePage", "最新");
		} else {
			intent.putExtra("sourcePage", "精品");
		}
		intent.setClass(context, ShowDetailActivity.class);
		// The action is passed as its toString() form under the "web_action_json" extra for
		// ShowDetailActivity.
		intent.putExtra("web_action_json", ad.toString());
		context.startActivity(intent);
	}

	/**
	 * Opens the login screen with a plain intent and no extras, so this card receives no result
	 * back.
	 */
	private void openLoginPage() {

		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);

	}

}
