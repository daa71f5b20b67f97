/*
 * Stand-in for the Alibaba SDK's trade page: the item URL (the caller's page
 * parameters only matter to a real Taobao client).
 */
package com.alibaba.sdk.android.trade.page;

import java.util.Map;

public class Page {
    private final String url;

    public Page(String url, Map<String, Object> params) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
