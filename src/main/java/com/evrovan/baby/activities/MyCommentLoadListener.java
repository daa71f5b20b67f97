/*
 * Turns the comment loader's callbacks into numbered messages for MyCommentActivity. Each callback
 * first writes the activity's fields, then sends a message whose code tells the activity what
 * changed. Code 3 means a new total count, and code 0 means a non-empty page, with the page number
 * in arg1. Code 2 means an empty or null page, and code 1 means an error, with its text in obj.
 */
package com.evrovan.baby.activities;

import com.evrovan.baby.db.DataCache;
import com.evrovan.baby.pojo.ErrorMsg;

import java.util.List;

class MyCommentLoadListener implements DataCache.DataCallback {
    final MyCommentActivity activity;

    MyCommentLoadListener(MyCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTotalCount(int count) {
        activity.totalCount = count;
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 3;
        activity.sendMessage(msg);
    }

    @Override
    public void onSuccess(int page, List dataList) {
        activity.pendingComments = dataList;
        if (activity.pendingComments != null && activity.pendingComments.size() > 0) {
            // Fewer than 10 items is taken as the last page: 7 items sets hasMore false, while 10
            // or more sets it true.
            if(activity.pendingComments.size() < 10){
                activity.hasMore = false;
            }else{
                activity.hasMore = true;
            }
            android.os.Message msg = android.os.Message.obtain();
            msg.arg1 = page;
            msg.what = 0;
            activity.sendMessage(msg);
        } else {
            activity.hasMore = false;
            android.os.Message msg = android.os.Message.obtain();
            msg.what = 2;
            activity.sendMessage(msg);
        }
    }

    @Override
    public void onError(int page, ErrorMsg errorMsg) {
        android.os.Message msg = android.os.Message.obtain();
        msg.obj = errorMsg.toString();
        msg.what = 1;
        activity.sendMessage(msg);
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onSaved(int lastPage) {

    }
}
