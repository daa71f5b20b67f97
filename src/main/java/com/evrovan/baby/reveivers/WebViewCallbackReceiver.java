/*
 * Forwards every non-null broadcast it receives to the BaseWebActionHandler given at construction,
 * and that handler decides what the intent's result means. The receiver does no filtering beyond
 * the intent filter it is registered with.
 */
package com.evrovan.baby.reveivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.baby.web.BaseWebActionHandler;

public class WebViewCallbackReceiver extends BroadcastReceiver {

    //********************** Fields ***********************//
    BaseWebActionHandler callback;
    //************* Constructor ****************//
    public WebViewCallbackReceiver(BaseWebActionHandler callback) {
        this.callback = callback;
    }

    //********************** Methods *********************//

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            callback.handleResultIntent(intent);
        }
    }
}
