/*
 * When the system message list asks for more, requests the next batch from MessageCache using the
 * activity's current pageIndex and lastMsgId. Both values are read at call time, so they must be
 * current before each load.
 */
package com.evrovan.baby.activities;

import com.evrovan.baby.db.MessageCache;
import com.evrovan.baby.view.LoadMoreListView;

class SysMessageLoadMoreListener implements LoadMoreListView.OnLoadMoreListener {

    private final SysMessageActivity activity;

    SysMessageLoadMoreListener(SysMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        MessageCache.getInstance().startLoadSystem(activity.pageIndex, activity.lastMsgId);
    }
}
