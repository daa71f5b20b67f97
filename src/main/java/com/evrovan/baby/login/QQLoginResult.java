/*
 * Holds the fields of QQ's sign-in answer, with getters only. Gson fills the fields by reflection
 * and matches each JSON key to a field name exactly, so a renamed field silently stays null. Every
 * value is kept as a String, ret and expires_in included.
 */
package com.evrovan.baby.login;

/**
 * QQ sign-in result as the SDK hands it to IUiListener.onComplete, parsed with Gson.
 */
public class QQLoginResult {
    private String ret;
    private String openid;
    private String access_token;
    private String expires_in;
    private String msg;
    private String pay_token;
    private String pf;
    private String pfkey;

    public String getRet() {
        return ret;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getMsg() {
        return msg;
    }

    public String getPay_token() {
        return pay_token;
    }

    public String getPf() {
        return pf;
    }

    public String getPfkey() {
        return pfkey;
    }
}
