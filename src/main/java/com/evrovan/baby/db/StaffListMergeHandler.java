/*
 * Handles ItemLoader.refresh. It parses the whole latest list as NewStaffItemList, saves the
 * merged NewStaff rows through ItemLoader.insertItems, and reports the first page as Items. Every
 * listener call uses page 0, in the order onStateChanged, onTotalCount, onSaved, onSuccess.
 */
package com.evrovan.baby.db;

import com.google.gson.Gson;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.db.gen.NewStaff;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.pojo.NewStaffItemList;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

class StaffListMergeHandler implements HttpJobCallback {
    final ItemLoader owner;

    StaffListMergeHandler(ItemLoader owner){
        this.owner = owner;
    }

    @Override
    public void onJobCancelled(HttpJob job) {

    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        NewStaffItemList itemList = null;
        try {
            itemList = new Gson().fromJson(reader, NewStaffItemList.class);
        } catch (Exception e) {
            e.printStackTrace();

            if (owner.listener != null) {
                owner.listener.onError(0, ErrorMsg.Error_JSON_FORMAT);
            }
            return;
        }

        // A body missing ids or items is dropped without any listener call.
        if (itemList == null || !itemList.hasIds() || !itemList.hasItems()) {
            return;
        }

        // 解析成功
        if (owner.listener != null && itemList.hasIds()) {
            owner.listener.onStateChanged(itemList.getIds().size());
        }

        List<NewStaff> data = itemList.merge2partDataByIdOrder();
        if (data != null && data.size() > 0) {
            if (owner.listener != null) {
                // Ten items a page, rounded up: 41 rows give 5 pages.
                owner.listener.onTotalCount((int) Math.ceil(data.size() * 1.0f / 10.0f));
            }

            synchronized (owner.refreshLock) {
                // 入库
                int saved = owner.insertItems(data);
                if (owner.listener != null) {
                    owner.listener.onSaved(saved);
                }
            }

            // 通知加载第一页
            if (owner.listener != null) {
                // The datalist, not the merged list, is converted with toItem for the page 0
                // callback.
                List<Item> dataset = new ArrayList<Item>();
                for(NewStaff newStaff:itemList.getDatalist()){
                    dataset.add(ItemLoader.toItem(newStaff));
                }
                owner.listener.onSuccess(0, dataset);
            }
        }
    }

    @Override
    public void onFailure(HttpJob job) {
        if (owner.listener != null) {
            owner.listener.onError(0,ErrorMsg.ERROR_NO_NET);
        }
    }
}
