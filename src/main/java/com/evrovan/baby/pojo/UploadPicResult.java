/*
 * A single string holding the uploaded picture's URL, null when the reply omits it.
 */
package com.evrovan.baby.pojo;

/**
 * Answer of the picture upload: the url of the stored picture.
 */
public class UploadPicResult {

    private String picurl;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

}
