/*
 * Handles the reload button: reloads the page, which also shows the WebView again, then shows the
 * progress bar if enabled.
 */
package com.evrovan.baby.web;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final BabyWebView webView;

    ReloadClickListener(BabyWebView view) {
        webView = view;
    }

    @Override
    public void onClick(final View v) {
        webView.reload();
        webView.showProgressBar();
    }
}
