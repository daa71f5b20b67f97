/*
 * Wraps one OkHttp request as a queued job: the job manager calls onRun, which executes the
 * request synchronously on the client from HttpClientManager and reports the outcome to the
 * callback. A response with a 2xx status hands the body's character stream to onSuccess, while any
 * other status or any caught exception goes to onFailure. A thrown error never causes a retry, and
 * the data field lets a callback keep a parsed result on the job.
 */
package com.evrovan.baby.net;

import com.google.gson.Gson;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * 每个请求都对应一个HttpJob
 */
public class HttpJob extends Job {

    private static final long serialVersionUID = 2248607180688220156L;
    final Gson gson = new Gson();
    // 请求
    Request request;
    // 请求的唯一标识
    long httpId;
    // 回掉函数
    HttpJobCallback callback;
    // 返回的数据
    Object data;


    public HttpJob(Request request, HttpJobCallback callback) {
        // 优先级500,同组的网络请求按顺序执行
        super(new Params(500).groupBy("net_job_sequentially"));
        this.request = request;
        this.callback = callback;
    }

    public Object getData(){
        return data;
    }

    public void setData(Object data){
        this.data =  data;
    }

    @Override
    public void onAdded() {
    }

    @Override
    protected void onCancel() {
        callback.onJobCancelled(this);
    }

    @Override
    public void onRun() throws Throwable {
        try {
            if (callback != null && request != null) {
                Response response = HttpClientManager.getInstance().getOkHttpClient()
                        .newCall(request).execute();
                if (!response.isSuccessful()) {
                    callback.onFailure(this);
                } else {
                    // An exception thrown inside onSuccess is caught below, so that job then also
                    // receives onFailure.
                    callback.onSuccess(this, response.body().charStream());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(this);
            }
        }
    }


    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }


    public long getHttpId() {
        return httpId;
    }

    public void setHttpId(long httpId) {
        this.httpId = httpId;
    }

}
