/*
 * These tests drive DataCache subclasses through a Recorder that logs each callback as "page:size"
 * or "page:ERRORNAME". Loads report from other threads, so each step polls for the expected event
 * with TestSupport.waitFor instead of asserting right away. The tests cover four things:
 * ItemLoader's database-backed refresh and its offline fallback, MyLikeCache paging behind a
 * login, the three server-only caches turning an empty body into ERROR_SERVER, and DbManager's
 * merge of id-only NewStaff rows with stored content. Interceptors added to the shared OkHttp
 * client are removed after every test.
 */
package com.evrovan.baby.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evrovan.baby.TestSupport;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.db.gen.NewStaff;
import com.evrovan.baby.fragment.HomeTabTest;
import com.evrovan.baby.fragment.MyFragmentTest;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.pojo.Topic;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Routes;

/** DataCache's two kinds of caches: rows kept in the database ("0") and pages only from the server ("1"). */
@RunWith(RobolectricTestRunner.class)
public class DataCacheTest {

    /** Records what a cache reports, as "page:rows" or "page:error". */
    static class Recorder implements DataCache.DataCallback {
        /**
         * Kept in arrival order; tests clear it between phases so that has() only sees events from
         * later loads.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Each successful data list, so a test can look at the rows of the most recent page.
         */
        final List<List> pages = new ArrayList<>();
        /**
         * Stays -1 until onTotalCount is called; it holds the last total the cache reported.
         */
        int pageCount = -1;

        /**
         * Synchronized because callbacks may arrive on a worker thread while waitFor polls has().
         * A null list is logged as "null", which is how a page past the end shows up ("3:null").
         */
        public synchronized void onSuccess(int page, List data) {
            events.add(page + ":" + (data == null ? "null" : data.size()));
            pages.add(data);
        }

        public synchronized void onError(int page, ErrorMsg errorMsg) {
            events.add(page + ":" + errorMsg.name());
        }

        public void onTotalCount(int count) {
            pageCount = count;
        }

        public void onStateChanged(int state) {
        }

        public void onSaved(int count) {
        }

        synchronized boolean has(String event) {
            return events.contains(event);
        }
    }

    @Before
    public void server() throws IOException {
        TestSupport.server();
        // Route state is reset so each test starts from the same server data, for example with
        // none of the likes an earlier test added.
        Routes.get().reset();
    }

    /** Answers every request with an empty body. */
    static final Interceptor EMPTY = chain -> new Response.Builder().request(chain.request())
            .protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(ResponseBody.create(MediaType.parse("application/json"), "")).build();

    /**
     * The client is a shared singleton, so an interceptor left in place would affect every later
     * test. Removing one that was never added leaves the list unchanged.
     */
    @After
    public void online() {
        HttpClientManager.getInstance().getOkHttpClient().interceptors().remove(HomeTabTest.OFFLINE);
        HttpClientManager.getInstance().getOkHttpClient().interceptors().remove(EMPTY);
    }

    @Test
    public void databaseCacheRefreshesPagesLocallyAndServesOffline() {
        Recorder r = new Recorder();
        ItemLoader loader = new ItemLoader(r);
        // Page 0 is the refresh: it must report five rows and also store them, which the next
        // assertion checks through the database.
        loader.startLoad(0);
        TestSupport.waitFor("the refresh", () -> r.has("0:5"));
        assertEquals(5, DbManager.getInstance().loadNewStaffs().size());
        // Page 1 lies beyond the ids the refresh returned, so it reports an empty list rather than
        // an error.
        loader.startLoad(1);
        TestSupport.waitFor("the page past the ids", () -> r.has("1:0"));

        // offline: page 0 comes from the database, the refresh reports no network
        HttpClientManager.getInstance().getOkHttpClient().interceptors().add(HomeTabTest.OFFLINE);
        // Cleared so that the "0:5" awaited below can only come from the offline load.
        r.events.clear();
        loader.startLoad(0);
        // Offline, page 0 gives two events: the stored rows and ERROR_NO_NET from the failed
        // refresh. The wait needs both, in either order.
        TestSupport.waitFor("the stored page", () -> r.has("0:5") && r.has("0:ERROR_NO_NET"));
        assertEquals(1, r.pageCount);
        // The first stored row, "s8", is the same first row the online refresh showed.
        assertEquals("s8", ((Item) r.pages.get(r.pages.size() - 1).get(0)).getId());
    }

