/*
 * Holds one lazily created OkHttpClient that HttpJob uses for its network calls, and queues jobs
 * on the application's job manager, stamping each job with the id that manager returns. Because
 * HttpJob.onRun fetches its client here, the 30-second connect, write and read timeouts set in the
 * constructor apply to every job run through it.
 */
package com.evrovan.baby.net;

import com.evrovan.baby.BabyApplication;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * http请求集群管理类
 */
public class HttpClientManager {

    static HttpClientManager instance = null;
    final OkHttpClient okHttpClient = new OkHttpClient();

    private HttpClientManager() {
        if (okHttpClient != null) {
            //设置超时时间
            okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
            okHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        }
    }


    /**
     * Synchronized so that two threads racing on first use cannot each build a separate client.
     */
    public static synchronized HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }


    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }


    /**
     * 把请求的job添加进队列中,返回其httpId,job为空时返回0
     */
    public long addJob(HttpJob job) {
        long httpId = 0;
        if (job != null) {
            httpId = BabyApplication.getInstance().getJobManager().addJob(job);
            job.setHttpId(httpId);
        }
        return httpId;
    }

}
