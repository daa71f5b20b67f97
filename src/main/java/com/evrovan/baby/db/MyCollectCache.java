/*
 * Pages the user's collected items from the server, and refresh asks for page 1. fetchPage sends
 * the collect-list request for a page, and MyCollectLoadHandler stores the reply under that page
 * and reports it. loadAll reads the collects that have been stored. getPage and
 * collectKeysWithoutUrl return null.
 */
package com.evrovan.baby.db;

import com.evrovan.baby.db.gen.MyCollectData;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;

import java.util.List;

public class MyCollectCache extends DataCache {

    public MyCollectCache(DataCallback listener, String state) {
        super(listener, state);
    }

    @Override
    public List<MyCollectData> loadAll() {
        return DbManager.getInstance().queryMyCollects();
    }

    @Override
    public void fetchPage(int page, final List<String> keys) {
        // The page is given both to the handler and as the job data, and both values reach
        // onSuccess.
        HttpJob job = new HttpJob(ApiRequestFactory.buildCollectListRequest(page), new MyCollectLoadHandler(this, page));
        job.setData(page);
        HttpClientManager.getInstance().addJob(job);
    }

    @Override
    public void refresh() {
        fetchPage(1, null);
    }

    @Override
    public List<MyCollectData> getPage(List list, int page) {
        return null;
    }

    @Override
    public List<String> collectKeysWithoutUrl(List all) {
        return null;
    }
}
