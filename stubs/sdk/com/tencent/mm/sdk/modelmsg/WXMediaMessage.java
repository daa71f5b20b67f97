/*
 * Stand-in for the WeChat SDK's shared message: no WeChat here. Title, description, a JPEG
 * thumbnail and one media object (a web page or an image file).
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXMediaMessage {

    /** The shared content; it writes itself into a request's extras. */
    public interface IMediaObject {
        void toBundle(Bundle bundle);
    }

    public String title;
    public String description;
    /**
     * No length check here. The SDK refuses to send a message whose thumbnail is over 32 KB.
     */
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    void toBundle(Bundle bundle) {
        bundle.putString("wx_msg_title", title);
        bundle.putString("wx_msg_description", description);
        bundle.putByteArray("wx_msg_thumb", thumbData);
        if (mediaObject != null) {
            mediaObject.toBundle(bundle);
        }
    }

    static WXMediaMessage fromBundle(Bundle bundle) {
        IMediaObject object = null;
        if (bundle.containsKey(WXWebpageObject.KEY_URL)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = bundle.getString(WXWebpageObject.KEY_URL);
            object = webpage;
        } else if (bundle.containsKey(WXImageObject.KEY_PATH)) {
            WXImageObject image = new WXImageObject();
            image.setImagePath(bundle.getString(WXImageObject.KEY_PATH));
            object = image;
        }
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = bundle.getString("wx_msg_title");
        message.description = bundle.getString("wx_msg_description");
        message.thumbData = bundle.getByteArray("wx_msg_thumb");
        return message;
    }
}
