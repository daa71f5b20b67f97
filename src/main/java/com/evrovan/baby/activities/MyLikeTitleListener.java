/*
 * Inherits TitleClickListener unchanged, with the constructor typed to MyLikeActivity.
 */
package com.evrovan.baby.activities;

/**
 * Title bar of MyLikeActivity: back closes the screen.
 */
class MyLikeTitleListener extends TitleClickListener {

    MyLikeTitleListener(MyLikeActivity activity) {
        super(activity);
    }
}
