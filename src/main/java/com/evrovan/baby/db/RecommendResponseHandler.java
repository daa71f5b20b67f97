/*
 * Parses one page of the recommend list as MyRecommend and acts on its ret code. "200" stores the
 * rows for that page and reports them with the total from num. "414" reports an empty success,
 * "199" a token error, and any other code a server error. The page is kept both as a field and as
 * the job's data.
 */
package com.evrovan.baby.db;

import com.google.gson.Gson;
import com.evrovan.baby.db.gen.MyRecommendData;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.pojo.MyRecommend;

import java.io.Reader;
import java.util.List;

class RecommendResponseHandler implements HttpJobCallback {
    final RecommendLoader owner;
    /**
     * Used for saveMyRecommends and for the "414" callback; the other listener calls use the job's
     * data.
     */
    final int page;

    RecommendResponseHandler(RecommendLoader owner,int page){
        this.owner =owner;
        this.page = page;
    }

    @Override
    public void onJobCancelled(HttpJob job) {

    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        int reqPage = (Integer)job.getData();
        MyRecommend myRecommend = null;
        try {
            myRecommend = new Gson().fromJson(reader, MyRecommend.class);
        } catch (Exception e) {
            e.printStackTrace();

            if (owner.listener != null) {
                owner.listener.onError(reqPage,ErrorMsg.Error_JSON_FORMAT);
            }
        }

        // 解析成功
        if (myRecommend != null && myRecommend.getRet().equals("200")) {
            // A "200" body without data counts as success with a null list, not as an error.
            if (!myRecommend.hasData()) {
                if (owner.listener != null) {
                    owner.listener.onSuccess(reqPage, null);
                }
            } else {
                // 数据不为空
                List<MyRecommendData> rows = myRecommend.getData();
                if (rows != null && rows.size() > 0) {

                    // Storing and notifying hold refreshLock, so the listener calls for this page
                    // finish before another locked write on the same loader can start.
                    synchronized (owner.refreshLock) {
                        // 入库
                        DbManager.getInstance().saveMyRecommends(rows,page);

                        if (owner.listener != null) {
                            // 入库成功, 通知
                            owner.listener.onSuccess(reqPage, myRecommend.getData());

                            try{
                                // num is passed on as given, so "35" gives onTotalCount(35); it is
                                // not turned into a page count as in the item handlers. A
                                // non-numeric num is printed and skipped after onSuccess has
                                // already been sent.
                                int num = Integer.parseInt(myRecommend.getNum());
                                owner.listener.onTotalCount(num);
                            }catch(NumberFormatException e){
                                e.printStackTrace();
                            }
                        }
                    }


                } else {
                    if (owner.listener != null) {
                        owner.listener.onError(reqPage, ErrorMsg.ERROR_SERVER);
                    }
                }
            }
        } else if (myRecommend == null) {
            // After a parse error the JSON error has already been sent, so nothing more is
            // reported.
            return;
        } else if (myRecommend.getRet().equals("414")) {
            //无结果
            if (owner.listener != null) {
                owner.listener.onSuccess(page, null);
            }
        } else if (myRecommend.getRet().equals("199")) {

            if (owner.listener != null) {
                owner.listener.onError(reqPage,ErrorMsg.ERROR_QUERY_TOKEN_ERROR);
            }
        } else {
            // 服务器端返回的数据格式不对
            if (owner.listener != null) {
                owner.listener.onError(reqPage, ErrorMsg.ERROR_SERVER);
            }
        }
    }

    @Override
    public void onFailure(HttpJob job) {
        int reqPage = (Integer)job.getData();
        if (owner.listener != null) {
            owner.listener.onError(reqPage,ErrorMsg.ERROR_NO_NET);
        }

    }
}
