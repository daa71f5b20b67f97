/*
 * Read-only holder for the three profile fields kept from QQ's answer; any other JSON keys are
 * ignored, and the field names must match the keys exactly.
 */
package com.evrovan.baby.login;

/**
 * QQ user profile as the SDK's user-info call returns it, parsed with Gson.
 */
public class QQPersonalInfo {
    private String nickname;
    private String gender;
    private String figureurl_qq_2;

    public String getNickname() {
        return nickname;
    }

    public String getGender() {
        return gender;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }
}
