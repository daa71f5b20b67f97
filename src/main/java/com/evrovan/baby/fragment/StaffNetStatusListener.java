package com.evrovan.baby.fragment;

import com.evrovan.baby.reveivers.NetStatusReceiver;

class StaffNetStatusListener implements NetStatusReceiver.NetStatusCallback {
    final NewStaffFragment fragment;

    StaffNetStatusListener(NewStaffFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The no-data state is posted only when connected. The netStatus argument is not read.
     */
    @Override
    public void onNetStatusChanged(int netStatus) {
        if (NetStatusReceiver.isConnected()) {
            fragment.postStateMessage(NewStaffFragment.STATE_REFRESH_FINISH_WITH_NODATA);
        }
    }
}
