/*
 * Each report method fills a PingData with a stat type and page fields and hands it to sendPing.
 * sendPing turns the data's parameters, plus a product id, a millisecond timestamp and a platform
 * entry, into a form body. It wraps that body in a POST request and queues it as an HttpJob on
 * HttpClientManager. The singleton is created when the class loads, and job results go to
 * PingJobListener.
 */
package com.evrovan.baby.statistics;

import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.QueryParam;
import com.evrovan.baby.pojo.PingData;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.util.List;

/**
 * Sends page statistics to the ping server as a form post.
 */

public class PingReporter {

    private static PingReporter sInstance = new PingReporter();

    private PingReporter() {
    }

    public static synchronized PingReporter getInstance() {
        return sInstance;
    }

    public void reportPageDownload(String pageName, String action) {
        PingData pd = new PingData();
        pd.setStatType("page_download");
        // Page and action are joined into one page name, for example "home-->apk".
        pd.setPageName(pageName + "-->" + action);
        sendPing(pd);
    }

    public void reportPageShow(String pageName) {
        PingData pd = new PingData();
        pd.setStatType("page_show");
        pd.setPageName(pageName);
        sendPing(pd);
    }

    public void reportPageTrack(String sourcePageName, String targetPageName) {
        PingData pd = new PingData();
        pd.setStatType("page_track");
        pd.setSourcePage(sourcePageName);
        pd.setTargetPage(targetPageName);
        sendPing(pd);
    }

    private void sendPing(PingData data) {
        FormEncodingBuilder builder = toFormBody(data);
        Request request = buildRequest(builder);
        // The job only runs once HttpClientManager processes its queue, so this method returns
        // before anything is sent.
        HttpJob job = new HttpJob(request, new PingJobListener(this));
        HttpClientManager.getInstance().addJob(job);
    }

    public static Request buildRequest(FormEncodingBuilder builder) {
        RequestBody requestBody = builder.build();
        return new Request.Builder()
                .url("http://ping.example/pv.gif")
                .post(requestBody)
                .build();
    }

    /**
     * Returns null when data is null.
     */
    private static FormEncodingBuilder toFormBody(PingData data) {
        FormEncodingBuilder builder = null;
        if (data != null) {
            // The list returned by toParams is appended to directly, so it must be mutable.
            List<QueryParam> list = data.toParams();
            list.add(new QueryParam("uigs_productid", "YOUR_PRODUCT_ID"));
            // The current time in milliseconds, sent as a decimal string.
            list.add(new QueryParam("uigs_t", System.currentTimeMillis() + ""));

            list.add(new QueryParam("", "android"));

            builder = new FormEncodingBuilder();
            // Parameters are added in list order: the data's own fields first, then the three
            // appended entries.
            for (QueryParam qp : list) {
                builder.add(qp.name, qp.value);
            }
        }
        return builder;
    }
}
