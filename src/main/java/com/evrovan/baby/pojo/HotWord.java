/*
 * Serializable holder for one hot word: a display title, an optional special title and the link it
 * opens, all plain strings with no logic.
 */
package com.evrovan.baby.pojo;

import java.io.Serializable;

/**
 * A hot word shown under an item (Item.info); DbManager keeps them in Item.infoStr.
 */
public class HotWord implements Serializable {

    private String title;
    private String url;
    private String specialTitle;
    /**
     * Kept as the raw string; nothing here turns it into a boolean, so readers decide what each
     * value means.
     */
    private String openWithShareBtn;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSpecialTitle() {
        return specialTitle;
    }

    public void setSpecialTitle(String specialTitle) {
        this.specialTitle = specialTitle;
    }

    public String getOpenWithShareBtn() {
        return openWithShareBtn;
    }

    public void setOpenWithShareBtn(String openWithShareBtn) {
        this.openWithShareBtn = openWithShareBtn;
    }

}
