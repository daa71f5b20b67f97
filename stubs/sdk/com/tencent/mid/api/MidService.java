/*
 * Stand-in for the Tencent MTA device-id (MID) service: no MTA server here to issue an id, so it
 * answers "0", the value callers read as "no id" (they then make their own).
 */
package com.tencent.mid.api;

import android.content.Context;

public class MidService {

    private MidService() {
    }

    public static String getMid(Context context) {
        // Always "0" here; the MTA service issues a device id.
        return "0";
    }
}
