/*
 * Stand-in for the WeChat SDK's API implementation: no WeChat here. It asks the package manager
 * whether a WeChat client is installed; requests go to that client as an Intent with the request
 * in its extras, and an intent whose extras hold a request or response (as written by
 * BaseReq/BaseResp.toBundle) is decoded and handed to the handler. With no WeChat to answer, the
 * stand-in answers a share itself, and a sign-in with a code from WeChat's sign-in server (see
 * sendReq).
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

final class LocalWXAPI implements IWXAPI {
    /** The WeChat client's package, and the action of a request sent to it. */
    static final String WX_PACKAGE = "com.tencent.mm";
    static final String ACTION_SEND_REQ = "com.tencent.mm.sdk.action.SEND_REQ";
    /** Extras telling the client who asks and where to answer. */
    static final String KEY_APP_ID = "wx_app_id";
    static final String KEY_CALLER_PACKAGE = "wx_caller_package";
    /** WeChat's sign-in server, where the client gets the code of a sign-in; and a failed answer. */
    static final String AUTH_URL = "https://api.weixin.example/sns/oauth2/authorize";
    static final int ERR_COMM = -1;

    private final Context context;
    private String appId;

    LocalWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        // Always returns true and only keeps the id. The SDK's registerApp sends the app id to the
        // WeChat client.
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return clientInfo() != null;
    }

    @Override
    public int getWXAppSupportAPI() {
        PackageInfo info = clientInfo();
        return info == null ? 0 : info.versionCode;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        // There is no argument check here. The SDK's sendReq first calls req.checkArgs() and
        // returns false when it fails.
        if (req == null || !isWXAppInstalled()) {
            return false;
        }
        Bundle extras = new Bundle();
        req.toBundle(extras);
        Intent intent = new Intent(ACTION_SEND_REQ);
        intent.setPackage(WX_PACKAGE);
        intent.putExtras(extras);
        intent.putExtra(KEY_APP_ID, appId);
        intent.putExtra(KEY_CALLER_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        // No WeChat here: the stand-in answers a share as WeChat does once the message is sent,
        // by handing the caller's entry activity the response; a sign-in, with its code.
        if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.transaction = req.transaction;
            // The share is always reported as sent, even if the user backs out in the client. With
            // the SDK, this response comes from WeChat after the user acts.
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            answer(resp);
        } else if (req instanceof SendAuth.Req) {
            signIn((SendAuth.Req) req);
        }
        return true;
    }

    /**
     * Signs this device's WeChat user (an id made once for the device and kept) in at WeChat's
     * sign-in server, off the main thread, and answers the caller with the code it gives.
     */
    private void signIn(final SendAuth.Req req) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.transaction = req.transaction;
            resp.state = req.state;
            try {
                resp.code = authorize(req.scope);
                resp.errCode = BaseResp.ErrCode.ERR_OK;
            } catch (Exception e) {
                resp.errCode = ERR_COMM;
                resp.errStr = String.valueOf(e);
            }
            main.post(() -> answer(resp));
        }).start();
    }

    private String authorize(String scope) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences("wx_stand_in", Context.MODE_PRIVATE);
        String account = prefs.getString("account", null);
        if (account == null) {
            account = String.format("o%016x", new SecureRandom().nextLong());
            prefs.edit().putString("account", account).apply();
        }
        Uri uri = Uri.parse(AUTH_URL).buildUpon().appendQueryParameter("appid", appId)
                .appendQueryParameter("scope", scope).appendQueryParameter("account", account).build();
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8")).getString("code");
        } finally {
            connection.disconnect();
        }
    }

    /** Starts the caller's wxapi.WXEntryActivity with the response in its extras, as WeChat does. */
    private void answer(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || handler == null || !extras.containsKey(BaseReq.KEY_TYPE)) {
            return false;
        }
        int type = extras.getInt(BaseReq.KEY_TYPE);
        if (extras.containsKey(BaseResp.KEY_ERR_CODE)) {
            BaseResp resp = type == SendAuth.TYPE ? new SendAuth.Resp()
                    : type == SendMessageToWX.TYPE ? new SendMessageToWX.Resp() : null;
            if (resp == null) {
                return false;
            }
            resp.fromBundle(extras);
            handler.onResp(resp);
        } else {
            BaseReq req = type == SendAuth.TYPE ? new SendAuth.Req()
                    : type == SendMessageToWX.TYPE ? new SendMessageToWX.Req() : null;
            if (req == null) {
                return false;
            }
            req.fromBundle(extras);
            handler.onReq(req);
        }
        return true;
    }

    private PackageInfo clientInfo() {
        try {
            return context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
