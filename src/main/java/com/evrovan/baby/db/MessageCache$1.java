/*
 * Builds one 10-message page of personal messages for MessageCache while holding readLock. It
 * records the page index, queries messages bounded by max_id and reports the page count with the
 * first message id on page 0. It then hands the slice to listener, or reports no data, and finally
 * removes the page from loadingThreads.
 */
package com.evrovan.baby.db;

import com.evrovan.baby.db.gen.Message;
import com.evrovan.baby.pojo.ErrorMsg;

import java.util.ArrayList;
import java.util.List;

class MessageCache$1 implements Runnable {

    final MessageCache this$0;
    final int val$pageIndex;
    final long val$max_id;

    MessageCache$1(MessageCache messagecache, int i, long l) {
        this.this$0 = messagecache;
        this.val$pageIndex = i;
        this.val$max_id = l;
    }

    @Override
    public void run() {
        // Shares the read lock with the other loaders, so personalPage and personalMessages stay
        // consistent for this run.
        synchronized (this$0.readLock) {
            this$0.personalPage = val$pageIndex;
            // Each run replaces the shared list with a fresh query, and the slice below is cut
            // from that result.
            this$0.personalMessages = this.this$0.queryPersonalMessages(val$max_id);
            if(this$0.personalMessages != null && this$0.personalMessages.size()>0) {
                if(this$0.personalPage == 0)
                {
                    if(this$0.listener != null)
                    {
                        // Example: 25 messages gives ceil(2.5) = 3 pages.
                        this$0.listener.onPageCount((int) Math.ceil(this$0.personalMessages.size() * 1.0F / 10.0F), this$0.personalMessages
                                .get(0).get_id());
                    }
                }
                // slice out the requested page of 10 messages
                List<Message> list1 = new ArrayList<Message>();
                int s = this$0.personalMessages.size();
                int start = val$pageIndex*10;
                int end = start +10;
                // Example with 25 messages: page 1 covers start 10 to end 20, which is below 25,
                // so subList(10,20) is used; page 2 has end 30, so subList(20,25) returns 5
                // messages; page 3 starts at 30, so an empty list is still delivered.
                if(start < s)
                {
                    if(end < s)
                    {
                        list1.addAll(this$0.personalMessages.subList(this$0.personalPage * 10, ((this$0.personalPage + 1) * 10)));
                    }
                    else
                    {
                        list1.addAll(this$0.personalMessages.subList(this$0.personalPage * 10, this$0.personalMessages.size()));
                    }

                }
                if(this$0.listener != null)
                {
                    this$0.listener.onPageLoaded(val$pageIndex,list1);
                }
            }else
            {
                if(this$0.listener != null)
                {
                    // A null or empty query reports ERROR_QUERY_NO_DATA, and no page count is
                    // sent.
                    this$0.listener.onError(val$pageIndex, ErrorMsg.ERROR_QUERY_NO_DATA);
                }
            }
            // The entry is keyed by personalPage, which this run set to pageIndex.
            this$0.loadingThreads.remove(this$0.personalPage);
            return;
        }
    }
}
