/*
 * Tests the comment editor as a detail page's JS bridge opens it. A comment action starts
 * CommentActivity, whose title-bar button sends the text, and the page's callback cb then gets 0
 * for success or 1 for failure. Page, script and callback helpers come from WebActionTest, and
 * signing in comes from MyFragmentTest.
 */
package com.evrovan.baby.activities;

import static com.evrovan.baby.web.WebActionTest.ITEM;
import static com.evrovan.baby.web.WebActionTest.awaitCb;
import static com.evrovan.baby.web.WebActionTest.detail;
import static com.evrovan.baby.web.WebActionTest.js;
import static com.evrovan.baby.web.WebActionTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.fragment.MyFragmentTest;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.view.TitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Routes;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Before
    public void setUp() throws Exception {
        // Starts the server and resets the shared routes, so settings left by another test do not
        // carry over.
        TestSupport.server();
        Routes.get().reset();
    }

    /** The page asks for a comment; the editor opens as the bridge starts it. */
    private static CommentActivity editor(ShowDetailActivity page) {
        js(page, "{'type':'comment','callback':'cb','url':'" + ITEM + "','k':'s1'}");
        Intent intent = shadowOf(page).getNextStartedActivity();
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private static void send(CommentActivity editor) {
        ((TitleView) editor.findViewById(R.id.comment_title)).rightText.performClick();
    }

    @Test
    public void commentIsSentAndThePageIsTold() throws Exception {
        MyFragmentTest.login();
        ShowDetailActivity page = detail(ITEM);
        CommentActivity editor = editor(page);
        editor.commentEditText.setText("刻度清楚，很好用");
        // The counter shows characters typed against the 140-character limit; the sample text has
        // 8.
        assertEquals("8/140", editor.textCountView.getText().toString());
        send(editor);
        awaitCb(page, ITEM, "0");
        // On success the page is reloaded exactly once.
        assertEquals(1, shadowOf(web(page)).getReloadInvocations());
        assertTrue(editor.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lengthAndBadToken() {
        ShowDetailActivity page = detail(ITEM);
        CommentActivity editor = editor(page);
        // 150 copies of one character, of which the field keeps 140, and the counter agrees.
        editor.commentEditText.setText(new String(new char[150]).replace('\0', '字'));
        assertEquals(140, editor.commentEditText.getText().length());
        assertEquals("140/140", editor.textCountView.getText().toString());

        // Signs in with a token the server turns down, so sending fails: the page gets 1, and the
        // editor stays open while sign-in starts with a tokenError flag.
        LoginManager.getInstance().loginWithPhone("13800000001", "spring01", "stale-token");
        editor.commentEditText.setText("好用");
        send(editor);
        awaitCb(page, ITEM, "1");
        Intent login = shadowOf(editor).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.hasExtra("tokenError"));
        assertFalse(editor.isFinishing());
    }
}
