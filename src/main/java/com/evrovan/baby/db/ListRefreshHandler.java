/*
 * Handles the reply to ListDataCache.refresh, which fetched the full list for the cache key. It
 * parses the body, merges it with merge2partDataByKey, replaces the stored rows through saveItems,
 * and reports the saved count and a new page count. It then writes the sliders and delivers the
 * parsed data as page 0. Every error here is reported against page 0.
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
import java.util.List;

class ListRefreshHandler implements HttpJobCallback {
    final ListDataCache cache;

    ListRefreshHandler(ListDataCache cache) {
        this.cache = cache;
    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        ListItem item = null;
        try {
            item = new Gson().fromJson(reader, ListItem.class);
            // An empty body parses to null and ends here without calling the listener.
            if (item == null) {
                return;
            }
        } catch(Exception e) {
            e.printStackTrace();
            if (cache.listener != null) {
                cache.listener.onError(0, ErrorMsg.Error_JSON_FORMAT);
            }
            return;
        }

        List<ListData> data = item.getDatalist();

        if (data == null || data.size() <= 0) {
            // An empty data list ends the method without any callback and leaves the stored rows
            // as they were.
            return;
        }
        List<ListData> merged = item.merge2partDataByKey();

        // refreshLock keeps startLoad and ListLoadHandler from reading the rows while they are
        // being replaced.
        synchronized (cache.refreshLock) {
            int saved = cache.saveItems(merged);
            if (cache.listener != null) {
                cache.listener.onSaved(saved);
            }
            if (cache.listener != null) {
                List items = cache.loadAll();
                // The page count is taken from the rows read back after the save. For example, 23
                // rows give ceil(2.3) = 3 pages.
                int page_count = (int) Math.ceil(items.size() * 1.0F / 10.0F);
                cache.listener.onTotalCount(page_count);
            }
        }

        if (item != null && item.hasSlider()) {
            List<ListSlider> sliders = item.getSlider();
            if (sliders != null && sliders.size() > 0) {
                String json = new Gson().toJson(sliders);
                try {
                    CommonUtils.writeFileText(StoragePaths.getSliderListDir(), json, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (cache.listener != null) {
            // Page 0 receives the data list as it was parsed, not the merged list that was saved.
            cache.listener.onSuccess(0, data);
        }
    }

    @Override
    public void onJobCancelled(HttpJob job) {
    }

    @Override
    public void onFailure(HttpJob job) {
        if (cache.listener != null) {
            // Any network failure is reported as ERROR_NO_NET for page 0.
            cache.listener.onError(0, ErrorMsg.ERROR_NO_NET);
        }
    }
}
