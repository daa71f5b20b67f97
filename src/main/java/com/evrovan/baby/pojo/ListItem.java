/*
 * Holds one category-list reply and rebuilds its display order. merge2partDataByKey walks keys, or
 * datalist when there are no keys, and for each entry picks the full datalist row with the same
 * key, falling back to the bare index entry. The chosen ListData objects are changed in place and
 * returned in a new list.
 */
package com.evrovan.baby.pojo;

import android.text.TextUtils;

import com.evrovan.baby.db.gen.ListData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category list as the server sends it: the key index (keys, each entry carrying key and
 * classkey), the content of some of those keys (datalist) and the categories (slider).
 */
public class ListItem implements Serializable {

    /**
     * Fixed so serialized instances stay readable after the class's fields change.
     */
    private static final long serialVersionUID = 3524096135276385961L;
    List<ListData> datalist;
    List<ListData> keys;
    List<ListSlider> slider;
    String ret;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public List<ListData> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<ListData> datalist) {
        this.datalist = datalist;
    }

    public List<ListData> getKeys() {
        return keys;
    }

    public void setKeys(List<ListData> keys) {
        this.keys = keys;
    }

    public List<ListSlider> getSlider() {
        return slider;
    }

    public void setSlider(List<ListSlider> slider) {
        this.slider = slider;
    }

    public boolean hasKeys() {
        return keys != null && keys.size() > 0;
    }

    public boolean hasSlider() {
        return slider != null && slider.size() > 0;
    }

    /**
     * 按keys的顺序合并datalist,没有对应数据的key保留只含key和classkey的条目;
     * orderIndex 为在keys中的位置。没有keys时按datalist自身的顺序。
     */
    public List<ListData> merge2partDataByKey() {
        List<ListData> items = new ArrayList<>();
        // Null or empty keys fall back to datalist, which then matches against itself; if both are
        // null the result is empty.
        List<ListData> order = hasKeys() ? keys : datalist;
        if (order == null) {
            return items;
        }
        for (int i = 0; i < order.size(); i++) {
            ListData item = order.get(i);
            // Every datalist row is scanned, so with duplicate keys the last matching row wins;
            // rows whose key is not in keys never reach the result.
            if (datalist != null && item != null) {
                for (ListData temp : datalist) {
                    if (!TextUtils.isEmpty(temp.getKey())
                            && temp.getKey().equals(item.getKey())) {
                        // The row inherits the index entry's classkey only when it has none of its
                        // own.
                        if (TextUtils.isEmpty(temp.getClasskey())) {
                            temp.setClasskey(item.getClasskey());
                        }
                        item = temp;
                    }
                }
            }
            // A null entry is skipped but i still advances, so orderIndex can have gaps. Example:
            // keys [A,B,C] and datalist [C,A] give A (row, 0), B (index entry only, 1), C (row,
            // 2).
            if (item != null) {
                item.setOrderIndex(i);
                items.add(item);
            }
        }
        return items;
    }

}
