/*
 * Serializable holder for one category: its classkey, display name and picture URL, all strings
 * with no logic; fields stay null when absent.
 */
package com.evrovan.baby.pojo;

import java.io.Serializable;

/**
 * A category of the list tab (ListItem.slider): its key, name and picture.
 */
public class ListSlider implements Serializable {

    private String classkey;
    private String classname;
    private String classpicurl;

    public String getClasskey() {
        return classkey;
    }

    public void setClasskey(String classkey) {
        this.classkey = classkey;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClasspicurl() {
        return classpicurl;
    }

    public void setClasspicurl(String classpicurl) {
        this.classpicurl = classpicurl;
    }

}
