/*
 * Title, picture URL and link of one hot product, as three strings with no logic or checks; each
 * stays null until set, so display code must handle missing values.
 */
package com.evrovan.baby.pojo;

/**
 * A hot product offered for a quick recommendation.
 */
public class QuickShareData {

    private String title;
    private String picurl;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
