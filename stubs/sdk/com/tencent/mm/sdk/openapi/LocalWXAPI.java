/*
 * Stand-in for the WeChat SDK's API implementation: no WeChat here. It asks the package manager
 * whether a WeChat client is installed; requests go to that client as an Intent with the request
 * in its extras, and an intent whose extras hold a request or response (as written by
 * BaseReq/BaseResp.toBundle) is decoded and handed to the handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

final class LocalWXAPI implements IWXAPI {
    /** The WeChat client's package, and the action of a request sent to it. */
    static final String WX_PACKAGE = "com.tencent.mm";
    static final String ACTION_SEND_REQ = "com.tencent.mm.sdk.action.SEND_REQ";
    /** Extras telling the client who asks and where to answer. */
    static final String KEY_APP_ID = "wx_app_id";
    static final String KEY_CALLER_PACKAGE = "wx_caller_package";

    private final Context context;
    private String appId;

    LocalWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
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
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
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
