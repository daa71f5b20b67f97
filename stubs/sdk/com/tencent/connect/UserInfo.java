/*
 * Stand-in for the QQ sign-in SDK's user-info request. There is no QQ server to ask here: a
 * signed-in token gets the profile of this device's QQ user (a nickname made from its openid, and
 * a picture on the picture host stand-in); without one the listener gets an error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers at once on the calling thread, without any request. The SDK fetches the profile from
     * QQ's server and answers the listener later.
     */
    public void getUserInfo(IUiListener listener) {
        if (listener == null) {
            return;
        }
        String openid = token == null || token.getAccessToken() == null ? null : token.getOpenId();
        if (openid == null) {
            listener.onError(new UiError(Tencent.ERROR_NO_CLIENT, "not signed in", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("msg", "")
                    .put("nickname", "QQ用户" + openid.substring(Math.max(0, openid.length() - 4)))
                    .put("gender", "").put("figureurl_qq_2", "http://img.babyapp.example/qq/" + openid + ".png"));
        } catch (JSONException e) {
            listener.onError(new UiError(Tencent.ERROR_BAD_RESPONSE, e.getMessage(), null));
        }
    }
}
