/*
 * Serializable bean for one slider entry: a target URL, a picture URL, share picture and share
 * text, a title and two display options, all stored as strings. It only stores values, and
 * toString lists the fields for logging.
 */
package com.evrovan.baby.pojo;

import java.io.Serializable;

public class Slider implements Serializable {

    /**
     * The fixed serialVersionUID keeps older serialized instances readable when fields are added;
     * change it only when old data must be rejected.
     */
    private static final long serialVersionUID = 8286105291703533465L;
    /**
     * Fields are protected, so subclasses can read them directly without going through the
     * getters.
     */
    protected String url;
    protected String picUrl;
    protected String openWithShareBtn;
    protected String sharePicUrl;// 分享的图片地址
    protected String shareSummary;// 分享的内容
    protected String specialTitle;
    protected String showBackOrClose;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOpenWithShareBtn() {
        return openWithShareBtn;
    }

    public void setOpenWithShareBtn(String openWithShareBtn) {
        this.openWithShareBtn = openWithShareBtn;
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

    public String getSpecialTitle() {
        return specialTitle;
    }

    public void setSpecialTitle(String specialTitle) {
        this.specialTitle = specialTitle;
    }

    public String getShowBackOrClose() {
        return showBackOrClose;
    }

    public void setShowBackOrClose(String showBackOrClose) {
        this.showBackOrClose = showBackOrClose;
    }

    @Override
    public String toString() {
        // Built by hand, field by field, so a new field shows up here only if it is added to this
        // string explicitly.
        return "Slider [picUrl=" + picUrl + ", url=" + url + ", openWithShareBtn=" + openWithShareBtn + ", sharePicUrl="
                + sharePicUrl + ", shareSummary=" + shareSummary + ", specialTitle=" + specialTitle
                + ", showBackOrClose=" + showBackOrClose + "]";
    }
}
