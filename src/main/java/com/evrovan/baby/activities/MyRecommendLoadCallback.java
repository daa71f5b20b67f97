/*
 * Relays DataCache load events to MyRecommendActivity. Each callback writes its results into the
 * activity's fields and then posts a Message whose what code tells the activity which case
 * occurred: 0 for a loaded page, 1 for an error, 2 for an empty page and 3 for a new total count.
 * Fields are set before the message is posted, so the receiver reads the current values.
 */
package com.evrovan.baby.activities;

import android.os.Message;

import com.evrovan.baby.db.DataCache;
import com.evrovan.baby.pojo.ErrorMsg;

import java.util.List;

class MyRecommendLoadCallback implements DataCache.DataCallback {
    private final MyRecommendActivity activity;

    MyRecommendLoadCallback(MyRecommendActivity activity) {
        this.activity = activity;
    }

    /**
     * 总量
     */
    @Override
    public void onTotalCount(int count) {
        activity.totalCount = count;

        Message message = Message.obtain();
        message.what = 3;
        activity.postMessage(message);
    }

    /**
     * 保存数据时回调，目前没用
     */
    @Override
    public void onSaved(int insertCount) {

    }

    /**
     * 加载成功时回调
     */
    @Override
    public void onSuccess(int page, List dataList) {
        activity.loadedList = dataList;
        if (activity.loadedList != null && activity.loadedList.size() > 0) {
            // Pages are taken to hold ten items. A page of 9 marks the end, while a page of
            // exactly 10 assumes more may follow even when none do.
            if (activity.loadedList.size() < 10) {
                activity.hasMoreData = false;
            } else {
                activity.hasMoreData = true;
            }

            Message message = Message.obtain();
            // arg1 carries the page number, so the receiver knows which page the loaded list
            // belongs to.
            message.arg1 = page;
            message.what = 0;
            activity.postMessage(message);
        } else {
            activity.hasMoreData = false;

            Message message = Message.obtain();
            message.what = 2;
            activity.postMessage(message);
        }
    }

    /**
     * 加载失败时回调
     */
    @Override
    public void onError(int page, ErrorMsg errorMsg) {
        Message message = Message.obtain();
        // errorMsg must be non-null here; its toString form is what the receiver gets.
        message.obj = errorMsg.toString();
        message.what = 1;
        activity.postMessage(message);
    }

    @Override
    public void onStateChanged(int state) {

    }
}
