/*
 * Reloads the main fragment's topics when a connectivity broadcast arrives and the active network
 * is connected. The ConnectivityManager is fetched from the hosting activity on the first
 * broadcast and cached on the fragment for later ones.
 */
package com.evrovan.baby.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {
    final MainFragment fragment;
    NetworkChangeReceiver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.connectivityManager == null) {
            fragment.connectivityManager = (ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkInfo activeNetInfo = fragment.connectivityManager.getActiveNetworkInfo();
        // No active network, or any state other than CONNECTED such as CONNECTING, leaves the
        // topics untouched.
        if (activeNetInfo != null) {
            NetworkInfo.State change = activeNetInfo.getState();
            if (NetworkInfo.State.CONNECTED == change) {
                fragment.loadTopics();
            }
        }
    }

}
