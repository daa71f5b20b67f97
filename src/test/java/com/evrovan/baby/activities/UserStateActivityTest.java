/*
 * Walks the baby-state flow from the profile and checks the result in three places. These are the
 * UserState saved in AppConfigPreferences, the description on MainActivity's my tab, and the
 * cookies the web view gets. UserStateActivity picks a state; states that need details go on to
 * FillInfoActivity, which checks sex and dates and saves. pick and save drive the date dialog and
 * the save button and idle the main looper so their effects land. setUp logs in and opens the my
 * tab, and tearDown waits for the job manager before the next test.
 */
package com.evrovan.baby.activities;

import static com.evrovan.baby.fragment.MyFragmentTest.*;
import static com.evrovan.baby.web.WebActionTest.web;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.login.LoginManager;
import com.google.gson.Gson;
import com.evrovan.baby.pojo.UserState;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.util.BabyAgeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class UserStateActivityTest {

    /**
     * The main screen whose my tab holds the edit button and the description read after each save.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        Routes.get().reset();
        login();
        main = main();
        myTab(main);
    }

    /** The profile's edit button opens the state screen in change mode. */
    private UserStateActivity edit() {
        main.findViewById(R.id.iv_fragment3_editor).performClick();
        return started(main, UserStateActivity.class);
    }

    private static FillInfoActivity fillInfo(UserStateActivity state, int option) {
        state.findViewById(option).performClick();
        // A state that needs details labels the button "下一步" before leading on to
        // FillInfoActivity.
        assertEquals("下一步", text(state, R.id.btn_app_start_just_show));
        state.findViewById(R.id.btn_app_start).performClick();
        return started(state, FillInfoActivity.class);
    }

    /** Picks the date so many days from today in the date dialog; returns it as yyyy-MM-dd. */
    private static String pick(FillInfoActivity fill, int days) {
        // days counts from today; -420 gives a birthday 420 days back and 100 a due date 100 days
        // ahead.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        fill.dateText.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months start at 0, as DatePickerDialog.updateDate expects, so the values pass
        // over unchanged.
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's listener write the date into dateText.
        shadowOf(Looper.getMainLooper()).idle();
        // Same yyyy-MM-dd form as the date field shows, so the result can be compared to the field
        // and the cookie.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static void save(FillInfoActivity fill) {
        fill.findViewById(R.id.btn_app_start).performClick();
        // Idling runs the toast and the finishing that the save posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String description() {
        // The profile refreshes through the main looper, so it is idled before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return text(main, R.id.tv_fragment3_description);
    }

    /** The screens' late answers land in this test, not in the next one's start. */
    @After
    public void tearDown() {
        TestSupport.jobsDone(BabyApplication.getInstance().getJobManager());
    }

    @Test
    public void hasAChildGoesThroughFillInfoAndTheProfileShowsIt() {
        UserStateActivity state = edit();
        FillInfoActivity fill = fillInfo(state, R.id.guid_kids);
        assertEquals("确认修改", text(fill, R.id.btn_app_start_just_show));
        save(fill);
        // An empty form is checked in order: sex first, then the birthday.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        fill.girlButton.performClick();
        save(fill);
        assertEquals("请填写生日", ShadowToast.getTextOfLatestToast());
        String day = pick(fill, -420);
        assertEquals(day, fill.dateText.getText().toString());
        save(fill);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(fill.isFinishing());
        assertTrue(state.isFinishing());
        // The kids option gives type 2 and the girl button sex 1. The saved cookie string joins
        // its parts with ";" and no spaces.
        assertEquals("type=2;sex=1;birthday=" + day, AppConfigPreferences.getUserState().getCookieStr());
        assertEquals(BabyAgeUtils.formatBabyAge(day), description());
    }

    @Test
    public void tryingToConceiveIsSavedAtOnce() {
        // Presets a saved kids state, so the screen opens with that option selected.
        AppConfigPreferences.setUserState(new Gson().fromJson(
                "{type:'2',sex:'0',birthday:'2025-01-01',thisIsSystemDefaultValue:false}", UserState.class));
        UserStateActivity state = edit();
        assertEquals("下一步", text(state, R.id.btn_app_start_just_show)); // the current state is selected
        state.findViewById(R.id.guid_prepare).performClick();
        assertEquals("确认修改", text(state, R.id.btn_app_start_just_show));
        // Trying to conceive needs no details: the state screen saves at once without
        // FillInfoActivity.
        state.findViewById(R.id.btn_app_start).performClick();

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(state.isFinishing());
        assertEquals("0", AppConfigPreferences.getUserState().getType());
        assertEquals("备孕中", description());
    }

    @Test
    public void firstStateFromAToolAsksForTheDueDateAndOpensTheTool() {
        // "jump_in_tools" with a show_detail action for #/grow makes the save open that tool page
        // instead of the success toast.
        Intent tool = new Intent(main, UserStateActivity.class).putExtra("jump_in_tools", "")
                .putExtra("web_action_json", "{\"type\":\"show_detail\",\"url\":\"http://web.example/babyapp3/#/grow\"}");
        UserStateActivity state = Robolectric.buildActivity(UserStateActivity.class, tool).setup().get();
        FillInfoActivity fill = fillInfo(state, R.id.guid_pregnant);
        // Not in change mode, so the button does not read "确认修改".
        assertNotEquals("确认修改", text(fill, R.id.btn_app_start_just_show));
        save(fill);
        assertEquals("请填写预产期", ShadowToast.getTextOfLatestToast());
        String due = pick(fill, 100);
        save(fill);

        assertNotEquals("修改成功", ShadowToast.getTextOfLatestToast());
        ShowDetailActivity grow = started(fill, ShowDetailActivity.class);
        String url = shadowOf(web(grow)).getLastLoadedUrl();
        assertTrue(url.contains("#/grow"));
        // CookieManager joins cookies with "; ", hence the spaces here. The pregnant state gives
        // type 1 with an empty sex and the due date as birthday.
        assertEquals("type=1; sex=; birthday=" + due, startedCookies(grow, url));
        assertEquals("1", AppConfigPreferences.getUserState().getType());
        String line = LoginManager.getInstance().getStatusText(AppConfigPreferences.getUserState());
        // A due date picked 100 days ahead may show as 99 or 100 days left, so either count
        // passes.
        assertTrue(line, line.matches("离宝宝破壳还有(99|100)天"));
        assertEquals(line, description());

        // trying to conceive instead: the page reloads and reads the new state
        UserStateActivity change = edit();
        change.findViewById(R.id.guid_prepare).performClick();
        change.findViewById(R.id.btn_app_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving a new state from another screen reloads the open tool page once, and its cookies
        // then carry type 0 with empty sex and birthday.
        assertEquals(1, shadowOf(web(grow)).getReloadInvocations());
        assertEquals("type=0; sex=; birthday=", startedCookies(grow, url));
    }

    /** The cookies the page at url sees once the web view has started to load it. */
    private static String startedCookies(ShowDetailActivity page, String url) {
        // Calling onPageStarted directly makes the page's WebViewClient set the cookies for url,
        // as a real load would.
        shadowOf(web(page)).getWebViewClient().onPageStarted(web(page), url, null);
        return CookieManager.getInstance().getCookie(url);
    }
}
