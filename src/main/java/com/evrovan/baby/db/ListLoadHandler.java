/*
 * Handles the server reply to ListDataCache.fetchPage, which asked for the rows of one page that
 * lacked a url. It parses the body with Gson, saves the returned rows under the cache key, reads
 * all rows for the key back, and keeps those whose order index falls inside the page. Sliders in
 * the reply are written to the slider file, and then the page goes to the listener. The save and
 * re-read hold refreshLock, so they do not interleave with startLoad's read or with
 * ListRefreshHandler's replace.
 */
package com.evrovan.baby.db;

import com.google.gson.Gson;
import com.evrovan.baby.db.gen.ListData;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.pojo.ListItem;
import com.evrovan.baby.pojo.ListSlider;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.StoragePaths;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

class ListLoadHandler implements HttpJobCallback {
    final ListDataCache cache;

    ListLoadHandler(ListDataCache cache) {
        this.cache = cache;
    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        // fetchPage stored the page as the job data.
        int page = (Integer) job.getData();

        ListItem item = null;
        try {
            item = new Gson().fromJson(reader, ListItem.class);
            // An empty body parses to null, and the method ends here without calling the listener.
            if (item == null) {
                return;
            }
        } catch(Exception e) {
            e.printStackTrace();
            if (cache.listener != null) {
                cache.listener.onError(page, ErrorMsg.Error_JSON_FORMAT);
            }
            return;
        }

        List<ListData> data = item.getDatalist();

        // A reply without rows is reported as ERROR_SERVER for the page, and nothing is saved.
        if (data == null || data.size() <= 0) {
            if (cache.listener != null) {
                cache.listener.onError(page, ErrorMsg.ERROR_SERVER);
            }
            return;
        }

        List result;
        synchronized (cache.refreshLock) {
            DbManager.getInstance().saveListData(data, cache.key);
            List<ListData> items = DbManager.getInstance().queryListData(cache.key);
            // Rows are picked by their stored order index, not by their position in the list. For
            // example, page 1 keeps the rows with index 10 through 19.
            int page_start = page * 10;
            int page_end = (page + 1) * 10;
            result = new ArrayList();
            for (ListData row : items) {
                int index = row.getOrderIndex();
                if (index >= page_start && index < page_end) {
                    result.add(row);
                }
            }
        }

        // Sliders are written after the lock is released and before the page is delivered. They do
        // not change result.
        if (item != null && item.hasSlider()) {
            List<ListSlider> sliders = item.getSlider();
            if (sliders != null && sliders.size() > 0) {
                String json = new Gson().toJson(sliders);
                CommonUtils.writeFileText(StoragePaths.getSliderListDir(), json, false);
            }
        }
        if (cache.listener != null) {
            cache.listener.onSuccess(page, result);
        }
    }

    @Override
    public void onJobCancelled(HttpJob job) {
    }

    @Override
    public void onFailure(HttpJob job) {
        int page = (Integer) job.getData();
        if (cache.listener != null) {
            cache.listener.onError(page, ErrorMsg.ERROR_NO_NET);
        }
    }
}
