/*
 * Handles a tap on a banner slider. It records the page-track and click events with the three
 * trackers, then reports the banner index, shifted when the pager cycles. Finally it builds a
 * show_detail ActionData from the slider and starts ShowDetailActivity with that action as JSON.
 * All tracking runs before the null check, so a tap on a null slider is still counted but opens
 * nothing.
 */
package com.evrovan.baby.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.imagecache.ImageCache;
import com.evrovan.baby.pojo.Slider;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.view.CycleViewPager;
import com.evrovan.baby.web.ActionData;

class BannerClickListener implements CycleViewPager.OnSliderClickListener {
    /**
     * Supplies the banner pager, whose cycle mode decides the index shift, and the host context
     * used to start the detail page.
     */
    final RecommendFragment fragment;

    BannerClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSliderClick(Slider slider, int key, View v) {
        KvEventTracker.getInstance().trackPageTrack("精选", "banner");
        UmengTracker.getInstance().trackPageTrack("精选", "banner");
        PingReporter.getInstance().reportPageTrack("精选", "banner");
        KvEventTracker.getInstance().trackClick("banner" + key);
        UmengTracker.getInstance().trackClick("banner" + key);
        // a cycling pager shows an extra leading page, so shift the index back
        if (fragment.bannerPager.isCycle()) {
            key--;
        }
        // After the shift, key 0 on a cycling pager becomes -1 and is not reported as a banner,
        // while key 1 is reported as banner 0.
        if (key >= 0) {
            KvEventTracker.getInstance().trackBanner(key);
            UmengTracker.getInstance().trackBanner(key);
        }

        if (slider == null) {
            return ;
        }
        ActionData ad = new ActionData();
        ad.setType("show_detail");
        ad.setUrl(slider.getUrl());
        // The share-button and back/close values are copied only when the slider has them;
        // otherwise they are left unset on the new ActionData.
        if (slider.getOpenWithShareBtn() != null) {
            ad.setHideShareBtn(slider.getOpenWithShareBtn());
        }
        if (slider.getShowBackOrClose() != null) {
            ad.setShowBackOrClose(slider.getShowBackOrClose());
        }
        ad.setTitle("亲妈粉");
        // Null or empty share fields are replaced by a single space rather than passed on empty.
        ad.setSpecialTitle(TextUtils.isEmpty(slider.getSpecialTitle()) ? " " : slider.getSpecialTitle());
        ad.setImage(TextUtils.isEmpty(slider.getSharePicUrl()) ? " " : slider.getSharePicUrl());
        ad.setSummary(TextUtils.isEmpty(slider.getShareSummary()) ? " " : slider.getShareSummary());
        Intent intent = new Intent();
        intent.setClass(fragment.hostContext, ShowDetailActivity.class);
        // The detail activity receives the whole action as the string form of ActionData under the
        // web_action_json key.
        intent.putExtra("web_action_json", ad.toString());
        fragment.hostContext.startActivity(intent);
        if (!TextUtils.isEmpty(slider.getSharePicUrl())) {
            // Requests the share picture from ImageCache with a null second argument, and only
            // when the slider has a share picture URL.
            ImageCache.getInstance().loadImage(slider.getSharePicUrl(), null);
        }
    }
}
