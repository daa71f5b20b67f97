/*
 * Stand-in for the QQ sign-in SDK (Tencent Open API): no QQ here. login signs in this device's QQ
 * user (an openid made once for the device and kept) with a new access token and hands the
 * listener the sign-in reply, as the SDK does; a sign-in reply handed back to the activity
 * (onActivityResult) is passed to the listener as the SDK would; the session is getQQToken().
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class Tencent {

    /** Request code of the sign-in screen's result. */
    public static final int REQUEST_LOGIN = 0x7151;
    /** Result extras of the sign-in screen: the reply JSON, or an error code and message. */
    public static final String EXTRA_RESPONSE = "response";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_ERROR_MESSAGE = "error_message";

    /** Error code: no QQ client or sign-in service on this machine. */
    public static final int ERROR_NO_CLIENT = -1;
    /** Error code: the reply could not be read. */
    public static final int ERROR_BAD_RESPONSE = -4;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** A session is valid while the token holds an open id and an unexpired access token. */
    public boolean isSessionValid() {
        return token.getOpenId() != null && token.getAccessToken() != null
                && System.currentTimeMillis() < token.getExpireTimeInMillis();
    }

    /** Signs in this device's QQ user: the session and the listener get a new access token. */
    public void login(Activity activity, String scope, IUiListener listener) {
        // No QQ client or web sign-in screen is opened, and the listener is called at once on this
        // thread. The SDK starts QQ's sign-in screen and answers later through onActivityResult.
        SharedPreferences prefs = activity.getSharedPreferences("tencent_stand_in", Context.MODE_PRIVATE);
        String openid = prefs.getString("openid", null);
        if (openid == null) {
            openid = secret();
            prefs.edit().putString("openid", openid).apply();
        }
        JSONObject reply = new JSONObject();
        try {
            reply.put("ret", 0).put("openid", openid).put("access_token", secret())
                    .put("pay_token", secret()).put("expires_in", 7776000).put("pf", "")
                    .put("pfkey", "").put("msg", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        token.setOpenId(openid);
        token.setAccessToken(reply.optString("access_token"), reply.optString("expires_in"));
        if (listener != null) {
            listener.onComplete(reply);
        }
    }

    private static String secret() {
        SecureRandom random = new SecureRandom();
        return String.format("%016X%016X", random.nextLong(), random.nextLong());
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }

    /**
     * Passes a sign-in result to the listener: the reply JSON on success, an error when the result
     * carries one, a cancel otherwise. Returns whether the result was a sign-in result.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.hasExtra(EXTRA_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(EXTRA_ERROR_CODE, ERROR_NO_CLIENT),
                    data.getStringExtra(EXTRA_ERROR_MESSAGE), null));
        } else {
            String response = data.getStringExtra(EXTRA_RESPONSE);
            try {
                listener.onComplete(new JSONObject(response == null ? "" : response));
            } catch (JSONException e) {
                listener.onError(new UiError(ERROR_BAD_RESPONSE, "unreadable reply", response));
            }
        }
        return true;
    }
}
