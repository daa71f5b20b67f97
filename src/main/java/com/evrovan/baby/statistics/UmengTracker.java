/*
 * Forwards page lifecycle, click and other events to MobclickAgent through a singleton created on
 * the first getInstance call. The page and pause/resume methods pass their arguments straight
 * through. Each track method builds a one-entry HashMap and sends it under a fixed event id with
 * the application context the constructor stored.
 */
package com.evrovan.baby.statistics;

import android.content.Context;

import com.evrovan.baby.BabyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengTracker {

    private static Context context;
    private static UmengTracker instance;

    private UmengTracker() {
        super();
        context = BabyApplication.getInstance();
    }

    /**
     * Creates the instance on first use; the method is not synchronized.
     */
    public static UmengTracker getInstance() {
        if (instance == null) {
            instance = new UmengTracker();
        }
        return instance;
    }

    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Uses the passed context, not the stored application context.
     */
    public void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public void trackClick(String viewName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("viewName", viewName);
        MobclickAgent.onEvent(context, "click", map);
    }

    public void trackPageTrack(String sourcePage , String targetPage) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Pages are joined with an arrow, for example "home-->detail".
        map.put("pageName", sourcePage + "-->" + targetPage);
        MobclickAgent.onEvent(context, "pageTrack", map);
    }

    public void trackItemType(String typeName) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("typeID", typeName);
        MobclickAgent.onEvent(context, "itemType", map);
    }

    public void trackToolbar(int toolID) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The int id is sent as its decimal string.
        map.put("toolID", "" + toolID);
        MobclickAgent.onEvent(context, "toolbar", map);
    }

    public void trackBanner(int bannerID) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bannerID", "" + bannerID);
        MobclickAgent.onEvent(context, "banner", map);
    }

}
