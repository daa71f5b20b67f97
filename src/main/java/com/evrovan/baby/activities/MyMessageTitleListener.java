/*
 * Inherits TitleClickListener unchanged, with the constructor typed to MyMessageActivity.
 */
package com.evrovan.baby.activities;

/**
 * Title bar of MyMessageActivity: back closes the screen.
 */
class MyMessageTitleListener extends TitleClickListener {

    MyMessageTitleListener(MyMessageActivity activity) {
        super(activity);
    }
}
