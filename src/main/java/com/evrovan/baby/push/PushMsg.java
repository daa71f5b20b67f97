/*
 * Describes one push and decides whether this install should show it.
 * isCurrentAppCanShowNotification reads the app's version name and channel and tests each against
 * its condition through matches. The title-bar and share flags are exposed as booleans, and
 * convertShareActionData turns the message into a share ActionData. Fields have no defaults, so
 * absent values stay null.
 */
package com.evrovan.baby.push;

import android.text.TextUtils;

import com.evrovan.baby.AppConfig;
import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.web.ActionData;

/**
 * A push message (the push payload, a system message's title_control, or one built from a pulled
 * message), read and written with Gson. versionCondition and channelCondition are "*" for all or
 * a ";"-separated list of app versions / channels the message is meant for.
 */
public class PushMsg {
    private String pushTitle;
    private String pushSummary;
    private String pushUrl;
    private String title;
    /**
     * hideTitleBar has no setter, so only deserialization can fill it.
     */
    private String hideTitleBar;
    private String hideShareBtn;
    private String showBackOrClose;
    private String versionCondition;
    private String channelCondition;

    public boolean isCurrentAppCanShowNotification() {
        // Stays null if the package lookup throws, and a null value then matches only a "*"
        // condition.
        String version = null;
        try {
            BabyApplication app = BabyApplication.getInstance();
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String channel = AppConfig.channel;
        if (channel == null) {
            // the service processes skip the application's init, which reads the channel
            String text = CommonUtils.readAssetText("channel");
            channel = text == null ? null : text.trim();
        }
        // Both conditions must pass; an empty or missing condition passes on its own.
        return matches(versionCondition, version) && matches(channelCondition, channel);
    }

    /**
     * Splits the condition on ";" and trims each part. Example: "a; b" with value "b" matches on
     * the second part, "*" matches even a null value, and a condition of just ";" splits into no
     * parts and fails.
     */
    private static boolean matches(String condition, String value) {
        if (TextUtils.isEmpty(condition)) {
            return true;
        }
        for (String part : condition.split(";")) {
            String p = part.trim();
            if (p.equals("*") || (value != null && p.equals(value))) {
                return true;
            }
        }
        return false;
    }

    public boolean getHideTitleBar() {
        // Only the exact string "1" counts as true; null or any other text gives false.
        return "1".equals(hideTitleBar);
    }

    public boolean getHideShareBtn() {
        return "1".equals(hideShareBtn);
    }

    /**
     * The share data for the pushed page: its url, title and summary.
     */
    public ActionData convertShareActionData() {
        ActionData data = new ActionData();
        data.setType("share");
        data.setUrl(pushUrl);
        // An empty or null title falls back to pushTitle.
        data.setTitle(TextUtils.isEmpty(title) ? pushTitle : title);
        data.setSummary(pushSummary);
        return data;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushSummary() {
        return pushSummary;
    }

    public void setPushSummary(String pushSummary) {
        this.pushSummary = pushSummary;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHideShareBtn(String hideShareBtn) {
        this.hideShareBtn = hideShareBtn;
    }

    public String getShowBackOrClose() {
        // Never returns null, so callers can compare or switch on the result directly.
        return showBackOrClose == null ? "" : showBackOrClose;
    }

    public void setShowBackOrClose(String showBackOrClose) {
        this.showBackOrClose = showBackOrClose;
    }

    public void setVersionCondition(String versionCondition) {
        this.versionCondition = versionCondition;
    }

    public void setChannelCondition(String channelCondition) {
        this.channelCondition = channelCondition;
    }
}
