/*
 * These tests cover the list tab's data path. ListItem.merge2partDataByKey joins a key index with
 * content rows, and DbManager.replaceListData and queryListData store those rows per class key.
 * ListDataCache then pages over the stored rows and fetches missing content from the server by
 * key. Its Recorder writes each callback as text that await() polls for, and it keeps the last
 * page's rows for inspection.
 */
package com.evrovan.baby.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrovan.baby.TestSupport;
import com.evrovan.baby.db.gen.ListData;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.pojo.ListItem;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.Routes;

/** The list tab's cache: the key merge, the stored rows and the paging rules. */
@RunWith(RobolectricTestRunner.class)
public class ListDataCacheTest {

    /** Records what the cache reports, on whichever thread it reports. */
    static class Recorder implements DataCache.DataCallback {
        /**
         * A synchronized list, because callbacks add to it from worker threads while await() reads
         * it from the test thread.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Volatile so that the test thread sees the page most recently delivered.
         */
        volatile List<ListData> last;

        public void onSuccess(int page, List data) {
            last = data;
            events.add("page " + page + ": " + data.size());
        }

        public void onError(int page, ErrorMsg errorMsg) {
            events.add("error " + page + ": " + errorMsg.name());
        }

        public void onTotalCount(int count) {
            events.add("pages " + count);
        }

        public void onStateChanged(int state) {
        }

        public void onSaved(int count) {
            // Records how many rows the cache stored, for example "saved 12" after the first load.
            events.add("saved " + count);
        }

        void await(String event) {
            TestSupport.waitFor(event, () -> events.contains(event));
        }
    }

    /**
     * Only a key and a class key, with no content, like one entry of the key index.
     */
    static ListData row(String key, String classkey) {
        ListData d = new ListData();
        d.setKey(key);
        d.setClasskey(classkey);
        return d;
    }

    @Test
    public void keyIndexMergesWithContentAndReplacesStoredRows() {
        // Single-quoted JSON is accepted because Gson's fromJson reads leniently. The datalist
        // gives content for "c" and "a" only, in a different order from the keys.
        ListItem item = new Gson().fromJson("{'keys':[{'key':'a','classkey':'x'},{'key':'b','classkey':'x'},"
                + "{'key':'c','classkey':'y'}],'datalist':[{'key':'c','title':'C','url':'u/c'},"
                + "{'key':'a','classkey':'z','title':'A','url':'u/a'}]}", ListItem.class);
        // The result follows the order of the keys (a, b, c), and content is matched by key
        // whatever its position in the datalist.
        List<ListData> merged = item.merge2partDataByKey();
        assertEquals(3, merged.size());
        assertEquals("A", merged.get(0).getTitle());
        // When content exists, its class key "z" wins over the index's "x".
        assertEquals("z", merged.get(0).getClasskey());
        // "b" has no content, so its url stays null and it keeps the index's class key.
        assertNull(merged.get(1).getUrl());
        assertEquals("x", merged.get(1).getClasskey());
        assertEquals("y", merged.get(2).getClasskey());
        // The order index is the key's position in the index: "c" is third, so 2.
        assertEquals(2, (int) merged.get(2).getOrderIndex());

        DbManager db = DbManager.getInstance();
        // A null class key replaces the rows of every class; the return value is the number of
        // rows stored.
        assertEquals(3, db.replaceListData(merged, null));
        // b's row id is kept so the test can show later that the row was reused rather than
        // inserted again.
        long bId = db.queryListData("x").get(0).get_id();
        // a new index for all classes drops a, keeps b's row, and orders by position
        List<ListData> next = new ArrayList<ListData>();
        next.add(row("c", "y"));
        next.add(row("b", "x"));
        assertEquals(2, db.replaceListData(next, null));
        List<ListData> stored = db.queryListData(null);
        assertEquals(2, stored.size());
        // The order now comes from the new index, so "c" comes before "b".
        assertEquals("c", stored.get(0).getKey());
        assertEquals(bId, (long) stored.get(1).get_id());
        // one class's index leaves the others alone
        List<ListData> onlyX = new ArrayList<ListData>();
        onlyX.add(row("d", "x"));
        // With class key "x", only x rows are replaced: "b" gives way to "d" and "c" under "y" is
        // untouched, so two rows remain.
        db.replaceListData(onlyX, "x");
        assertEquals("c", db.queryListData("y").get(0).getKey());
        assertEquals("d", db.queryListData("x").get(0).getKey());
        assertEquals(2, db.queryListData(null).size());
    }

    @Test
    public void pagesComeFromStoredRowsAndMissingContentIsFetched() throws Exception {
        TestSupport.server();
        Routes.get().reset();
        Recorder r = new Recorder();
        ListDataCache cache = new ListDataCache(r);
        // nothing stored: only the first page asks the server
        cache.load(1, null);
        r.await("error 1: ERROR_HTTP_PARAM");
        cache.load(0, null);
        r.await("page 0: 10");
        // The index has 12 keys. With 10 rows per page that makes 2 pages, with 2 rows on page 1.
        assertTrue(r.events.contains("saved 12"));
        assertTrue(r.events.contains("pages 2"));

        // page 1 holds stored keys without content, fetched by keys and picked by order index
        cache.load(1, null);
        r.await("page 1: 2");
        // Page 1 starts at the eleventh key, "l11", and its content is fetched by key, which fills
        // in the url.
        assertEquals("l11", r.last.get(0).getKey());
        assertTrue(r.last.get(1).getUrl().endsWith("id=l12"));
        cache.load(2, null);
        // Page 2 begins past the twelfth key, so it is an empty success.
        r.await("page 2: 0");

        // a stored key the server no longer has
        ListData gone = row("gone", "toy");
        // Order index 12 puts "gone" on page 1, after l11 (10) and l12 (11). It is inserted
        // through the DAO so that no merge runs.
        gone.setOrderIndex(12);
        DbManager.getInstance().getDaoSession().getListDataDao().insert(gone);
        cache.load(1, null);
        // The server has no content for "gone", and the test expects the whole page to be reported
        // as a server error.
        r.await("error 1: ERROR_SERVER");
    }
}
