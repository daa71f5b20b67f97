/*
 * Read-only holder whose field names are the JSON keys Gson matches and also the names UserInfo
 * uses, nickname through headimgurl. A key missing from the answer leaves its field null.
 */
package com.evrovan.baby.login;

/**
 * WeChat user profile (sns/userinfo), parsed with Gson. sex is "1" for male.
 */
public class WXPersonalInfo {
    private String nickname;
    private String sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
