/*
 * Stand-in for the WeChat SDK's web-page share object: no WeChat here.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    static final String KEY_URL = "wx_webpage_url";

    public String webpageUrl;

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString(KEY_URL, webpageUrl);
    }
}
