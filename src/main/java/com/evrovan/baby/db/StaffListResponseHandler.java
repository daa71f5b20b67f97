/*
 * Handles ItemLoader.fetchPage. The returned NewStaff rows update stored rows, then all rows are
 * reloaded. The rows in the requested page are chosen by orderIndex, converted to Item and sent to
 * the listener. Parse errors, empty data and network failures all go to onError with the requested
 * page.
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

/**
 * 只更新正文信息，不变更列表信息
 */
class StaffListResponseHandler implements HttpJobCallback {
    final ItemLoader owner;

    StaffListResponseHandler(ItemLoader owner){
        this.owner = owner;
    }

    @Override
    public void onJobCancelled(HttpJob job) {
        
    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
        // Page number set by fetchPage as the job's data.
        int reqPage = (Integer) job.getData();

        NewStaffItemList itemList = null;
        try {
            itemList = new Gson().fromJson(reader, NewStaffItemList.class);
        } catch (Exception e) {
            // itemList stays null after a parse error, so the else branch below also reports
            // ERROR_SERVER.
            e.printStackTrace();

            if (owner.listener != null) {
                owner.listener.onError(reqPage,ErrorMsg.Error_JSON_FORMAT);
            }
        }

        if (itemList != null && itemList.hasItems()) {
            List<NewStaff> staff = itemList.getDatalist();
            if (staff != null && staff.size() > 0) {

                // Update, reload and slice hold refreshLock, so a full insert from
                // StaffListMergeHandler cannot land between the write and the read-back.
                synchronized (owner.refreshLock) {
                    DbManager.getInstance().updateNewStaffs(staff);

                    List<NewStaff> merged = DbManager.getInstance().loadNewStaffs();
                    List<NewStaff> data = new ArrayList<NewStaff>();
                    for (NewStaff item : merged) {
                        int idx = item.getOrderIndex();
                        // With reqPage 3 only rows with orderIndex 30 to 39 are kept. They are
                        // taken from every stored row, not just this response.
                        if (idx >= reqPage * 10 && idx < (reqPage + 1) * 10) {
                            data.add(item);
                        }
                    }

                    if (owner.listener != null) {
                        // 入库成功, 通知
                        List<Item> dataset = new ArrayList<Item>();
                        // Conversion happens only when a listener exists, because the converted
                        // list is used for nothing else.
                        for(NewStaff newStaff:data){
                            dataset.add(ItemLoader.toItem(newStaff));
                        }
                        owner.listener.onSuccess(reqPage, dataset);
                    }
                }


            } else {
                // A null or empty datalist is reported as a server error even when hasItems
                // passed.
                if (owner.listener != null) {
                    owner.listener.onError(reqPage, ErrorMsg.ERROR_SERVER);
                }
            }
        } else {
            // 服务器端返回的数据格式不对
            if (owner.listener != null) {
                owner.listener.onError(reqPage, ErrorMsg.ERROR_SERVER);
            }
        }
    }

    @Override
    public void onFailure(HttpJob job) {
        int reqPage = (Integer) job.getData();
        if (owner.listener != null) {
            owner.listener.onError(reqPage,ErrorMsg.ERROR_NO_NET);
        }
    }
}
