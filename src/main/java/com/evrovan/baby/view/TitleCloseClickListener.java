/*
 * Forwards a click on the title bar's close control to the TitleView's OnTitleClickListener, and
 * does nothing while none is set.
 */
package com.evrovan.baby.view;

import android.view.View;

class TitleCloseClickListener implements View.OnClickListener {
    final TitleView titleView;

    TitleCloseClickListener(TitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        if (null != titleView.titleClickListener) {
            titleView.titleClickListener.onCloseClick();
        }
    }
}
