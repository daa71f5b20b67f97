/*
 * Extends Slider with a title, a second picture URL, a type string and a clickable flag; only
 * canClick has a default, and every other field stays null until set.
 */
package com.evrovan.baby.pojo;

/**
 * An entry of the tool strip: a Slider with a title, a picture with text and a type.
 * canClick is true unless the server says otherwise.
 */
public class Tool extends Slider {

    private String title;
    private String picwithtexturl;
    private String type;
    /**
     * The initializer runs through the implicit no-arg constructor, so an instance built without
     * this flag starts clickable.
     */
    private boolean canClick = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicwithtexturl() {
        return picwithtexturl;
    }

    public void setPicwithtexturl(String picwithtexturl) {
        this.picwithtexturl = picwithtexturl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

}
