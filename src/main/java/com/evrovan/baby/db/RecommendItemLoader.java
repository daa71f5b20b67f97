/*
 * Data source for recommended items kept as Item rows. loadAll and the insert and update methods
 * go straight to DbManager. refresh queues the index request handled by
 * RecommendFullResponseHandler, and fetchPage queues a request for specific ids handled by
 * RecommendItemResponseHandler. The tools, sliders and lastUpdate fields are package-visible and
 * are written directly by RecommendFullResponseHandler.
 */
package com.evrovan.baby.db;

import android.text.TextUtils;

import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.pojo.Slider;
import com.evrovan.baby.pojo.Tool;

import java.util.ArrayList;
import java.util.List;

public class RecommendItemLoader extends DataCache {
    List<Tool> tools;
    List<Slider> sliders;
    String lastUpdate;
    public RecommendItemLoader(DataCallback cb) {
        super(cb);
    }

    @Override
    public List<Item> loadAll() {
        return DbManager.getInstance().loadItems();
    }

    public void release() {

    }

    public void saveItems(List list){
        // Null or empty lists are skipped; anything else goes to updateItems as given.
        if(list == null || list.size()== 0){
            return;
        }
        DbManager.getInstance().updateItems(list);
    }

    public int insertItems(List list){
        return DbManager.getInstance().saveItems(list);
    }

    @Override
    public void fetchPage(int page, List<String> ids) {
        // ids must not be null. The page is stored as the job's data so the handler can pick and
        // report the right page.
        String[] idArray = ids.toArray(new String[0]);
        HttpJob job = new HttpJob(ApiRequestFactory.buildSelectedDataRequest(idArray),
                new RecommendItemResponseHandler(this));
        job.setData(page);
        HttpClientManager.getInstance().addJob(job);
    }

    @Override
    public void refresh() {
        HttpJob job = new HttpJob(ApiRequestFactory.buildSelectedIndexRequest(),
                new RecommendFullResponseHandler(this));
        HttpClientManager.getInstance().addJob(job);
    }

    @Override
    public List<String> collectKeysWithoutUrl(List list) {
        List<String> result = new ArrayList<String>();

        for (Item item : (List<Item>) list) {
            if (item != null &&
                    TextUtils.isEmpty(item.getUrl()) &&
                    TextUtils.isEmpty(item.getInfoStr())) {
                result.add(item.getId());
            }
        }

        return result;
    }

    @Override
    public List<Item> getPage(List targetList, int page) {
        List<Item> items = new ArrayList<Item>();
        for (Item item : (List<Item>) targetList) {
            int idx = item.getOrderIndex();
            // Same ten-per-page rule as ItemLoader.getPage: page 0 keeps orderIndex 0 to 9.
            if (idx >= page * 10 && idx < (page + 1) * 10) {
                items.add(item);
            }
        }
        return items;
    }
}
