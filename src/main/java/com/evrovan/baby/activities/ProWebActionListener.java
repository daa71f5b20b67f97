package com.evrovan.baby.activities;

import com.evrovan.baby.web.BaseWebActionHandler;

class ProWebActionListener extends BaseWebActionHandler {
    private final ShowDetailProActivity activity3;

    ProWebActionListener(ShowDetailProActivity activity3) {
        this.activity3 = activity3;
    }
}
