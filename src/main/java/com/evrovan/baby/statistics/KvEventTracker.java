/*
 * Wraps StatService custom key-value events in an eager singleton. Each public method first checks
 * isDisabled, builds a Properties map from its arguments and sends it under a fixed event id.
 * Every event is sent with the application context that the constructor stored. Most methods
 * append "" to their arguments, so a null argument is sent as "null". trackPageShowWithRef,
 * trackClick and trackPageClick pass values through unchanged, and there a null value makes
 * Properties.setProperty throw NullPointerException.
 */
package com.evrovan.baby.statistics;

import android.content.Context;

import com.evrovan.baby.AppConfig;
import com.evrovan.baby.BabyApplication;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * Reports custom key-value events through StatService.
 */

public class KvEventTracker {

    /**
     * Static but set by the private constructor, so it holds BabyApplication.getInstance() as it
     * was when this class was first loaded.
     */
    private static Context context;
    /**
     * Built at class load, so the application instance must exist before this class is first
     * touched.
     */
    private static KvEventTracker instance = new KvEventTracker();

    private KvEventTracker() {
        super();
        context = BabyApplication.getInstance();
    }

    public static KvEventTracker getInstance() {
        return instance;
    }

    /**
     * As written it returns false, so every tracking method goes on to report.
     */
    private boolean isDisabled() {
        return false;
    }

    public void trackException(String errorCode, String errorMessage) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        // Code and message are joined into one value, for example "E1: timeout".
        props.setProperty("exception", errorCode + ": " + errorMessage);
        StatService.trackCustomKVEvent(context, "exception", props);
    }

    public void trackLogin(boolean islogin) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        // The boolean becomes the string "true" or "false".
        props.setProperty("isLogin", islogin + "");
        StatService.trackCustomKVEvent(context, "is_login", props);
    }

    public void trackStartType(String startType) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("startType", startType + "");
        StatService.trackCustomKVEvent(context, "start_type", props);
    }

    public void trackUserState(String userType, String hasBaby, String userId) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        // Three fields are joined by commas into one value, for example "vip,1,42"; a null field
        // appears as "null".
        props.setProperty("userState",  userType + "," + hasBaby + "," + userId);
        StatService.trackCustomKVEvent(context, "user_state", props);
    }

    public void trackPageTrack(String sourcePage, String targetPage) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        // Pages are joined with an arrow, for example "home-->detail".
        props.setProperty("pageTrack", sourcePage + "-->" + targetPage);
        StatService.trackCustomKVEvent(context, "page_track",props);
    }

    public void trackSplashStart() {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        // Channel comes from AppConfig.channel at the time of the call.
        props.setProperty("channel", AppConfig.channel + "");
        StatService.trackCustomKVEvent(context, "splash_start", props);
    }

    public void trackShare(String pageName) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("pageName", pageName + "");
        StatService.trackCustomKVEvent(context, "share", props);
    }

    public void trackItemType(String type) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("typeID", type + "");
        StatService.trackCustomKVEvent(context, "item_type", props);
    }

    public void trackToolbar(int toolId) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        // The int id is sent as its decimal string, for example "3".
        props.setProperty("toolID", toolId + "");
        StatService.trackCustomKVEvent(context, "toolbar", props);
    }

    public void trackBanner(int bannerIndex) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("bannerID", bannerIndex + "");
        StatService.trackCustomKVEvent(context, "banner", props);
    }

    public void trackLoadMore(String pageName) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("pageID", pageName + "");
        StatService.trackCustomKVEvent(context, "load_more_data", props);
    }

    public void trackPageShow(String pageName) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("pageName", pageName + "");
        StatService.trackCustomKVEvent(context, "page_show", props);
    }

    /**
     * Uses the same "page_show" event id as trackPageShow but adds a "reference" key, so the two
     * kinds of event can be told apart by that key.
     */
    public void trackPageShowWithRef(String pageName, String fromPage) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("pageName", pageName);
        props.setProperty("reference", fromPage);
        StatService.trackCustomKVEvent(context, "page_show", props);
    }

    public void trackPullToRefresh(String pageName) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("pageID", pageName + "");
        StatService.trackCustomKVEvent(context, "pull_to_refresh", props);
    }

    public void trackRecommendBack(String fromPage) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("fromPage",fromPage+"");
        StatService.trackCustomKVEvent(context, "recommendBack", props);
    }

    public void trackClick(String name) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("viewName", name);
        StatService.trackCustomKVEvent(context,"click",props);
    }

    public void trackRecommendClick() {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        // Sends the event id with an empty property map.
        StatService.trackCustomKVEvent(context,"recommendClick",props);
    }

    public void trackRecommendPublish(boolean hasShare){
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        if(hasShare)
            props.setProperty("isShare","");
        else
            props.setProperty("isShare","");
        StatService.trackCustomKVEvent(context,"recommendPulish",props);

    }

    public void trackDownload(String pageName, String action) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        // Page and action are joined into the single "action" value, for example "home-->install".
        props.setProperty("action", pageName + "-->" + action);
        StatService.trackCustomKVEvent(context,
                "download", props);
    }

    public void trackEvent(String from, String to) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("event", from + "-->" + to);
        StatService.trackCustomKVEvent(context, "event", props);
    }

    public void trackPageClick(String pageName,String eventName) {
        if (isDisabled()) {
            return;
        }
        Properties props = new Properties();
        props.setProperty("pageName", pageName);
        // Page and click name go in separate keys; callers on the camera screens pass "" as the
        // click name for some clicks.
        props.setProperty("clickName",eventName);
        StatService.trackCustomKVEvent(context, "pageClick", props);
    }

}
