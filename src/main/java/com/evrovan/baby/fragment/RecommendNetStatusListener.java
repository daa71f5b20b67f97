/*
 * When the network status changes, sends message 16 to the recommend fragment, but only if
 * NetStatusReceiver reports a connection; the netStatus argument is not read.
 */
package com.evrovan.baby.fragment;

import com.evrovan.baby.reveivers.NetStatusReceiver;

class RecommendNetStatusListener implements NetStatusReceiver.NetStatusCallback {
    final RecommendFragment fragment;

    RecommendNetStatusListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNetStatusChanged(int netStatus) {
        if (NetStatusReceiver.isConnected()) {
            fragment.sendEmptyMessage(16);
        }
    }
}
