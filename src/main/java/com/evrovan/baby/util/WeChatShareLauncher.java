/*
 * Both public methods build the same explicit intent to WXEntryActivity through buildIntent and
 * start it from the given activity. The recommend variant only adds the from_recommend_activity
 * flag before starting. The extra keys are plain strings, so the receiving activity has to read
 * them by exactly these names.
 */
package com.evrovan.baby.util;

import android.app.Activity;
import android.content.Intent;

import com.evrovan.baby.wxapi.WXEntryActivity;

/**
 * Opens WXEntryActivity with the extras of a WeChat share.
 */
public class WeChatShareLauncher {

    /**
     * @param timeline true shares to the WeChat timeline, false to a chat
     * @param picture  true shares the captured picture, false the web page
     */
    public static void shareToWeChat(Activity activity, String webpageUrl, String imageUrl,
                                     String title, String description, boolean timeline, boolean picture) {
        activity.startActivity(buildIntent(activity, webpageUrl, imageUrl, title, description, timeline, picture));
    }

    /**
     * As shareToWeChat; with fromRecommend the share returns to the main screen when it is done.
     */
    public static void shareToWeChatWithRecommend(Activity activity, String webpageUrl, String imageUrl,
                                                  String title, String description, boolean timeline,
                                                  boolean picture, boolean fromRecommend) {
        Intent intent = buildIntent(activity, webpageUrl, imageUrl, title, description, timeline, picture);
        intent.putExtra("from_recommend_activity", fromRecommend);
        activity.startActivity(intent);
    }

    private static Intent buildIntent(Activity activity, String webpageUrl, String imageUrl,
                                      String title, String description, boolean timeline, boolean picture) {
        Intent intent = new Intent(activity, WXEntryActivity.class);
        // Null strings are still put and arrive as null extras.
        intent.putExtra("webpageUrl", webpageUrl);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("title", title);
        intent.putExtra("description", description);
        // The two booleans travel under these keys unchanged: timeline picks timeline over chat,
        // picture picks picture over web page.
        intent.putExtra("isFirendOrCircleTimeline", timeline);
        intent.putExtra("isShareWithWebpageOrPic", picture);
        return intent;
    }
}
