/*
 * Status code plus an array of Topic tabs; the array is returned as is, not copied, and is null
 * when the reply had none.
 */
package com.evrovan.baby.pojo;

/**
 * The home page's topic tabs {ret, data:[Topic]}.
 */
public class NaviTopic {

    private String ret;
    private Topic[] data;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public Topic[] getData() {
        return data;
    }

    public void setData(Topic[] data) {
        this.data = data;
    }

}
