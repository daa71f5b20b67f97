package com.evrovan.baby.web;

import android.content.Context;

/**
 * 动作监听器
 */
public interface WebActionListener {

    /**
     * 加载一个新的web view
     *
     * @param context      上下文
     * @param currentWebView  当前webview
     * @param data json
     */
    void onJump(Context context, BabyWebView currentWebView, String data);

    /**
     * 关闭当前 web view
     *
     * @param context 上下文
     */
    void onClose(Context context);

}
