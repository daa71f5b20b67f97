/*
 * Inherits TitleClickListener unchanged, with the constructor typed to SysMessageActivity.
 */
package com.evrovan.baby.activities;

/**
 * Title bar of SysMessageActivity: back closes the screen.
 */
class SysMessageTitleListener extends TitleClickListener {

    SysMessageTitleListener(SysMessageActivity activity) {
        super(activity);
    }
}
