/*
 * Adds nothing to TitleClickListener; it only narrows the constructor type to FillInfoActivity.
 */
package com.evrovan.baby.activities;

/**
 * Title bar of FillInfoActivity: back closes the screen.
 */
class FillInfoKidsTitleListener extends TitleClickListener {

    FillInfoKidsTitleListener(FillInfoActivity activity) {
        super(activity);
    }
}
