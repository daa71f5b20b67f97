/*
 * Carries five extra string fields on top of NewStaff, each a plain value with a getter and setter
 * and no checks or conversion. Every constructor defers to NewStaff, so ids, update time and
 * equality come from there.
 */
package com.evrovan.baby.db.gen;

/**
 * Entity mapped to table "ITEM" (the "selected" recommend list), also parsed by Gson from the
 * server's datalist (JSON key = field name). It has NewStaff's columns (tags, tagsurl, topics and
 * info kept in tagStr, tagUrlsStr, topicsUrl and infoStr), plus go, keyurl and the share fields.
 * Items are equal by id.
 */
public class Item extends NewStaff {

    /**
     * All five fields stay null until set, either by a setter or by Gson when the JSON has a
     * matching key.
     */
    private String go;
    private String keyurl;
    private String sharePicUrl;
    private String shareSummary;
    /**
     * Kept as a String, so it holds whatever the server sends; nothing here parses or checks it.
     */
    private String showBackOrClose;

    /**
     * No-argument constructor, which Gson uses to create instances while parsing.
     */
    public Item() {
    }

    /**
     * Passes the row key up to NewStaff unchanged; the five fields declared here stay null.
     */
    public Item(Long _id) {
        super(_id);
    }

    /**
     * A list entry known only by its id and update time, before its content is fetched.
     */
    public Item(String id, String updatetime) {
        super(id, updatetime);
    }

    public String getGo() {
        return go;
    }

    public void setGo(String go) {
        this.go = go;
    }

    public String getKeyurl() {
        return keyurl;
    }

    public void setKeyurl(String keyurl) {
        this.keyurl = keyurl;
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

    public String getShowBackOrClose() {
        return showBackOrClose;
    }

    public void setShowBackOrClose(String showBackOrClose) {
        this.showBackOrClose = showBackOrClose;
    }
}
