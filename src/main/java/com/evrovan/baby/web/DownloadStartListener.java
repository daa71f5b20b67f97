/*
 * Hands every download the web view starts to another app as an ACTION_VIEW intent on its URL
 * instead of fetching it here; the other arguments are ignored, and a failed parse or launch is
 * caught and printed.
 */
package com.evrovan.baby.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class DownloadStartListener implements DownloadListener {

    final BabyWebView webView;

    final Context context;

    DownloadStartListener(BabyWebView view, Context context) {
        webView = view;
        this.context = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (context != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
