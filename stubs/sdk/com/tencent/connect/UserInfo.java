/*
 * Stand-in for the QQ sign-in SDK's user-info request. There is no QQ server to ask here, so the
 * listener always gets an error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (listener == null) {
            return;
        }
        boolean signedIn = token != null && token.getAccessToken() != null && token.getOpenId() != null;
        listener.onError(new UiError(Tencent.ERROR_NO_CLIENT,
                signedIn ? "no QQ user-info service here" : "not signed in", null));
    }
}
