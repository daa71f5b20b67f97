/*
 * Holds a reply made of an ordered id list plus a possibly partial list of full NewStaff records,
 * and merges them into one list in id order. An id without a matching record becomes a placeholder
 * built from the id and its update time, so the merged list has one entry per id.
 */
package com.evrovan.baby.pojo;

import android.text.TextUtils;

import com.evrovan.baby.db.gen.NewStaff;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewStaffItemList implements Serializable {

    private static final long serialVersionUID = 6937947040452225047L;
    List<NewStaff> datalist;
    List<Id> ids;
    String ret;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public List<Id> getIds() {
        return ids;
    }

    public void setIds(List<Id> ids) {
        this.ids = ids;
    }

    public List<NewStaff> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<NewStaff> datalist) {
        this.datalist = datalist;
    }

    public boolean hasIds() {
        return ids != null && ids.size() > 0;
    }

    public boolean hasItems(){
        return datalist != null && datalist.size() > 0;
    }

    /**
     * 按ids的顺序合并datalist,没有对应数据的id生成只含id和更新时间的Item
     */
    public List<NewStaff> merge2partDataByIdOrder() {
        List<NewStaff> items = new ArrayList<>();

        if (hasIds()) {
            for (int i=0; i<ids.size(); i++) {

                Id id = ids.get(i);
                NewStaff item = new NewStaff(id.getId(), id.getUpdatetime());
                if (datalist != null) {
                    for (NewStaff temp : datalist) {
                        if (!TextUtils.isEmpty(temp.getId())
                                && temp.getId().equals(id.getId())) {
                            // There is no break, so if several records share an id, the last one
                            // in datalist wins.
                            item = temp;
                        }
                    }
                }
                // The index is the position in ids: ids [b, a] with datalist [a] gives a
                // placeholder for b at index 0 and record a at index 1.
                item.setOrderIndex(i);
                items.add(item);

            }
        }
        return items;
    }

}
