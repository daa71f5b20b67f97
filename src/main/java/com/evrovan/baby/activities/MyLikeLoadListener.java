/*
 * Relays the like-list loader's results to MyLikeActivity. Each callback first writes the shared
 * fields (totalCount, pendingList, canLoadMore) and then sends a message whose what code says
 * which result arrived, so the activity's handler reads values that are already set. State changes
 * and saves are ignored.
 */
package com.evrovan.baby.activities;

import com.evrovan.baby.db.DataCache;
import com.evrovan.baby.pojo.ErrorMsg;

import java.util.List;

class MyLikeLoadListener implements DataCache.DataCallback {

    final MyLikeActivity activity;

    MyLikeLoadListener(MyLikeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTotalCount(int count) {
        activity.totalCount = count;
        android.os.Message msg = android.os.Message.obtain();
        msg.what = 3; // 请求数量
        activity.sendMessage(msg);
    }

    @Override
    public void onSuccess(int page, List dataList) {

        // A null list is stored as it is and then falls into the empty branch below, the same as
        // an empty list.
        activity.pendingList = dataList;

        if (activity.pendingList != null && activity.pendingList.size() > 0) {
            // A page under 10 items is treated as the last one: for example, 3 items turns
            // canLoadMore off and 12 turns it on.
            if (activity.pendingList.size() < 10) {
                activity.canLoadMore = false;
            } else {
                activity.canLoadMore = true;
            }
            android.os.Message msg = android.os.Message.obtain();
            msg.arg1 = page;
            msg.what = 0; // 成功个数
            activity.sendMessage(msg);
        } else {
            activity.canLoadMore = false;
            android.os.Message msg = android.os.Message.obtain();
            msg.what = 2;// 成功条数为0
            activity.sendMessage(msg);
        }

    }

    @Override
    public void onError(int page, ErrorMsg errorMsg) {
        android.os.Message msg = android.os.Message.obtain();
        msg.obj = errorMsg.toString();
        msg.what = 1; // 失败
        activity.sendMessage(msg);
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onSaved(int lastPage) {

    }
}
