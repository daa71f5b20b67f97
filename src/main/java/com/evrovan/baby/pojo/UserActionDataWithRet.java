/*
 * Status code paired with the user's counters; the payload sits under the userActionData field,
 * not data, and stays null when the reply omits it.
 */
package com.evrovan.baby.pojo;

/**
 * Answer {ret, userActionData} of the user-action request.
 */
public class UserActionDataWithRet {

    private String ret;
    private UserActionData userActionData;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public UserActionData getUserActionData() {
        return userActionData;
    }

    public void setUserActionData(UserActionData userActionData) {
        this.userActionData = userActionData;
    }

}
