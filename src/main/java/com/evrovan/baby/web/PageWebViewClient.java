/*
 * Keeps BabyWebView's page, error view and progress bar in step with loading, and takes over all
 * link handling for it. A page start shows the progress bar and copies the user's cookies onto the
 * URL. HTTP and SSL errors hide the page and show the error view. A page finish settles the error
 * view according to connectivity, hides the bar and calls the PageFinishedListener.
 */
package com.evrovan.baby.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.baby.pojo.UserState;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.reveivers.NetStatusReceiver;

class PageWebViewClient extends WebViewClient {

    final BabyWebView webView;
    final Context context;

    PageWebViewClient(BabyWebView view, Context context) {
        webView = view;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any new link first hides an error view left from a previous failure.
        if (webView.errorView != null) {
            webView.errorView.setVisibility(View.GONE);
        }

        webView.currentUrl = url;

        // A URL with another scheme, such as "tel:...", fails both checks and is offered to other
        // apps in a new task; anything starting with "http", https included, loads in this
        // WebView.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                if (context != null) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (webView.webView != null) {
                webView.webView.setVisibility(View.VISIBLE);
                webView.webView.loadUrl(url);
            }
        }
        // Returning true in both branches tells the WebView not to load the URL itself, since it
        // was either loaded explicitly or handed off.
        return true;
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode,
                                final String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (webView.webView != null) {
            // The hidden WebView is what onPageFinished later checks to keep the error view
            // showing.
            webView.webView.setVisibility(View.GONE);
            webView.hideProgressBar();
        }

        if (webView.errorView != null) {
            webView.errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (handler != null) {
            // Cancels the load on any certificate error instead of proceeding, then shows the same
            // error state as other failures.
            handler.cancel();
        }
        if (webView.webView != null) {
            webView.webView.setVisibility(View.GONE);
        }
        webView.hideProgressBar();
        if (webView.errorView != null) {
            webView.errorView.setVisibility(View.VISIBLE);
        }
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // When offline, the error view is shown at the end of every load, even one served from
        // cache.
        if (NetStatusReceiver.isConnected()) {
            // a failed load hid the page, so its error view stays
            if (webView.errorView != null && webView.webView.getVisibility() == View.VISIBLE) {
                webView.errorView.setVisibility(View.GONE);
            }
        } else {
            if (webView.errorView != null) {
                webView.errorView.setVisibility(View.VISIBLE);
            }
        }
        webView.hideProgressBar();

        if (webView.pageListener != null) {
            webView.pageListener.onFinished();
        }
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.showProgressBar();
        // the page reads the baby state from its cookies
        UserState state = AppConfigPreferences.getUserState();
        state.creatCookieStrForWebView();
        // CookieManager.setCookie takes one cookie per call, so the ";"-joined string is split:
        // "a=1;b=2" sets "a=1" and then "b=2" for this URL.
        for (String cookie : state.getCookieStr().split(";")) {
            CookieManager.getInstance().setCookie(url, cookie);
        }
    }
}
