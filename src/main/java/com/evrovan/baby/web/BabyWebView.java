/*
 * A RelativeLayout that inflates a WebView, a progress bar, an error view and a reload button,
 * then configures the WebView once in init: user agent, storage and cache, JavaScript and its
 * bridge, and its clients. PageWebViewClient, ReloadClickListener and the nested NetworkListener
 * share its package-private fields, switching the page, error view and progress bar between shown
 * and hidden as loads start, fail and finish. A network callback registered in init reloads the
 * page when connectivity returns. destroy tears the WebView down.
 */
package com.evrovan.baby.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.AppConfig;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.util.MobileIdUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class BabyWebView extends RelativeLayout {

    /**
     * Set by PageWebViewClient on each intercepted link, before it decides whether to load the
     * link or hand it off.
     */
    public String currentUrl; // 监听到的url

    WebView webView;
    ProgressBar progressBar;
    RelativeLayout errorView;
    NetworkListener networkListener;
    PageFinishedListener pageListener;

    /**
     * Read at call time by WebViewInterface; while this is null, the page's jumpTo and close calls
     * do nothing.
     */
    WebActionListener actionListener;
    String currentPage;
    /**
     * Gates only showProgressBar; hideProgressBar always hides.
     */
    private boolean showProgress = true;//刷新时是否显示progressbar，默认显示

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String page) {
        currentPage = page;
    }

    public BabyWebView(Context context) {
        super(context, null);
        init(context);
    }

    public BabyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BabyWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BabyWebView(final Context context, final AttributeSet attrs, final int defStyle, final int styleRes) {
        super(context, attrs, defStyle, styleRes);
        init(context);
    }

    public WebView getWebView() {
        return webView;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init(final Context context) {
        // One try covers all setup, so an exception part way through leaves later fields null and
        // later steps skipped; the null checks in the other methods rely on this.
        try {

            networkListener = new NetworkListener(this);
            View view = LayoutInflater.from(context).inflate(R.layout.webview_layout, this, true);
            webView = (WebView) view.findViewById(R.id.main_web);
            errorView = (RelativeLayout) view.findViewById(R.id.error);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Forces software rendering for this WebView on API 11 and up.
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // On API 11 to 16 the platform registers a JavaScript interface under this name;
                // removing it keeps page scripts from reaching it.
                webView.removeJavascriptInterface("searchBoxJavaBridge_");// 安全
            }
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            final Button reload = (Button) view.findViewById(R.id.reload);
            reload.setOnClickListener(new ReloadClickListener(this));

            //隐藏滚动条
            webView.setHorizontalScrollBarEnabled(false);

            //User-Agent
            String userAgent = webView.getSettings().getUserAgentString()
                    + "Sogou_Baby_Android_2.6.1_" + MobileIdUtils.getMobileId() + "_" + AppConfig.channel;
            webView.getSettings().setUserAgentString(userAgent);


            //开启本地缓存
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setAppCacheEnabled(true);

            String cacheDir = context.getApplicationContext().getCacheDir().getAbsolutePath() + File.separator + "2.6.1";
            webView.getSettings().setAppCachePath(cacheDir);
            // When offline at creation, cached copies are used first so pages can still show;
            // NetworkListener switches back to LOAD_DEFAULT when the network returns.
            if (!NetStatusReceiver.isConnected()) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } else {
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            }

            try {
                webView.getSettings().setJavaScriptEnabled(true);// 可以用js 支持js传参
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {// below 17 page scripts could reach any Java method through it
                // Exposes WebViewInterface to page scripts as a global object under the given
                // name; on older versions no bridge is added, so jumpTo and close never reach the
                // app.
                webView.addJavascriptInterface(new WebViewInterface(this), "SogouBaby");// 提供js接口
            }
            webView.setDownloadListener(new DownloadStartListener(this, context));
            webView.setWebViewClient(new PageWebViewClient(this, context));
            webView.setOnLongClickListener(new BlockingLongClickListener(this));
            webView.setWebChromeClient(new WebChromeClient());// 这个可以支持js javascript alert

            // The receiver gets a listener that holds this view only weakly, so registering it
            // does not by itself keep the view alive.
            BabyApplication.getInstance().getNetStatusReceiver().setListener(networkListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showProgressBar() {
        if (progressBar != null && showProgress) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    final void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setShowProgress(boolean flag) {
        showProgress = flag;
    }

    public void reload() {
        try {
            if (webView != null) {
                // Making the WebView visible undoes the hide done by the error handlers in
                // PageWebViewClient; the error view itself is cleared later by onPageFinished once
                // connected.
                webView.reload();
                webView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public WebActionListener getWebActionListener() {
        return actionListener;
    }

    public void setWebActionListener(WebActionListener l) {
        actionListener = l;
    }

    public void destroy() {

        if (webView != null) {
            // Children are removed from the WebView and from this layout before destroy, so the
            // destroyed WebView is no longer attached.
            webView.removeAllViews();
            removeAllViews();
            webView.destroy();
        }
    }

    public void setWebViewListener(PageFinishedListener l) {
        pageListener = l;
    }

    public interface PageFinishedListener {
        void onFinished();
    }

    static class NetworkListener implements NetStatusReceiver.NetStatusCallback {

        /**
         * Weak, so the app-wide NetStatusReceiver holding this listener does not keep a closed
         * view and its WebView in memory.
         */
        WeakReference<BabyWebView> viewRef;

        NetworkListener(BabyWebView view) {
            viewRef = new WeakReference<BabyWebView>(view);
        }

        @Override
        public void onNetStatusChanged(int status) {
            // The status argument is ignored and only reconnection acts: it switches the cache
            // mode back from offline-first and reloads with the progress bar. Losing the network
            // does nothing here.
            if (viewRef != null && NetStatusReceiver.isConnected()) {
                BabyWebView view = viewRef.get();
                if (view != null) {
                    view.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    view.reload();
                    view.showProgressBar();
                }
            }
        }
    }

}
