/*
 * Handles the server reply for one page of collected items. It parses the body with Gson and
 * branches on the ret code. With "200" and rows, it saves the rows under the page and delivers
 * them along with the page count the server sent. With "200" and no data section, or with "414",
 * it delivers null. With "199", it writes a token-error line to the login log and reports
 * ERROR_QUERY_TOKEN_ERROR. Any other code reports ERROR_SERVER.
 */
package com.evrovan.baby.db;

import com.google.gson.Gson;
import com.evrovan.baby.db.gen.MyCollectData;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.pojo.MyCollect;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.util.CommonHelper;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.StoragePaths;

import java.io.Reader;
import java.util.List;

/**
 * page holds the page passed by MyCollectCache.fetchPage, the same value as the page in the job
 * data.
 */
class MyCollectLoadHandler implements HttpJobCallback {
    final MyCollectCache cache;
    final int page;

    MyCollectLoadHandler(MyCollectCache cache, int page) {
        this.cache = cache;
        this.page = page;
    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        // This local page comes from the job data and is used by most of the callbacks. The save
        // and the "414" branch use the field instead.
        int page = (Integer) job.getData();
        MyCollect data = null;
        try {
            data = new Gson().fromJson(reader, MyCollect.class);
        } catch(Exception e) {
            e.printStackTrace();
            if (cache.listener != null) {
                cache.listener.onError(page, ErrorMsg.Error_JSON_FORMAT);
            }
            return;
        }
        if (data != null && data.getRet().equals("200")) {
            // When the reply has no data section, the page is delivered with null data rather than
            // as an error.
            if (data.hasData()) {
                List<MyCollectData> pdata = data.getData();
                if (pdata != null && pdata.size() > 0) {
                    // The save and the callbacks run under refreshLock, so startLoad does not read
                    // the stored collects in the middle of a save.
                    synchronized (cache.refreshLock) {
                        DbManager.getInstance().saveMyCollects(pdata, this.page);
                        if (cache.listener != null) {
                            cache.listener.onSuccess(page, data.getData());
                            try {
                                // num is used as the page count. A value that is not a number is
                                // only logged, and onTotalCount is skipped after onSuccess has
                                // already run.
                                int page_count = Integer.parseInt(data.getNum());
                                cache.listener.onTotalCount(page_count);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // A "200" reply whose data list is null or empty is reported as ERROR_SERVER.
                    if (cache.listener != null) {
                        cache.listener.onError(page, ErrorMsg.ERROR_SERVER);
                    }
                }
            } else if (cache.listener != null) {
                cache.listener.onSuccess(page, null);
            }
        } else if (data != null && data.getRet().equals("414")) {
            if (cache.listener != null) {
                // "414" is delivered as a page with null data.
                cache.listener.onSuccess(this.page, null);
            }
        } else if (data != null && data.getRet().equals("199")) {
            if (cache.listener != null) {
                // Writes a timestamped token-error line with the account to the login log. This
                // happens only when a listener is set.
                CommonUtils.writeFileText(StoragePaths.getLoginLogPath(), CommonHelper.currentDateTime() + ":Token Error--->登录状态失效，请先登录,ID:" + LoginManager.getInstance().getAccount(), true);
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
            // Any network failure is reported as ERROR_NO_NET for the page in the job data.
            cache.listener.onError(page, ErrorMsg.ERROR_NO_NET);
        }

    }
}
