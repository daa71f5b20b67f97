/*
 * Generic status reply held as three strings with no logic; ret is text rather than a number, and
 * msg and token stay null whenever the server omits them.
 */
package com.evrovan.baby.pojo;

/**
 * Plain server answer {ret, msg, token}: ret "200" is success, other codes are errors
 * ("199" an expired token); token is handed out by the phone login.
 */
public class InternetResult {

    private String ret;
    private String msg;
    private String token;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
