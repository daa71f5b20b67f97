/*
 * Tests sharing to WeChat end to end. WeChatShareLauncher starts WXEntryActivity from host, and
 * share() runs that activity on the launcher's intent. When it answers with an activity start,
 * share() runs WXEntryActivity again on that answer. It then rebuilds the request WeChat got from
 * the extras of the last start. A receiver registered in setUp records each share_wx_result
 * broadcast in order, so a test checks the sequence of outcomes. BabyApplication.wxApi is cleared
 * before each test and on every install.
 */
package com.evrovan.baby.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.imagecache.ImageCache;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.StoragePaths;
import com.evrovan.baby.util.WeChatShareLauncher;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityShareTest {

    private static final String PAGE = "http://web.example/detail?key=k1&pid=p1";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver in arrival order, one entry per share that reached a result.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Shares start from this activity, and its started intents are where the launcher's
     * WXEntryActivity intent is found.
     */
    private Activity host;

    @Before
    public void setUp() {
        // Left unset with nothing installed, so a test that installs no WeChat sees it as missing.
        BabyApplication.wxApi = null;
        // Registered on the application, so it hears the result broadcasts whichever activity
        // sends them.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra("share_wx_result"));
            }
        }, new IntentFilter("action_share_wx_result"));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Installs a WeChat of that API level; the stand-in answers for it. */
    public static void installWeChat(int api) {
        Application app = RuntimeEnvironment.getApplication();
        BabyApplication.wxApi = null; // made for this test's application
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.versionCode = api;
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** The request WeChat got, after the entry activity ran on the launcher's intent and on the answer. */
    private SendMessageToWX.Req share(String image, boolean timeline, boolean picture) {
        WeChatShareLauncher.shareToWeChat(host, PAGE, image, "推车", "轻便", timeline, picture);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Intent answer = shadowOf(app).getNextStartedActivity();
        // No answer means the share ended inside WXEntryActivity, as when WeChat is missing or too
        // old, and the caller gets null.
        if (answer == null) {
            return null;
        }
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        // After idling, the next start holds the request, which fromBundle rebuilds.
        shadowOf(Looper.getMainLooper()).idle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(shadowOf(app).getNextStartedActivity().getExtras());
        return req;
    }

    private static int green(byte[] jpeg) {
        // Decodes the thumbnail and reads the green channel of pixel (50, 50) from its ARGB int:
        // shifting by 8 drops blue, and masking with 0xff keeps one byte.
        return (BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(50, 50) >> 8) & 0xff;
    }

    @Test
    public void aWebPageCarriesTheCachedPictureAndAPictureShareTheCapturedCard() throws Exception {
        TestSupport.server();
        installWeChat(0x21020001);
        String picture = "http://img.babyapp.example/c/81d4fa.png";
        // loadImage with a null target only fills the cache. The share reads the picture from the
        // file named by its hash in the pic dir, so the test waits until that file exists.
        ImageCache.getInstance().loadImage(picture, null);
        TestSupport.waitFor("the cached picture",
                () -> new File(StoragePaths.getPicDir() + CommonUtils.hashDefault(picture)).exists());

        SendMessageToWX.Req page = share(picture, true, false);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, page.scene);
        assertEquals(PAGE, ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        // The delta of 8 allows for JPEG loss in the thumbnail's colours.
        assertEquals(0xd4, green(page.message.thumbData), 8);
        assertEquals("an uncached picture gives the app's icon", 0x6f,
                green(share("http://img.babyapp.example/c/000000.png", false, false).message.thumbData), 8);

        String card = StoragePaths.getPicDir() + "share_capture.jpg";
        // The picture share expects a capture at share_capture.jpg in the pic dir and sends its
        // path, not its bytes.
        Bitmap.createBitmap(200, 300, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 0, new FileOutputStream(card));
        SendMessageToWX.Req image = share(null, true, true);
        assertEquals(card, ((WXImageObject) image.message.mediaObject).imagePath);
        // Three shares reached WeChat, and each gave 0.
        assertEquals(List.of("0", "0", "0"), results);
    }

    @Test
    public void noWeChatAnOldOneOrACancelEndsTheShare() {
        // Nothing is installed yet, so the share stops with a toast and no answer.
        assertNull(share(null, false, false));
        assertEquals("对不起，您尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
        installWeChat(0x21020000);
        // The timeline share is refused for this lower API level, while a chat share still goes
        // through.
        assertNull(share(null, true, false));
        assertEquals("微信版本过低,不支持分享到朋友圈", ShadowToast.getTextOfLatestToast());
        assertEquals("a chat takes any version", SendMessageToWX.Req.WXSceneSession, share(null, false, false).scene);

        SendMessageToWX.Resp cancel = new SendMessageToWX.Resp();
        cancel.transaction = "share1";
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle extras = new Bundle();
        cancel.toBundle(extras);
        // A user cancel is built by hand and packed into the intent's extras, so WXEntryActivity
        // reads it as WeChat's answer.
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtras(extras)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The chat share gives the 0 and the cancel adds the 1. The two refused shares broadcast
        // nothing.
        assertEquals(List.of("0", "1"), results);
    }
}
