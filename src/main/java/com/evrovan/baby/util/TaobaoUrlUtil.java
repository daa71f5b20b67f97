/*
 * Decides whether a link is on the Taobao or Tmall domains and, if so, which URL to open, then
 * hands that URL to the Alibaba trade service as a native item page. resolveTaobaoUrl is shared by
 * the check and the opener, and a null result means "not a Taobao link".
 */
package com.evrovan.baby.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.TradeService;
import com.alibaba.sdk.android.trade.page.Page;

import java.util.HashMap;
import java.util.Map;

public class TaobaoUrlUtil {

    /**
     * 淘宝url
     */
    public static void openTaobaoUrl(String url, Activity activity) {
        // Empty input returns before resolving, because resolveTaobaoUrl calls contains on the
        // string and would throw on null.
        if (!TextUtils.isEmpty(url)) {
            url = resolveTaobaoUrl(url);
        } else {
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            //跳入手机淘宝
            Map<String, Object> bizParams = new HashMap<String, Object>();
            // Asks for the native Taobao detail view; the callback throws the trade result away.
            bizParams.put("itemDetailViewType", "taobaoNative");
            Page detailPage = new Page(url, bizParams);

            AlibabaSDK.getService(TradeService.class).show(
                    detailPage, /* 须填入的detailPage */
                    null,/*不传入taokeParams */
                    activity,/* 发起的activity, 不可为空 */
                    null /* 填null即可 */,
                    new EmptyTradeCallback());
        }
    }

    public static boolean isTaobaoUrl(String url) {
        String taobaoUrl = resolveTaobaoUrl(url);
        return !TextUtils.isEmpty(taobaoUrl);
    }

    private static String resolveTaobaoUrl(String url) {
        // Only the redirect parameter or the URL itself can come back. A taobao.com link whose
        // redirect points elsewhere returns the redirect; with no redirect and no .mall.example it
        // returns the URL; if the chosen link contains .mall.example the result is null.
        if (url.contains(".tmall.com")
                || url.contains(".taobao.hk")
                || url.contains(".taobao.com")
                || url.contains(".tmall.hk")) {
            Uri uri = Uri.parse(url);
            String redirectParam = uri.getQueryParameter("redirect");
            if (!TextUtils.isEmpty(redirectParam)) {
                if (!redirectParam.contains(".mall.example")) {
                    //如果跳转链接中有非本站链接，也根据跳转链接解析
                    return redirectParam;
                } else {
                    //如果跳转链接中包含本站链接，不做处理
                    return null;
                }
            } else if (!url.contains(".mall.example")) {
                //如果不包含跳转链接，且url非本站链接，则根据url解析
                return url;
            } else {
                //如果不包含跳转链接，且url中包含本站链接，不做处理
                return null;
            }

        }
        return null;
    }

}