    @Test
    public void serverCachePagesFromOneAndAsksForLogin() throws IOException {
        Recorder r = new Recorder();
        MyLikeCache likes = new MyLikeCache(r, "1");
        // Before login the server rejects the request, and the cache reports the token error for
        // the requested page.
        likes.startLoad(1);
        TestSupport.waitFor("the token error", () -> r.has("1:ERROR_QUERY_TOKEN_ERROR"));

        MyFragmentTest.login();
        // Eleven likes, s1 to s11, so the list runs one row past a full page of 10.
        for (int i = 1; i <= 11; i++) {
            String url = "http://wap.mall.example/babyapp3/#/detail?key=s" + i + "&pid=s" + i;
            MyFragmentTest.api(ApiRequestFactory.buildAgreeAddRequest(url, "s" + i, ""));
        }
        likes.startLoad(1);
        TestSupport.waitFor("page 1", () -> r.has("1:10"));
        // For this cache the total is the number of likes (11), whereas ItemLoader reported 1 for
        // its five rows.
        assertEquals(11, r.pageCount);
        likes.startLoad(2);
        // Page 2 holds the remainder: 11 - 10 = 1 row.
        TestSupport.waitFor("page 2", () -> r.has("2:1"));
        likes.startLoad(3);
        // Asking past the end is reported as a success with a null list, not as an error.
        TestSupport.waitFor("past the end", () -> r.has("3:null"));
        r.events.clear();
        // After reaching the end, page 1 must still load again and give the same 10 rows.
        likes.startLoad(1);
        TestSupport.waitFor("page 1 again", () -> r.has("1:10"));
    }

    @Test
    public void serverCachesReportAnEmptyBodyAsAServerError() {
        Recorder r = new Recorder();
        // From here on every request gets a 200 response with an empty JSON body.
        HttpClientManager.getInstance().getOkHttpClient().interceptors().add(EMPTY);
        for (DataCache cache : Arrays.asList(new MyLikeCache(r, "1"), new MyCommentCache(r, "1"),
                new MyCollectCache(r, "1"))) {
            // Cleared for each cache so the string comparison below sees only this cache's events.
            r.events.clear();
            cache.startLoad(1);
            TestSupport.waitFor(cache.getClass().getSimpleName(), () -> !r.events.isEmpty());
            // Exactly one event is expected: an empty body counts as a server error, neither a
            // success nor a network error.
            assertEquals("[1:ERROR_SERVER]", r.events.toString());
        }
    }

    /**
     * With a null url the title is null too, which gives an id skeleton with no content, like the
     * entries of a refresh index.
     */
    static NewStaff staff(String id, String url, String updatetime) {
        NewStaff s = new NewStaff();
        s.setId(id);
        s.setUrl(url);
        s.setTitle(url == null ? null : "title " + id);
        s.setUpdatetime(updatetime);
        return s;
    }

    @Test
    public void refreshMergeKeepsContentCountsNewRowsAndRebuildsTopics() {
        DbManager db = DbManager.getInstance();
        NewStaff a = staff("a", "http://x/a", "1");
        Topic topic = new Topic();
        topic.setUrl("http://x/topic");
        a.setTopics(new Topic[]{topic});
        // saveNewStaffs returns the number of rows that are new: both a and b are new, so 2.
        assertEquals(2, db.saveNewStaffs(new ArrayList<>(Arrays.asList(a, staff("b", "http://x/b", "1")))));

        // an id skeleton keeps stored content while the updatetime is unchanged; only "c" is new
        List<NewStaff> index = new ArrayList<>(Arrays.asList(staff("c", "http://x/c", "1"),
                staff("a", null, "1"), staff("b", null, "2")));
        // Only "c" is new, so 1. "a" keeps its stored content because its updatetime is still "1".
        // "b" went from "1" to "2", so its stored title is dropped.
        assertEquals(1, db.saveNewStaffs(index));
        List<NewStaff> stored = db.loadNewStaffs();
        // Stored order follows the index (c, a, b), not the order in which rows were first saved.
        assertEquals("c", stored.get(0).getId());
        assertEquals("title a", stored.get(1).getTitle());
        assertNull(stored.get(2).getTitle());
        // The topics stored with "a" survive the merge with its skeleton.
        assertEquals("http://x/topic", stored.get(1).getTopics()[0].getUrl());

        // content for unknown ids is skipped, known ids are updated in place
        db.updateNewStaffs(new ArrayList<>(Arrays.asList(staff("zz", "http://x/zz", "1"), staff("b", "http://x/b2", "2"))));
        stored = db.loadNewStaffs();
        // The unknown "zz" added no row, so there are still three.
        assertEquals(3, stored.size());
        assertEquals("http://x/b2", stored.get(2).getUrl());
    }
}
