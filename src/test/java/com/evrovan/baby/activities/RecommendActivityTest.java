/*
 * Robolectric tests that drive RecommendActivity against the stub server. Each test signs in a
 * seed user, opens the activity from a product detail or from a marked photo, writes a reason and
 * publishes. The tests then check what follows: toasts, the back_to_staff broadcast, the WeChat
 * share, the upload service and the server's feeds. The intent builders set RecommendActivity's
 * static fields before the activity is built, so always build the intent first and then call open.
 * setUp resets the routes and toasts, so a forbid or a toast from one test never reaches the next.
 */
package com.evrovan.baby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.fragment.MyFragmentTest;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.services.UploadPicService;
import com.evrovan.baby.web.ActionData;
import com.evrovan.baby.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    /**
     * A second product page in the stub catalogue, used for the forbidden, stale-token and length
     * cases.
     */
    private static final String P1 = "http://wap.shop.example/item/p1.html";
    /** The one product the second seed user has not recommended yet. */
    private static final String P5 = "http://wap.shop.example/item/p5.html";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starts the shared stub server, and reset clears state such as forbidden accounts.
        TestSupport.server();
        Routes.get().reset();
        ShadowToast.reset();
    }

    private static void login() {
        // Signs in the second seed user through the real login screen, so the activity publishes
        // with a valid token.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_activity_login_phone)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_activity_login_passcode)).setText("spring02");
        login.findViewById(R.id.tv_activity_login_login).performClick();
        TestSupport.waitFor("the login", login::isFinishing);
        // Pops every activity and service intent the sign-in queued, so that started() and
        // getNextStartedService() later see only what RecommendActivity starts.
        while (shadowOf(login).getNextStartedActivity() != null || shadowOf(login).getNextStartedService() != null) {
            // not this test's concern
        }
    }

    private Intent fromDetail(String url) {
        // The static must be set back to 0 here, because fromMarkedPhoto leaves it at 1 for any
        // activity opened later in the same test.
        RecommendActivity.imageSource = 0;
        return new Intent(app, RecommendActivity.class).putExtra("url", url).putExtra("from_where", "product_detail");
    }

    /** From the suggestion page's show_recommend, after a photo was marked at (0.3, 0.6). */
    private Intent fromMarkedPhoto(String url) throws Exception {
        File photo = new File(app.getFilesDir(), "marked");
        // Writes a real 120x120 JPEG, so localImagePath names a file the activity and the upload
        // service can decode.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The activity reads the photo, its path and the mark position from these statics, not
        // from the intent.
        RecommendActivity.imageSource = 1;
        RecommendActivity.localImagePath = photo.getAbsolutePath();
        RecommendActivity.locationX = 0.3f;
        RecommendActivity.locationY = 0.6f;
        // The suggestion page's action carries the product URL and the search query, and the query
        // ends up on the published item.
        ActionData data = new ActionData();
        data.setType("show_recommend");
        data.setRecommendUrl(url);
        data.setQuery("奶瓶");
        return new Intent(app, RecommendActivity.class).putExtra("recommend_data", data).putExtra("from_where", "search_result");
    }

    private static RecommendActivity open(Intent intent) {
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        // The product loads from the server asynchronously, so callers may touch the views only
        // after this returns.
        TestSupport.waitFor("the product", () -> activity.product != null);
        return activity;
    }

    private static void publish(RecommendActivity activity, String reason, String toast) {
        // Clears the toast first, so waiting for a text such as 发布成功 cannot match a toast left by
        // an earlier publish.
        ShadowToast.reset();
        activity.reasonInput.setText(reason);
        activity.findViewById(R.id.tv_publish).performClick();
        TestSupport.waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private Intent started(Class<?> expected) {
        // Pops the next activity the app started and checks its class. If nothing was started,
        // getComponent fails with a NullPointerException.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static JsonObject post(Request request) throws Exception {
        // Sends the request through MyFragmentTest.api and parses the JSON object in the answer.
        return JsonParser.parseString(MyFragmentTest.api(request)).getAsJsonObject();
    }

    @Test
    public void markedPhotoIsPublishedUploadedSharedAndAddedToTheLatestFeed() throws Exception {
        login();
        RecommendActivity activity = open(fromMarkedPhoto(P5));
        // The title and the month and category label come from the product the server returned.
        assertEquals("防胀气吸管杯", ((TextView) activity.findViewById(R.id.rl_title_fragment_list)).getText().toString());
        assertEquals("6个月以上   喂养   ", ((TextView) activity.findViewById(R.id.tv_recommend_month_label)).getText().toString());
        activity.reasonInput.setText("用了半年");
        // With the cursor at 0, the first tag inserts 质量好 in front of the text rather than
        // appending it: 用了半年 becomes 质量好用了半年.
        activity.reasonInput.setSelection(0);
        activity.tagLayout.getChildAt(0).performClick();
        assertEquals("质量好用了半年", activity.reasonInput.getText().toString());
        publish(activity, activity.reasonInput.getText().toString(), "发布成功");

        Item added = null;
        // Scans every broadcast the app sent, and the last back_to_staff intent carrying add_item
        // wins.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("back_to_staff".equals(broadcast.getAction()) && broadcast.hasExtra("add_item")) {
                added = new Gson().fromJson(broadcast.getStringExtra("add_item"), Item.class);
            }
        }
        assertEquals("质量好用了半年", added.getReason());
        assertEquals(RecommendActivity.localImagePath, added.getRecommendPhoto());
        // queryx holds the mark's x position as text, so 0.3f becomes "0.3".
        assertEquals("0.3", added.getQueryx());
        // The WeChat share links to a detail page whose key starts with r and uses the local photo
        // as its image.
        Intent share = started(WXEntryActivity.class);
        assertTrue(share.getStringExtra("webpageUrl").contains("#/detail?key=r"));
        assertEquals(RecommendActivity.localImagePath, share.getStringExtra("imageUrl"));

        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadPicService.class.getName(), upload.getComponent().getClassName());
        // infok carries the product id taken from P5's URL.
        assertEquals("p5", upload.getStringExtra("infok"));
        // handleIntent runs the upload synchronously, so the server has the recommendation before
        // the feeds are queried.
        Robolectric.buildIntentService(UploadPicService.class, upload).create().handleIntent();
        JsonObject latest = post(ApiRequestFactory.buildLatestRequest()).getAsJsonArray("datalist").get(0).getAsJsonObject();
        assertEquals("质量好用了半年", latest.get("reason").getAsString());
        assertEquals("奶瓶", latest.get("query").getAsString());
        // The feed shows the uploaded photo's server URL, not the local path.
        assertTrue(latest.get("recommendPhoto").getAsString().startsWith("http://img.babyapp.example/upload/"));
        assertTrue(post(ApiRequestFactory.buildRecommendListRequest(1)).toString().contains(latest.get("id").getAsString()));

        // the WeChat share's answer brings the user back to the main screen
        app.sendBroadcast(new Intent("action_share_wx_result").putExtra("share_wx_result", "0"));
        // The receiver answers on the main looper, so wait until an activity has actually been
        // started.
        TestSupport.waitFor("the main screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        started(MainActivity.class);
    }

    @Test
    public void publishAnswersDecideWhatFollows() throws Exception {
        login();
        RecommendActivity detail = open(fromDetail(P5));
        // A reason of only spaces counts as empty.
        publish(detail, "  ", "请填写推荐理由");
        // without the Moments share, success goes back to the main screen; nothing to upload
        detail.findViewById(R.id.iv_share).performClick();
        publish(detail, "不漏水", "发布成功");
        started(MainActivity.class);
        assertNull(shadowOf(app).getNextStartedService());

        // the same product again, with a marked photo: refused, and the photo is not uploaded
        publish(open(fromMarkedPhoto(P5)), "还是很好", "您已经推荐过这个商品了");
        assertNull(shadowOf(app).getNextStartedService());

        // From here on the server refuses this account's recommendations.
        Routes.get().forbid("13800000002");
        publish(open(fromDetail(P1)), "好用", "您已被禁止发布推荐");

        // a token the server no longer knows: sign in again
        RecommendActivity stale = open(fromDetail(P1));
        // Opening succeeded with the old token; reset then drops the server's sessions and the
        // forbid, so the publish below is answered with a token error.
        Routes.get().reset();
        stale.reasonInput.setText("好用");
        stale.findViewById(R.id.tv_publish).performClick();
        // The login screen is started from the network callback, so peek until it appears before
        // popping it.
        TestSupport.waitFor("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(started(LoginActivity.class).hasExtra("tokenError"));
    }

    @Test
    public void tagsStopShortOfTwoHundredCharacters() {
        // Runs without signing in: the length rule is checked locally, before anything is sent.
        RecommendActivity activity = open(fromDetail(P1));
        // 196 characters leave room for 4 more. Tag 2 does not fit and is refused with a toast,
        // while tag 0 (质量好, 3 characters) fits: 196 + 3 = 199.
        activity.reasonInput.setText(new String(new char[196]).replace('\0', 'a'));
        activity.tagLayout.getChildAt(2).performClick();
        assertEquals("亲，不能超过200个字符哦", ShadowToast.getTextOfLatestToast());
        activity.tagLayout.getChildAt(0).performClick();
        assertEquals("199/200", activity.countText.getText().toString());
    }
}
