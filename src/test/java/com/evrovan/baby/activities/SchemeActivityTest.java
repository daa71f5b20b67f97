package com.evrovan.baby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.evrovan.baby.web.ActionData;
import com.evrovan.baby.web.WebActionTest;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    private static Intent link(String host, String json) throws Exception {
        // The JSON passes through WebActionTest.j and is URL-encoded into the data parameter. The
        // BROWSABLE category makes the link match the filter a browser would use.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("babyapp://" + host + "?data="
                + URLEncoder.encode(WebActionTest.j(json), "UTF-8"))).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    @Test
    public void showLinkOpensThirdWebActivity() throws Exception {
        Intent link = link("open", "{'type':'show','url':'http://web.example/event','title':'活动'}");
        // Resolves through the package manager, so the manifest's intent filter is tested, not
        // just the activity.
        assertEquals(SchemeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertEquals(ThirdWebActivity.class.getName(), next.getComponent().getClassName());
        // The whole action travels as JSON in web_action_json, and the title travels in its own
        // extra.
        assertEquals("http://web.example/event", new Gson().fromJson(next.getStringExtra("web_action_json"), ActionData.class).getUrl());
        assertEquals("活动", next.getStringExtra("web_action_show_title_text"));
        assertTrue(scheme.isFinishing());
    }

    @Test
    public void otherLinksOpenTheAppAndANewLinkIsRead() throws Exception {
        ActivityController<SchemeActivity> c = Robolectric.buildActivity(SchemeActivity.class,
                link("open", "{'type':'show_detail','url':'http://web.example/d'}")).setup();
        assertEquals(MainActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());

        // Delivers a second link to the same running activity, which must act on it instead of the
        // link it was created with.
        c.newIntent(link("open", "{'type':'show','url':'http://web.example/new'}"));
        assertEquals(ThirdWebActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());

        // Any host other than open is ignored: nothing starts and the activity still finishes.
        SchemeActivity other = Robolectric.buildActivity(SchemeActivity.class, link("elsewhere", "{'type':'show'}")).setup().get();
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }
}
