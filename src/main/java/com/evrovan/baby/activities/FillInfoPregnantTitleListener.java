/*
 * Inherits all behaviour from TitleClickListener; only the constructor type is narrowed to
 * FillInfoActivity.
 */
package com.evrovan.baby.activities;

/**
 * Title bar of FillInfoActivity: back closes the screen.
 */
class FillInfoPregnantTitleListener extends TitleClickListener {

    FillInfoPregnantTitleListener(FillInfoActivity activity) {
        super(activity);
    }
}
