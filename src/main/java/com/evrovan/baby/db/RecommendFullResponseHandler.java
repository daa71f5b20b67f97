/*
 * Handles the full-index response for RecommendItemLoader. It parses the body as
 * RecommendItemList, stores the merged item list through the owner, and caches tools and sliders
 * on the owner and on disk. It then tells the listener that page 0 is ready. Listener calls come
 * in the order onStateChanged, onTotalCount, onSaved, onSuccess, all as page 0.
 */
package com.evrovan.baby.db;

import com.google.gson.Gson;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.pojo.RecommendItemList;
import com.evrovan.baby.util.CommonHelper;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.StoragePaths;

import java.io.Reader;
import java.util.List;

class RecommendFullResponseHandler implements HttpJobCallback {
    final RecommendItemLoader owner;

    RecommendFullResponseHandler(RecommendItemLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onJobCancelled(HttpJob job) {

    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        // The timestamp is set before parsing, so it changes even when the body turns out to be
        // bad or empty.
        owner.lastUpdate = CommonHelper.currentDateTime();

        RecommendItemList itemList = null;
        try {
            itemList = new Gson().fromJson(reader, RecommendItemList.class);
        } catch (Exception e) {
            e.printStackTrace();

            if (owner.listener != null) {
                owner.listener.onError(0, ErrorMsg.Error_JSON_FORMAT);
            }
            return;
        }

        // A body without ids or items ends the handling with no listener call at all.
        if (itemList == null || !itemList.hasIds() || !itemList.hasItems()) {
            return;
        }

        // 解析成功
        if (owner.listener != null && itemList.hasIds()) {
            owner.listener.onStateChanged(itemList.getIds().size());
        }

        List<Item> data = itemList.merge2partDataByIdOrder();
        if (data != null && data.size() > 0) {
            if (owner.listener != null) {
                // Page count rounds up at ten items a page: 23 merged items give ceil(2.3) = 3.
                owner.listener.onTotalCount((int) Math.ceil(data.size() * 1.0f / 10.0f));
            }

            // The insert holds the owner's refreshLock, so it cannot interleave with the update
            // and read-back done in RecommendItemResponseHandler.
            synchronized (owner.refreshLock) {
                // 入库
                int saved = owner.insertItems(data);
                if (owner.listener != null) {
                    owner.listener.onSaved(saved);
                }
            }

            // Tools and sliders replace the owner's fields whenever present and are written as
            // JSON only when non-empty. A failure here is printed and does not stop the onSuccess
            // call below.
            try {
                if (itemList != null && itemList.hasTools()) {
                    owner.tools = itemList.getTools();
                    if (owner.tools != null && owner.tools.size() > 0) {
                        String json = new Gson().toJson(owner.tools);
                        CommonUtils.writeFileText(StoragePaths.getToolsRecommendDir(), json, false);
                    }
                }

                if (itemList != null && itemList.hasSliders()) {
                    owner.sliders = itemList.getSlider();
                    if (owner.sliders != null && owner.sliders.size() > 0) {
                        String json = new Gson().toJson(owner.sliders);
                        CommonUtils.writeFileText(StoragePaths.getSliderRecommendDir(), json, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 通知加载第一页
            if (owner.listener != null) {
                // Sends the parsed datalist as received, not the merged list that was stored.
                owner.listener.onSuccess(0, itemList.getDatalist());
            }
        }
    }

    @Override
    public void onFailure(HttpJob job) {
        if (owner.listener != null) {
            // Network failures are reported as page 0, like every other call from this handler.
            owner.listener.onError(0, ErrorMsg.ERROR_NO_NET);
        }
    }
}
