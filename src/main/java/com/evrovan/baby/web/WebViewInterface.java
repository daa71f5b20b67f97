/*
 * Methods that page scripts call through the JavaScript bridge. They arrive off the UI thread, so
 * each posts to the hosting Activity's UI thread and there passes the request to the BabyWebView's
 * WebActionListener. jumpTo forwards the raw JSON string, while close passes only the Activity. If
 * the view's context is not an Activity or no listener is set, the call is dropped without notice.
 */
package com.evrovan.baby.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class WebViewInterface {

    BabyWebView webView;

    public WebViewInterface(BabyWebView view) {
        webView = view;
    }

    /**
     * @param json ActionData json 字串 type, title, summary, url ,iswholeimage,reason,callback
     */
    @JavascriptInterface
    public void jumpTo(final String json) {
        if (webView != null) {
            if (webView.getContext() != null) {
                if (webView.getContext() instanceof Activity) {
                    final Activity context = (Activity) webView.getContext();
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is read inside the posted task, so the one in place
                                // when the task runs is used, not the one at call time.
                                WebActionListener l = webView.getWebActionListener();
                                if (l != null) {
                                    // json is passed on unparsed, exactly as the page sent it.
                                    l.onJump(context, webView, json);
                                }
                            }
                        });
                    }

                }
            }
        }
    }

    @JavascriptInterface
    public void close() {
        if (webView != null) {
            if (webView.getContext() != null) {
                if (webView.getContext() instanceof Activity) {
                    final Activity context = (Activity) webView.getContext();
                    if (context != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WebActionListener l = webView.getWebActionListener();
                                if (l != null) {
                                    l.onClose(context);
                                }

                            }
                        });
                    }
                }
            }
        }
    }
}
