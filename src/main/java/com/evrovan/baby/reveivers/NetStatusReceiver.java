/*
 * Tracks the device's network state in static fields shared by the receiver and the static
 * queries. Each broadcast and each isConnected or isWifi call first re-reads the state from
 * ConnectivityManager through updateNetworkStatus, so callers get a fresh value rather than the
 * last broadcast's. After refreshing, the receiver passes the new networkType to every listener
 * registered on that receiver instance.
 */
package com.evrovan.baby.reveivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evrovan.baby.BabyApplication;

import java.util.ArrayList;
import java.util.List;

public class NetStatusReceiver extends BroadcastReceiver {

    //********************** Fields ***********************//
    public static int networkType = 0; // 1: wifi  2: mobile  0: no
    /**
     * Written only when mobile is chosen as the network type; the other branches leave the last
     * mobile subtype in place.
     */
    public static int networkSubtype = 0; // 0: unknown  2: 2g  3: other  4: lte
    public static boolean statusChanged = false;
    /**
     * Held per receiver instance. setListener only appends, so adding the same listener twice
     * makes it run twice, and nothing is ever removed.
     */
    private final List<NetStatusCallback> listeners = new ArrayList<NetStatusCallback>();

    //********************** Interface *********************//

    public interface NetStatusCallback {
        void onNetStatusChanged(int networkType);
    }

    //********************** Methods *********************//

    public void setListener(NetStatusCallback listener) {
        listeners.add(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The refresh comes first so that listeners receive the current type, not the value from
        // an earlier query.
        updateNetworkStatus();
        for (NetStatusCallback listener : listeners)
            listener.onNetStatusChanged(networkType);
    }

    /**
     * 是否网络链接
     */
    public static boolean isConnected( ) {
        // Queries the system on every call, so the answer is never older than this call.
        updateNetworkStatus();
        return networkType != 0;
    }

    /**
     * 是否wifi链接
     */
    public static boolean isWifi( ) {
        updateNetworkStatus();
        return (networkType == 1);
    }



    /**
     * 更新网络状态
     */
    private static void updateNetworkStatus( ) {
        try {
            // Uses the application singleton so the static methods need no Context argument.
            ConnectivityManager conn = (ConnectivityManager) BabyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo info = conn.getActiveNetworkInfo();
            // With no active network reported, this falls back to the per-type info, checking wifi
            // before mobile. The subtype is not updated on this path.
            if(info == null) {
                if(wifiInfo != null && (wifiInfo.isConnected() || wifiInfo.isConnectedOrConnecting())) {
                    networkType = 1;
                } else if(mobileInfo != null && (mobileInfo.isConnected() || mobileInfo.isConnectedOrConnecting())) {
                    networkType = 2;
                } else {
                    networkType = 0;
                }
                return;
            }
            // An active network that is neither connected nor connecting counts as no network.
            // Otherwise wifi takes precedence over mobile when both report connected.
            if (!info.isConnected() && !info.isConnectedOrConnecting()) {
                    networkType = 0;
            } else if( (wifiInfo != null) && (wifiInfo.isConnected() || wifiInfo.isConnectedOrConnecting())) {
                    networkType = 1;
            } else if( (mobileInfo != null) && (mobileInfo.isConnected() || mobileInfo.isConnectedOrConnecting()) ){
                    networkType = 2;
                    // The subtype is mapped to a generation. For example EDGE gives 2, LTE gives
                    // 4, HSPA gives 3, UNKNOWN gives 0, and any other subtype falls to the default
                    // of 3.
                    switch( mobileInfo.getSubtype()) {   //2g 3g 4g
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            networkSubtype = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkSubtype = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            networkSubtype = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:     //未知网络
                            networkSubtype = 0;
                            break;
                        default:
                            networkSubtype = 3;
                    }
            }

        } catch (Exception e) {
            // On any failure, such as a missing system service, both fields keep their previous
            // values.
            e.printStackTrace();
        }
    }

}
