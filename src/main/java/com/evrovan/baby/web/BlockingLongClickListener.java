/*
 * Swallows every long press on the web view by returning true, so the WebView's own long-press
 * handling never runs.
 */
package com.evrovan.baby.web;

import android.view.View;

class BlockingLongClickListener implements View.OnLongClickListener {

    final BabyWebView webView;

    BlockingLongClickListener(BabyWebView view) {
        webView = view;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
