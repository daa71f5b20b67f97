/*
 * Handles the server reply for one page of the user's likes. After the Gson parse, ret "200" with
 * rows saves them under the page and delivers them with the server's page count. "200" without a
 * data section, or "414", delivers null. "199" reports ERROR_QUERY_TOKEN_ERROR, and any other code
 * reports ERROR_SERVER. A failed request reports ERROR_NO_NET.
 */
package com.evrovan.baby.db;

import com.google.gson.Gson;
import com.evrovan.baby.db.gen.MyLikeData;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.pojo.MyLike;

import java.io.Reader;
import java.util.List;

class MyLikeLoadHandler implements HttpJobCallback {
    final MyLikeCache cache;

    final int page;

    MyLikeLoadHandler(MyLikeCache cache, int page) {
        this.cache = cache;
        this.page = page;
    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        // The page from the job data goes to most of the callbacks. The save and the "414" branch
        // use the field.
        int page = (Integer) job.getData();
        MyLike data = null;
        try {
            data = new Gson().fromJson(reader, MyLike.class);
        } catch(Exception e) {
            e.printStackTrace();
            if (cache.listener != null) {
                cache.listener.onError(page, ErrorMsg.Error_JSON_FORMAT);
            }
            return;
        }
        if (data != null && data.getRet().equals("200")) {
            if (data.hasData()) {
                List<MyLikeData> pdata = data.getData();
                if (pdata != null && pdata.size() > 0) {
                    // Saving and delivering under refreshLock keeps startLoad from reading the
                    // stored likes in the middle of a save.
                    synchronized (cache.refreshLock) {
                        DbManager.getInstance().saveMyLikes(pdata, this.page);
                        if (cache.listener != null) {
                            cache.listener.onSuccess(page, data.getData());
                            try {
                                // A num that is not a number is only logged, so onTotalCount is
                                // skipped after onSuccess has already been sent.
                                int page_count = Integer.parseInt(data.getNum());
                                cache.listener.onTotalCount(page_count);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A "200" reply whose data list is null or empty counts as ERROR_SERVER.
                    if (cache.listener != null) {
                        cache.listener.onError(page, ErrorMsg.ERROR_SERVER);
                    }
                }
            } else {
                if (cache.listener != null) {
                    cache.listener.onSuccess(page, null);
                }
            }
        } else if (data != null && data.getRet().equals("414")) {
            if (cache.listener != null) {
                // "414" is delivered as a page with null data.
                cache.listener.onSuccess(this.page, null);
            }
        } else if (data != null && data.getRet().equals("199")) {
            if (cache.listener != null) {
                cache.listener.onError(page, ErrorMsg.ERROR_QUERY_TOKEN_ERROR);
            }
        } else {
            if (cache.listener != null) {
                cache.listener.onError(page, ErrorMsg.ERROR_SERVER);
            }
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
