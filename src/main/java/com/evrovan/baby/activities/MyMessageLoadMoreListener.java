/*
 * When the list asks for more, requests a personal-message load from the shared MessageCache,
 * passing the activity's pageIndex and lastSyncId as they are at that moment.
 */
package com.evrovan.baby.activities;

import com.evrovan.baby.db.MessageCache;
import com.evrovan.baby.view.LoadMoreListView;

class MyMessageLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {
    final MyMessageActivity activity;

    MyMessageLoadMoreListener(MyMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        MessageCache.getInstance().startLoadPersonal(activity.pageIndex, activity.lastSyncId);
    }
}
