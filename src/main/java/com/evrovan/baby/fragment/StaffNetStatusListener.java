package com.evrovan.baby.fragment;

import com.evrovan.baby.reveivers.NetStatusReceiver;

class StaffNetStatusListener implements NetStatusReceiver.NetStatusCallback {
    final NewStaffFragment fragment;

    StaffNetStatusListener(NewStaffFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * State 16 is posted only when connected. The netStatus argument is not read.
     */
    @Override
    public void onNetStatusChanged(int netStatus) {
        if (NetStatusReceiver.isConnected()) {
            fragment.postStateMessage(16);
        }
    }
}
