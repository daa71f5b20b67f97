/*
 * Read-only holder for the token answer, whose field names must equal the JSON keys for Gson to
 * fill them; expires_in stays a String. ApiRequestFactory's refresh and userinfo calls read the
 * refresh_token, access_token and openid from a stored User, not from this object.
 */
package com.evrovan.baby.login;

/**
 * WeChat OAuth token answer (access_token / refresh_token calls), parsed with Gson.
 */
public class WXAccessToken {
    private String access_token;
    private String expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionid() {
        return unionid;
    }
}
