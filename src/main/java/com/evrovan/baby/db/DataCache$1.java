/*
 * Loads one page of DataCache items on a worker thread while holding the cache's lock. It reloads
 * every item, reports the page count and calls refresh on page 0, then either hands a 10-item
 * slice to the listener or passes the page to fetchPage, depending on the state string.
 */
package com.evrovan.baby.db;

import com.evrovan.baby.pojo.ErrorMsg;

import java.util.List;

class DataCache$1 implements Runnable {

    final DataCache this$0;
    final int val$pageIndex;

    DataCache$1(DataCache datacache, int i) {
        this.this$0 = datacache;
        this.val$pageIndex = i;
    }

    @Override
    public void run() {
        synchronized (this$0.lock) {
            this$0.page = val$pageIndex;
            // Items are reloaded on every run, so the count and slice always reflect the latest
            // loadAll result.
            this$0.items = this$0.loadAll();
            if (this$0.items != null && this$0.items.size() > 0) {
                if (this$0.page == 0) {
                    if (this$0.listener != null) {
                        // pages hold 10 items each
                        this$0.listener.onPageCount((int) Math.ceil(this$0.items.size() * 1.0F / 10.0F));
                    }
                    this$0.refresh();
                }
                if (this$0.state.equals("0")) {
                    List list;
                    if ((list = this$0.getPage(this$0.items, this$0.page)) != null) {
                        List list1;
                        // If the returned key list is empty, the slice is delivered as is, along
                        // with the total item count; otherwise fetchPage gets that list instead.
                        if ((list1 = this$0.collectKeysWithoutUrl(list)) != null) {
                            if (list1.size() <= 0) {
                                if (this$0.listener != null) {
                                    this$0.listener.onPageLoaded(this$0.page, list);
                                    this$0.listener.onTotalCount(this$0.items.size());
                                }
                            } else {
                                this$0.fetchPage(this$0.page, list1);
                            }
                        }
                    }
                } else if (this$0.state.equals("1")) {
                    // State "1" skips slicing and passes null to fetchPage.
                    this$0.fetchPage(this$0.page, (List) null);
                }
            } else if (this$0.page == 0 && this$0.state.equals("0") || this$0.page == 1 && this$0.state.equals("1")) {
                this$0.refresh();
            } else if (this$0.listener != null) {
                this$0.listener.onError(this$0.page, ErrorMsg.ERROR_HTTP_PARAM);
            }
            // The page entry is cleared on every normal exit while the lock is still held.
            this$0.loadingThreads.remove(this$0.page);
            return;
        }
    }
}
