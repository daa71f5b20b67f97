/*
 * Keeps the list rows for one key in the local database and serves them to DataCache in pages of
 * 10. loadAll reads every row for the key, getPage cuts one page out of them, and
 * collectKeysWithoutUrl names the rows on that page that have no url. fetchPage asks the server
 * for just those keys and hands the reply to ListLoadHandler. refresh requests the whole list for
 * the key and hands it to ListRefreshHandler, which stores it through saveItems.
 */
package com.evrovan.baby.db;

import android.text.TextUtils;

import com.evrovan.baby.db.gen.ListData;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;

import java.util.ArrayList;
import java.util.List;

public class ListDataCache extends DataCache {

    public ListDataCache(DataCallback listener) {
        super(listener);
    }

    @Override
    public List<ListData> loadAll() {
        return DbManager.getInstance().queryListData(key);
    }

    public void reset() {

    }

    public int saveItems(List items) {
        // Replaces the stored rows for the current key with the given items and returns the count
        // that DbManager reports, which ListRefreshHandler passes on through onSaved.
        return DbManager.getInstance().replaceListData(items, key);
    }

    @Override
    public void fetchPage(final int page, final List<String> keys)  {
        // The one-argument constructor leaves the state at "0", so startLoad calls this only with
        // the non-empty list from collectKeysWithoutUrl.
        String[] keysArray = keys.toArray(new String[0]);

        HttpJob job = new HttpJob(ApiRequestFactory.buildWxListDataRequest(keysArray), new ListLoadHandler(this));
        // The page goes into the job data so that ListLoadHandler knows which page the reply
        // answers.
        job.setData(page);
        HttpClientManager.getInstance().addJob(job);
    }

    @Override
    public void refresh() {
        HttpJob job = new HttpJob(ApiRequestFactory.buildWxListRequest(key), new ListRefreshHandler(this));
        HttpClientManager.getInstance().addJob(job);
    }
    @Override
    public List<ListData> getPage(List list, int page) {
        // Example with 25 rows: page 2 gives 20 to 25, which is five rows. Page 3 gives start 30
        // and end 25, so the check below fails and an empty list is returned.
        int startIndex = page * 10;
        int endIndex = Math.min((page + 1) * 10, list.size());

        List data = new ArrayList();
        if (startIndex >= 0 && endIndex >= 0 && startIndex <= endIndex) {
            try {
                // subList returns a view backed by the list from loadAll, not a copy.
                data = list.subList(startIndex, endIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    public List<String> collectKeysWithoutUrl(List list) {
        List<String> keys = new ArrayList<String>();
        for (Object object : list) {
            ListData row = (ListData) object;
            // A row whose url is null or empty counts as missing. Null rows are skipped.
            if (row != null && TextUtils.isEmpty(row.getUrl())) {
                keys.add(row.getKey());
            }
        }
        return keys;
    }

}
