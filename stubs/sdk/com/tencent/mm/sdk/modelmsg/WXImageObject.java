/*
 * Stand-in for the WeChat SDK's image share object (an image file by path): no WeChat here.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    static final String KEY_PATH = "wx_image_path";

    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }

    @Override
    public void toBundle(Bundle bundle) {
        bundle.putString(KEY_PATH, imagePath);
    }
}
