/*
 * Data source for the user's own recommend list. loadAll reads MyRecommendData rows, and each
 * fetchPage queues a paged list request whose response RecommendResponseHandler stores and
 * reports. The state string is passed to DataCache unchanged.
 */
package com.evrovan.baby.db;

import com.evrovan.baby.db.gen.MyRecommendData;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;

import java.util.List;

public class RecommendLoader extends DataCache {

    public RecommendLoader(DataCallback cb,String state) {
        super(cb,state);
    }

    @Override
    public List<MyRecommendData> loadAll() {
        return DbManager.getInstance().queryMyRecommends();
    }

    @Override
    public void fetchPage(int page, List<String> ids) {
        // ids is never read, so refresh can pass null; the page goes both to the handler and onto
        // the job.
        HttpJob job = new HttpJob(ApiRequestFactory.buildRecommendListRequest(page),
                new RecommendResponseHandler(this,page));
        job.setData(page);
        HttpClientManager.getInstance().addJob(job);
    }

    @Override
    public void refresh() {
        fetchPage(1,null);
    }

    @Override
    public <T> List<T> collectKeysWithoutUrl(List list) {
        return null;
    }

    @Override
    public <T> List<T> getPage(List targetList, int page) {
        return null;
    }

}
