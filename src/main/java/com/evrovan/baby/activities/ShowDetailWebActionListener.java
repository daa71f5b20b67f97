/*
 * Web action handler for ShowDetailActivity that overrides nothing, so all actions take
 * BaseWebActionHandler's defaults.
 */
package com.evrovan.baby.activities;

import com.evrovan.baby.web.BaseWebActionHandler;

class ShowDetailWebActionListener extends BaseWebActionHandler {
    private final ShowDetailActivity activity;

    ShowDetailWebActionListener(ShowDetailActivity activity) {
        this.activity = activity;
    }
}
