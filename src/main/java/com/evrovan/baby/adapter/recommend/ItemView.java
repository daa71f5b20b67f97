/*
 * Abstract base for recommendation rows. A subclass inflates its layout and assigns the shared
 * view fields; setData fills the month label, titles and main picture from an Item. A click
 * records the item type with two trackers, builds an ActionData describing the page to show and
 * starts ShowDetailActivity with it. The page label passed along depends on the current fragment
 * name kept in AppConfigPreferences.
 */
package com.evrovan.baby.adapter.recommend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.web.ActionData;

import java.io.File;

public abstract class ItemView extends RelativeLayout implements View.OnClickListener {
    SimpleDraweeView bigPicture;
    Item item;
    Context context;
    TextView monthLabel;
    TextView viceTitle;
    TextView titleView;
    RelativeLayout contentLayout;
    RelativeLayout footerLayout;
    RelativeLayout clickLayout;
    protected int itemType;

    public ItemView(Context context, AttributeSet attr, int itemType) {
        super(context, attr);
        // Runs before itemType is assigned on the next line, so during inflation the field is
        // still 0 and subclasses must use the parameter.
        inflateLayout(context, itemType);
        this.itemType = itemType;
    }

    abstract void inflateLayout(Context context, int itemType);

    public void setData(Item item) {
        this.item = item;
        // The month label collapses with GONE when empty, while the titles below use INVISIBLE and
        // keep their space in the layout.
        if (!TextUtils.isEmpty(item.getMonthLabel())) {
            monthLabel.setVisibility(View.VISIBLE);
            monthLabel.setText(item.getMonthLabel());
        } else {
            monthLabel.setVisibility(View.GONE);
        }
        // Layouts that lack either title view skip both titles together.
        if (titleView != null && viceTitle != null) {
            if (TextUtils.isEmpty(item.getViceTitle())) {
                viceTitle.setVisibility(View.INVISIBLE);
            } else {
                viceTitle.setVisibility(View.VISIBLE);
                viceTitle.setText(item.getViceTitle());
            }
            if (TextUtils.isEmpty(item.getTitle())) {
                titleView.setVisibility(View.INVISIBLE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(item.getTitle());
            }
        }
        String url = TextUtils.isEmpty(item.getRecommendPhoto()) ? item.getPicUrl() : item.getRecommendPhoto();
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri;
                // Any string starting with "http" (so also https) is a remote URI; anything else
                // is a local path, e.g. "/sdcard/a.jpg" becomes a file URI.
                if (url.startsWith("http")) {
                    uri = Uri.parse(url);
                } else {
                    uri = Uri.fromFile(new File(url));
                }

                bigPicture.setImageURI(uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Before setData has run there is no item, and clicks do nothing.
        if (item != null) {
            KvEventTracker.getInstance().trackItemType(item.getType());
            UmengTracker.getInstance().trackItemType(item.getType());
            ActionData actionData = new ActionData();
            actionData.setType("show_detail");
            // A go value that is empty or "url" opens url; any other value opens keyurl.
            if (TextUtils.isEmpty(item.getGo()) || "url".equals(item.getGo())) {
                actionData.setUrl(item.getUrl());
            } else {
                actionData.setUrl(item.getKeyurl());
            }
            // Null flags are not set on the ActionData at all.
            if (item.getOpenWithShareBtn() != null) {
                actionData.setHideShareBtn(item.getOpenWithShareBtn());
            }
            if (item.getShowBackOrClose() != null) {
                actionData.setShowBackOrClose(item.getShowBackOrClose());
            }
            // Empty share fields become a single space rather than an empty string.
            actionData.setSpecialTitle(TextUtils.isEmpty(item.getSpecialTitle()) ? " " : item.getSpecialTitle());
            actionData.setImage(TextUtils.isEmpty(item.getSharePicUrl()) ? " " : item.getSharePicUrl());
            actionData.setSummary(TextUtils.isEmpty(item.getShareSummary()) ? " " : item.getShareSummary());
            Intent intent = new Intent();
            // Only "NewStaffFragment" gives the first label; any other value, including the stored
            // default "RecommendFragment", gives the second.
            if ("NewStaffFragment".equals(AppConfigPreferences.getCurrentFragment())) {
                intent.putExtra("sourcePage", "最新");
            } else {
                intent.putExtra("sourcePage", "精品");
            }
            intent.setClass(context, ShowDetailActivity.class);
            intent.putExtra("web_action_json", actionData.toString());
            context.startActivity(intent);
        }
    }
}
