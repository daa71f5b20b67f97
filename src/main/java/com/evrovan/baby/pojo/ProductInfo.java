/*
 * Serializable description of one recommended product, held as plain strings plus a tag list; no
 * field is checked or derived, and getters return exactly what was set.
 */
package com.evrovan.baby.pojo;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * A product the user recommends: title, price, picture, tags, key k, the shop's reason,
 * its wap page and the user's own reason.
 */
public class ProductInfo implements Serializable {

    private String title;
    /**
     * The price is text, so no currency or number format is enforced here.
     */
    private String price;
    private String picurl;
    /**
     * The same list object is stored and returned, not copied, so changes made through getTags
     * show up in this instance.
     */
    private ArrayList<String> tags;
    private String k;
    /**
     * reason and recommendReason are separate fields, and setting one never changes the other.
     */
    private String reason;
    private String wapUrl;
    private String recommendReason;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

}
