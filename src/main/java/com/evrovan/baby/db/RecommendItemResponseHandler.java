/*
 * Handles the response to RecommendItemLoader.fetchPage. The returned items update stored rows.
 * All rows are then reloaded, and those whose orderIndex falls in the requested page are sent to
 * the listener. The page number comes from the job's data.
 */
package com.evrovan.baby.db;

import com.google.gson.Gson;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.pojo.RecommendItemList;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 只更新正文信息，不变更列表信息
 */
class RecommendItemResponseHandler implements HttpJobCallback {
    final RecommendItemLoader owner;

    RecommendItemResponseHandler(RecommendItemLoader owner){
        this.owner = owner;
    }

    @Override
    public void onJobCancelled(HttpJob job) {

    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        // Requires the job's data to be the Integer page set by fetchPage.
        int reqPage = (Integer) job.getData();

        RecommendItemList itemList = null;
        try {
            itemList = new Gson().fromJson(reader, RecommendItemList.class);
        } catch (Exception e) {
            // itemList stays null here, so the listener then gets ERROR_SERVER as well as the JSON
            // error.
            e.printStackTrace();

            if (owner.listener != null) {
                owner.listener.onError(reqPage, ErrorMsg.Error_JSON_FORMAT);
            }
        }

        if (itemList == null || !itemList.hasItems()) {
            if (owner.listener != null) {
                owner.listener.onError(reqPage, ErrorMsg.ERROR_SERVER);
            }
        } else {
            List<Item> items = itemList.getDatalist();
            if (items != null && items.size() > 0) {
                // Update and reload hold refreshLock, so the page is read back from the state just
                // written, not mixed with a concurrent full insert from
                // RecommendFullResponseHandler.
                synchronized (owner.refreshLock) {
                    // 入库
                    DbManager.getInstance().updateItems(items);

                    List<Item> merged = DbManager.getInstance().loadItems();
                    List<Item> data = new ArrayList<Item>();
                    for (Item item : merged) {
                        int idx = item.getOrderIndex();
                        // Page 1 keeps rows with orderIndex 10 through 19. The slice is taken from
                        // all stored rows, not only the items in this response.
                        if (idx >= reqPage * 10 && idx < (reqPage + 1) * 10) {
                            data.add(item);
                        }
                    }

                    if (owner.listener != null) {
                        owner.listener.onSuccess(reqPage, data);
                    }
                }
            } else {
                // A null or empty datalist is reported as a server error too.
                if (owner.listener != null) {
                    owner.listener.onError(reqPage, ErrorMsg.ERROR_SERVER);
                }
            }
        }
    }

    @Override
    public void onFailure(HttpJob job) {
        // Network failure is reported against the requested page.
        int reqPage = (Integer) job.getData();
        if (owner.listener != null) {
            owner.listener.onError(reqPage,ErrorMsg.ERROR_NO_NET);
        }
    }
}
