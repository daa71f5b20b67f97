/*
 * Tests the share sheet and what each target leads to. A receiver collects the action_share_result
 * broadcasts the sheet sends. The first test starts on a push page, shares to WeChat friends, and
 * passes WeChat's answer back through WXEntryActivity until the page's JavaScript callback runs.
 * The second test shares to Moments: a page is sent as a webpage, while a whole-image share goes
 * to ShareEditorActivity, which reports the result itself.
 */
package com.evrovan.baby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.evrovan.baby.R;
import com.evrovan.baby.web.ActionData;
import com.evrovan.baby.wxapi.WXEntryActivity;
import com.evrovan.baby.wxapi.WXEntryActivityShareTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the receiver that listen registers, in the order the broadcasts arrive.
     */
    private final List<Intent> results = new ArrayList<>();

    private void listen() {
        // Must be registered before the click, or the sheet's broadcast is missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter("action_share_result"));
    }

    private ShareActivity sheet(String json) {
        // An empty fromJS extra still marks the share as coming from a web page, and the result
        // broadcast carries it along.
        return Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)
                .putExtra("web_action_json", json).putExtra("fromJS", "")).setup().get();
    }

    @Test
    public void pushPageShareGoesThroughWeChatAndTheResultCallsThePageBack() {
        listen();
        WXEntryActivityShareTest.installWeChat(0x21020001);
        String url = "http://web.example/article?key=a12&pid=p12";
        String push = "{\"pushUrl\":\"" + url + "\",\"title\":\"辅食\",\"showBackOrClose\":\"1\",\"hideShareBtn\":\"0\"}";
        ShowPushActivity page = Robolectric.buildActivity(ShowPushActivity.class,
                new Intent(app, ShowPushActivity.class).putExtra("push_json", push)).setup().get();
        // The page's share_detail action sets what the title bar's share button shares and names
        // the JavaScript function to call with the result.
        page.webViewCallback.onJump(page, page.webView, "{\"type\":\"share_detail\",\"url\":\"" + url
                + "\",\"title\":\"辅食\",\"callback\":\"shareDone\"}");

        page.titleView.findViewById(R.id.btn_share).performClick();
        // The sheet is built from the intent the share button actually started.
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        sheet.findViewById(R.id.share_to_firends).performClick();
        // Idling delivers the broadcast. Its pid comes from the shared URL's pid parameter, p12.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("p12", results.get(0).getStringExtra("share_pid"));
        // Building WXEntryActivity with the sheet's intent sends the request and queues two
        // activity starts on the application.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(sheet).getNextStartedActivity()).setup();

        // The answer back to WXEntryActivity is popped first, and the request to the WeChat
        // package comes next.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals("the request went to WeChat", "com.tencent.mm", shadowOf(app).getNextStartedActivity().getPackage());
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Handling the answer makes the page load javascript:shareDone with the result code 0.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:shareDone(0)", shadowOf(page.webView.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void momentsSendsThePageOrOpensTheEditorForAWholeImage() {
        listen();
        ActionData data = new ActionData();
        data.setType("share");
        data.setUrl("http://web.example/detail?key=k7&pid=p7");
        data.setTitle("宝宝推车");
        data.setSummary("轻便推车");
        ShareActivity page = sheet(data.toString());
        page.findViewById(R.id.share_to_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent wx = shadowOf(page).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        // A Moments share puts the summary, not the title, in the title extra.
        assertEquals("轻便推车", wx.getStringExtra("title"));
        assertTrue(wx.getBooleanExtra("isFirendOrCircleTimeline", false));
        // false selects a webpage share rather than a picture.
        assertFalse(wx.getBooleanExtra("isShareWithWebpageOrPic", true));
        assertTrue(results.get(0).hasExtra("fromJS"));

        // With iswholeimage set to 1, the Moments button opens the editor instead of WeChat.
        data.setIswholeimage("1");
        ShareActivity image = sheet(data.toString());
        image.findViewById(R.id.share_to_circle).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent editor = shadowOf(image).getNextStartedActivity();
        assertEquals(ShareEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getStringExtra("web_action_json").contains("\"iswholeimage\":\"1\""));
        assertTrue(editor.hasExtra("fromJS"));
        // The editor was only opened, so no second result was broadcast.
        assertEquals("the editor reports the share itself", 1, results.size());
    }
}
