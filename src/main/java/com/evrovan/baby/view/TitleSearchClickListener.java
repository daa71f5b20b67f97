/*
 * Forwards a click on the title bar's search button to the TitleView's OnTitleClickListener, and
 * does nothing while none is set.
 */
package com.evrovan.baby.view;

import android.view.View;

class TitleSearchClickListener implements View.OnClickListener {
    final TitleView titleView;

    TitleSearchClickListener(TitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        if (null != titleView.titleClickListener) {
            titleView.titleClickListener.onSearchClick();
        }
    }
}
