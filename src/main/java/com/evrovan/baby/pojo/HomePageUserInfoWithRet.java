/*
 * Pairs a status code string with one HomePageUserInfo profile; data stays null when the reply
 * carried none, so readers must test it.
 */
package com.evrovan.baby.pojo;

/**
 * Answer {ret, data} of the user-show request.
 */
public class HomePageUserInfoWithRet {

    private String ret;
    private HomePageUserInfo data;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public HomePageUserInfo getData() {
        return data;
    }

    public void setData(HomePageUserInfo data) {
        this.data = data;
    }

}
