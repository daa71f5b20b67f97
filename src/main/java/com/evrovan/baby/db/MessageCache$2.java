/*
 * Builds one 10-message page of system messages for MessageCache while holding readLock, in the
 * same way as the personal loader but with its own fields and listener. It queries messages
 * bounded by max_id and reports the page count and first id on page 0. It then delivers the
 * requested slice or a no-data error to systemListener and clears the page from
 * loadingSystemThreads.
 */
package com.evrovan.baby.db;

import com.evrovan.baby.db.gen.Message;
import com.evrovan.baby.pojo.ErrorMsg;

import java.util.ArrayList;
import java.util.List;

class MessageCache$2 implements Runnable {

    final MessageCache this$0;
    final int val$pageIndex;

    final long val$max_id;

    MessageCache$2(MessageCache messagecache, int i, long l) {
        this.this$0 = messagecache;
        this.val$pageIndex = i;
        this.val$max_id = l;
    }

    @Override
    public void run() {
        synchronized (this$0.readLock) {
            this$0.systemPage = val$pageIndex;
            // The shared systemMessages list is replaced on each run, so the slice comes from this
            // query.
            this$0.systemMessages = this.this$0.querySystemMessages(val$max_id);
            if(this$0.systemMessages != null && this$0.systemMessages.size()>0) {
                // Only page 0 reports the page count and the first message id to systemListener,
                // e.g. 11 messages gives 2 pages.
                if(this$0.systemPage == 0)
                {
                    if(this$0.systemListener != null)
                    {
                        this$0.systemListener.onPageCount((int) Math.ceil(this$0.systemMessages.size() * 1.0F / 10.0F),
                                this$0.systemMessages
                                .get(0).get_id());
                    }
                }
                // slice out the requested page of 10 messages
                List<Message> list1 = new ArrayList<Message>();
                int size = this$0.systemMessages.size();
                int start = val$pageIndex*10;
                int end = start +10;
                // Example with 11 messages: page 0 has end 10, which is below 11, so subList(0,10)
                // is used; page 1 falls to subList(10,11); page 2 starts at 20 and yields an empty
                // list.
                if(start < size)
                {
                    if(end < size)
                    {
                        list1.addAll(this$0.systemMessages.subList(this$0.systemPage * 10, ((this$0.systemPage + 1) * 10)));
                    }
                    else
                    {
                        list1.addAll(this$0.systemMessages.subList(this$0.systemPage * 10, this$0.systemMessages.size()));
                    }

                }
                if(this$0.systemListener != null)
                {
                    this$0.systemListener.onPageLoaded(val$pageIndex,list1);
                }
            }else
            {
                if(this$0.systemListener != null)
                {
                    // A null or empty result sends ERROR_QUERY_NO_DATA to systemListener only,
                    // never to listener.
                    this$0.systemListener.onError(val$pageIndex, ErrorMsg.ERROR_QUERY_NO_DATA);
                }
            }
            // Runs on every normal exit while the lock is still held.
            this$0.loadingSystemThreads.remove(this$0.systemPage);
            return;
        }
    }
}
