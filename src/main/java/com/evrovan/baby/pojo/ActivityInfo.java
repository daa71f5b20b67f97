/*
 * Serializable bean describing an activity through string fields: its start and end times, titles,
 * app and third-party links, share picture and share text, and a popup type. It only stores values
 * through plain getters and setters, and toString renders the object as JSON through Gson for
 * logging.
 */
package com.evrovan.baby.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class ActivityInfo implements Serializable {
    /**
     * Start and end times stay raw strings; nothing here parses them or checks that begtime
     * precedes endtime.
     */
    private String begtime;
    private String endtime;
    private String specialTitle;
    private String applinks;
    private String sharePicUrl;// 分享的图片地址
    private String shareSummary;// 分享的内容
    private String activityid;
    private String maintitle; // 页面主标题
    private String subtitle; // 页面副标题
    private String poptype;
    private String thirdpartylinks;

    public String getBegtime() {
        return begtime;
    }

    public void setBegtime(String begtime) {
        this.begtime = begtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getSpecialTitle() {
        return specialTitle;
    }

    public void setSpecialTitle(String specialTitle) {
        this.specialTitle = specialTitle;
    }

    public String getApplinks() {
        return applinks;
    }

    public void setApplinks(String applinks) {
        this.applinks = applinks;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public String getShareSummary() {
        return shareSummary;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getMaintitle() {
        return maintitle;
    }

    public void setMaintitle(String maintitle) {
        this.maintitle = maintitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getPoptype() {
        return poptype;
    }

    public void setPoptype(String poptype) {
        this.poptype = poptype;
    }

    public String getThirdpartylinks() {
        return thirdpartylinks;
    }

    public void setThirdpartylinks(String thirdpartylinks) {
        this.thirdpartylinks = thirdpartylinks;
    }

    @Override
    public String toString() {
        // Gson uses the field names as JSON keys, so renaming a field changes this output, and
        // with its default settings null fields are left out.
        return new Gson().toJson(this);
    }
}
