package com.evrovan.baby.activities;

import com.evrovan.baby.web.BaseWebActionHandler;

class ShowDetailWebActionListener extends BaseWebActionHandler {
    private final ShowDetailActivity activity2;

    ShowDetailWebActionListener(ShowDetailActivity activity2) {
        this.activity2 = activity2;
    }
}
