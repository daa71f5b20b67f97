/*
 * Web action handler for ShowDetailProActivity that overrides nothing, so every action gets
 * BaseWebActionHandler's default handling.
 */
package com.evrovan.baby.activities;

import com.evrovan.baby.web.BaseWebActionHandler;

class ProWebActionListener extends BaseWebActionHandler {
    private final ShowDetailProActivity activity;

    ProWebActionListener(ShowDetailProActivity activity) {
        this.activity = activity;
    }
}
