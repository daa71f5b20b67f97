/*
 * Stand-in for the QQ sign-in SDK's session token: the open id and access token the app stores.
 */
package com.tencent.connect.auth;

public class QQToken {
    private String openId;
    private String accessToken;
    private long expireTimeInMillis;

    /**
     * The appId is dropped here. The SDK's token keeps it and returns it from getAppId.
     */
    public QQToken(String appId) {
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpireTimeInMillis() {
        return expireTimeInMillis;
    }

    /** expiresIn is in seconds from now; an unreadable value leaves the token expired. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        long seconds = 0;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (Exception e) {
            seconds = 0;
        }
        expireTimeInMillis = seconds > 0 ? System.currentTimeMillis() + seconds * 1000 : 0;
    }
}
