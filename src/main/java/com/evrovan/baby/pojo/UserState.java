/*
 * Holds the user's chosen baby state, checks that it is complete with isOK, renders it as a cookie
 * string for web pages, and round-trips through Gson JSON. Call creatCookieStrForWebView after any
 * setter change, because cookieStr is refreshed only there.
 */
package com.evrovan.baby.pojo;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * The baby's state the user chose: type "0" preparing, "1" expecting (birthday = due date),
 * "2" born (sex "0" boy / "1" girl, birthday yyyy-MM-dd). Stored as its JSON in the app config.
 * thisIsSystemDefaultValue stays true until the user picks a state.
 */
public class UserState {

    private String type;
    private String sex;
    private String birthday;
    /**
     * As a primitive this flag is always written to the JSON, and so is cookieStr once built,
     * because Gson writes every non-null field.
     */
    private boolean thisIsSystemDefaultValue = true;
    /**
     * There is no setter; only creatCookieStrForWebView fills it, so getCookieStr returns null
     * before that call.
     */
    private String cookieStr;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public boolean isThisSystemDefaultValue() {
        return thisIsSystemDefaultValue;
    }

    public void setThisIsSystemDefaultValue(boolean thisIsSystemDefaultValue) {
        this.thisIsSystemDefaultValue = thisIsSystemDefaultValue;
    }

    public String getCookieStr() {
        return cookieStr;
    }

    /**
     * A state is usable when it has a type, and a birthday unless the type is "0".
     */
    public boolean isOK() {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        // Example: type "2" with a null birthday fails, type "0" passes with no birthday, and any
        // other non-empty type needs a birthday.
        return "0".equals(type) || !TextUtils.isEmpty(birthday);
    }

    /**
     * Builds the cookie text the web pages read the state from, e.g. "type=2;sex=1;birthday=2015-06-01".
     */
    public void creatCookieStrForWebView() {
        // Null fields become empty values, so all three keys always appear: type "0" with nothing
        // else gives "type=0;sex=;birthday=".
        cookieStr = "type=" + (type == null ? "" : type)
                + ";sex=" + (sex == null ? "" : sex)
                + ";birthday=" + (birthday == null ? "" : birthday);
    }

    /**
     * The Gson JSON of this state, which AppConfigPreferences stores and reads back.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
