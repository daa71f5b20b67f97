/*
 * Opens ShowPushActivity, which shows a pushed page described by a "push_json" extra. It is opened
 * once through a notification posted by PushNotifier and otherwise directly. The JSON's
 * showBackOrClose and hideShareBtn fields, together with the kind of page in pushUrl, decide which
 * of back, close, share and recommend appear. The "intent_key_from_sys_notification" flag decides
 * whether leaving starts MainActivity or only finishes.
 */
package com.evrovan.baby.activities;

import static com.evrovan.baby.fragment.MyFragmentTest.text;
import static com.evrovan.baby.msg.PullMessageServiceTest.*;
import static com.evrovan.baby.web.WebActionTest.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.evrovan.baby.R;
import com.evrovan.baby.push.PushNotifier;
import com.evrovan.baby.web.ActionData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowPushActivityTest {

    /**
     * A #/detail page gets the recommend button; the #/article page below does not.
     */
    private static final String PRODUCT = "http://h.example/#/detail?id=7";
    private static final String ARTICLE = "http://h.example/#/article?id=8";

    /**
     * Builds the push JSON with the URL and the two flags filled in. pushTitle "新品" is also the
     * key under which the posted notification is found later.
     */
    static String json(String url, String backOrClose, String hideShare) {
        return String.format("{'pushTitle':'新品','pushSummary':'看看','title':'好物','pushUrl':'%s','showBackOrClose':'%s',"
                + "'hideShareBtn':'%s'}", url, backOrClose, hideShare);
    }

    /**
     * Skips the notification and sets both extras directly, so the system-message flag can be
     * chosen.
     */
    private static ShowPushActivity open(String json, boolean fromSystemMessages) {
        return Robolectric.buildActivity(ShowPushActivity.class, new Intent().putExtra("push_json", json)
                .putExtra("intent_key_from_sys_notification", fromSystemMessages)).setup().get();
    }

    private static boolean shown(ShowPushActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theNotificationOpensThePushedProductPage() {
        Context app = RuntimeEnvironment.getApplication();
        new PushNotifier(app).showNotification(json(PRODUCT, "0", "0"));
        // The activity starts from the notification's own Intent, so the extras are the ones
        // PushNotifier wrote.
        ShowPushActivity activity = Robolectric.buildActivity(ShowPushActivity.class,
                notifications(app).get("新品")).setup().get();

        assertEquals(PRODUCT, shadowOf(activity.webView.getWebView()).getLastLoadedUrl());
        // The title bar shows the JSON's "title", not its pushTitle.
        assertEquals("好物", text(activity, R.id.title_text));
        assertTrue(shown(activity, R.id.back));
        assertFalse(shown(activity, R.id.btn_share)); // a product page offers the recommend button instead
        assertTrue(shown(activity, R.id.iv_recommend));

        activity.findViewById(R.id.iv_recommend).performClick();
        Intent recommend = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), recommend.getComponent().getClassName());
        assertEquals(PRODUCT, recommend.getStringExtra("url"));
        // "from_where" is "push" here, against "product_detail" on a detail page.
        assertEquals("push", recommend.getStringExtra("from_where"));

        // back goes through the page's history first, then to the main screen
        shadowOf(activity.webView.getWebView()).pushEntryToHistory(PRODUCT);
        shadowOf(activity.webView.getWebView()).pushEntryToHistory(ARTICLE);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // The back button leaves at once, even with history left, and MainActivity is started
        // because the page did not come from the system-message list.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        next(activity, MainActivity.class);
    }

    @Test
    public void titleShareAndCloseFollowThePushMessage() {
        // showBackOrClose '1' swaps back for close. An article page gets no recommend button.
        ShowPushActivity activity = open(json(ARTICLE, "1", "0"), false);
        assertTrue(shown(activity, R.id.close));
        assertFalse(shown(activity, R.id.iv_recommend));
        // The share button sits to the right of close.
        assertTrue(activity.findViewById(R.id.btn_share).getLeft() >= activity.findViewById(R.id.close).getRight());
        activity.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(ARTICLE, new Gson().fromJson(share.getStringExtra("web_action_json"), ActionData.class).getUrl());
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        next(activity, MainActivity.class);

        // opened from the system-message list: back just closes
        activity = open(json(ARTICLE, "0", "1"), true);
        assertFalse(shown(activity, R.id.btn_share));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
