/*
 * Serializable holder reused for topic tabs and for topic links inside text; no method checks or
 * combines its fields, so nothing ties the offsets to the text or the link.
 */
package com.evrovan.baby.pojo;

import java.io.Serializable;

/**
 * A topic tab (NaviTopic.data) or a topic span inside an item's text: beg/end are the
 * character offsets of the span, value its text, url the page it opens.
 */
public class Topic implements Serializable {

    private String title;
    private String url;
    /**
     * The offsets are kept as strings; a reader must parse them and check them against the item's
     * text length before using them as indices.
     */
    private String beg;
    private String end;
    private String value;
    /**
     * A raw string; no meaning is given to its values here.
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

    public String getBeg() {
        return beg;
    }

    public void setBeg(String beg) {
        this.beg = beg;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getOpenWithShareBtn() {
        return openWithShareBtn;
    }

    public void setOpenWithShareBtn(String openWithShareBtn) {
        this.openWithShareBtn = openWithShareBtn;
    }

}
