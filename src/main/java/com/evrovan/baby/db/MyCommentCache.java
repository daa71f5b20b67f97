/*
 * Pages the user's comments from the server, and refresh asks for page 1. fetchPage sends the
 * comment-list request, and MyCommentLoadHandler saves the reply under that page and reports it.
 * loadAll reads the comments that have been stored. getPage and collectKeysWithoutUrl return null.
 */
package com.evrovan.baby.db;

import com.evrovan.baby.db.gen.MyCommentData;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;

import java.util.List;

public class MyCommentCache extends DataCache {

    public MyCommentCache(DataCallback listener, String state) {
        super(listener, state);
    }

    @Override
    public List<MyCommentData> loadAll() {
        return DbManager.getInstance().queryMyComments();
    }

    @Override
    public void fetchPage(int page, final List<String> keys) {
        // The page goes both to the handler and into the job data, and onSuccess reads both.
        HttpJob job = new HttpJob(ApiRequestFactory.buildCommentListRequest(page), new MyCommentLoadHandler(this, page));
        job.setData(page);
        HttpClientManager.getInstance().addJob(job);
    }

    @Override
    public void refresh() {
        fetchPage(1, null);
    }

    @Override
    public <T> List<T> getPage(List list, int page) {
        return null;
    }

    @Override
    public <T> List<T> collectKeysWithoutUrl(List list) {
        return null;
    }
}
