/*
 * Stand-in for the WeChat SDK's response base: no WeChat here. A response travels as Intent
 * extras (toBundle/fromBundle) from a WeChat client to the app's entry activity, see IWXAPI.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    /** Extras of a response; the error code marks the extras as a response. */
    public static final String KEY_ERR_CODE = "wx_err_code";
    public static final String KEY_ERR_STR = "wx_err_str";

    /**
     * There are only three codes here. The SDK's ErrCode also has ERR_COMM (-1), ERR_SENT_FAILED
     * (-3), ERR_UNSUPPORT (-5) and ERR_BAN (-6).
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(BaseReq.KEY_TYPE, getType());
        bundle.putString(BaseReq.KEY_TRANSACTION, transaction);
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString(BaseReq.KEY_TRANSACTION);
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
    }
}
