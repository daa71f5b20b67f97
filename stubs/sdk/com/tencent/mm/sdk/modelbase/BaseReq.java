/*
 * Stand-in for the WeChat SDK's request base: no WeChat here. A request travels as Intent extras
 * (toBundle/fromBundle) between the app and a WeChat client, see IWXAPI.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    /** Extras of a request or response: its type, and the transaction it answers. */
    public static final String KEY_TYPE = "wx_command_type";
    public static final String KEY_TRANSACTION = "wx_transaction";

    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        transaction = bundle.getString(KEY_TRANSACTION);
    }
}
