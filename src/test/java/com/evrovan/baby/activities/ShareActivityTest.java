package com.evrovan.baby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.web.ActionData;
import com.evrovan.baby.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private final List<Intent> results = new ArrayList<>();

    private ShareActivity sheet(String wholeImage, boolean fromJs) {
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("action_share_result"));
        ActionData page = new ActionData();
        page.setType("share");
        page.setUrl("http://web.example/detail?key=k7&pid=p7");
        page.setTitle("宝宝推车");
        page.setSummary("轻便推车");
        page.setImage("http://img.babyapp.example/c/81d4fa.png");
        page.setIswholeimage(wholeImage);
        Intent intent = new Intent(app, ShareActivity.class).putExtra("web_action_json", page.toString());
        if (fromJs) {
            intent.putExtra("fromJS", "");
        }
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void friendsGetsTheWebPageAndTheTapIsBroadcast() {
        ShareActivity activity = sheet("0", false);
        activity.findViewById(R.id.share_to_firends).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent wx = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        assertEquals("http://web.example/detail?key=k7&pid=p7", wx.getStringExtra("webpageUrl"));
        assertEquals("宝宝推车", wx.getStringExtra("title"));
        assertEquals("轻便推车", wx.getStringExtra("description"));
        assertFalse(wx.getBooleanExtra("isFirendOrCircleTimeline", true));
        assertFalse(wx.getBooleanExtra("isShareWithWebpageOrPic", true));
        assertEquals(1, results.size());
        assertEquals("p7", results.get(0).getStringExtra("share_pid"));
        assertEquals("k7", results.get(0).getStringExtra("share_key"));
        assertFalse(results.get(0).hasExtra("fromJS"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void momentsSendsThePageOrOpensTheEditorForAWholeImage() {
        ShareActivity page = sheet("0", true);
        page.findViewById(R.id.share_to_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent wx = shadowOf(page).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        assertEquals("轻便推车", wx.getStringExtra("title"));
        assertTrue(wx.getBooleanExtra("isFirendOrCircleTimeline", false));
        assertFalse(wx.getBooleanExtra("isShareWithWebpageOrPic", true));
        assertEquals(1, results.size());
        assertTrue(results.get(0).hasExtra("fromJS"));

        ShareActivity image = sheet("1", true);
        image.findViewById(R.id.share_to_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(image).getNextStartedActivity();
        assertEquals(ShareEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getStringExtra("web_action_json").contains("\"iswholeimage\":\"1\""));
        assertTrue(editor.hasExtra("fromJS"));
        assertNull(shadowOf(image).getNextStartedActivity());
        assertEquals("the editor reports the share itself", 1, results.size());
        assertTrue(image.isFinishing());
    }

    @Test
    public void aPageThatCannotBeSharedClosesTheSheet() {
        Intent intent = new Intent().putExtra("web_action_json", "{\"type\":\"share\",\"url\":\"http://web.example/x\"}");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertTrue("a share needs a title", activity.isFinishing());
        activity.findViewById(R.id.share_to_firends).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pushPageShareGoesThroughWeChatAndTheResultCallsThePageBack() {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        BabyApplication.wxApi = null; // made for this test's application, as for the process's one
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.versionCode = 0x21020001;
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        String push = "{\"pushUrl\":\"http://web.example/article/12\",\"title\":\"辅食\",\"pushSummary\":\"六个月辅食\","
                + "\"showBackOrClose\":\"1\",\"hideShareBtn\":\"0\"}";
        ShowPushActivity page = Robolectric.buildActivity(ShowPushActivity.class,
                new Intent(app, ShowPushActivity.class).putExtra("push_json", push)).setup().get();
        page.webViewCallback.onJump(page, page.webView, "{\"type\":\"share_detail\",\"url\":\"http://web.example/article/12\","
                + "\"title\":\"辅食\",\"callback\":\"shareDone\"}");

        page.titleView.findViewById(R.id.btn_share).performClick();
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        sheet.findViewById(R.id.share_to_firends).performClick();
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(sheet).getNextStartedActivity()).setup();

        Intent answer = shadowOf(app).getNextStartedActivity();
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(toWeChat.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://web.example/article/12", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("辅食", req.message.title);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(100, thumb.getWidth());
        assertEquals("a page without a picture shows the app's share icon", 0x6f, (thumb.getPixel(50, 50) >> 8) & 0xff, 8);

        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:shareDone(0)", shadowOf(page.webView.getWebView()).getLastLoadedUrl());
    }
}
