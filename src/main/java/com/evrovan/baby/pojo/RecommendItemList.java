/*
 * Holds one selected-list reply and rebuilds its display order. merge2partDataByIdOrder walks the
 * ids index and, for each id, takes the full datalist Item with that id, or else a new Item built
 * from the id and its update time. tools and slider pass through untouched.
 */
package com.evrovan.baby.pojo;

import android.text.TextUtils;

import com.evrovan.baby.db.gen.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The "selected" list as the server sends it: the id index (ids), the content of some of those
 * ids (datalist), the tool strip (tools) and the banner (slider).
 */
public class RecommendItemList implements Serializable {

    /**
     * Fixed so serialized instances stay readable after the class's fields change.
     */
    private static final long serialVersionUID = -4383377541853208129L;
    List<Item> datalist;
    List<Id> ids;
    List<Tool> tools;
    List<Slider> slider;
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

    public List<Item> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<Item> datalist) {
        this.datalist = datalist;
    }

    public List<Tool> getTools() {
        return tools;
    }

    public void setTools(List<Tool> tools) {
        this.tools = tools;
    }

    public List<Slider> getSlider() {
        return slider;
    }

    public void setSlider(List<Slider> slider) {
        this.slider = slider;
    }

    public boolean hasIds() {
        return ids != null && ids.size() > 0;
    }

    public boolean hasItems() {
        return datalist != null && datalist.size() > 0;
    }

    public boolean hasTools() {
        return tools != null && tools.size() > 0;
    }

    public boolean hasSliders() {
        return slider != null && slider.size() > 0;
    }

    /**
     * 按ids的顺序合并datalist,没有对应数据的id生成只含id和更新时间的Item
     */
    public List<Item> merge2partDataByIdOrder() {
        List<Item> items = new ArrayList<>();

        // Unlike ListItem there is no fallback: without ids the result is empty even when datalist
        // has items.
        if (hasIds()) {
            for (int i = 0; i < ids.size(); i++) {
                Id id = ids.get(i);
                // The placeholder is built first and replaced on a match; with duplicate ids the
                // last datalist row wins, and rows whose id is not in ids are dropped.
                Item item = new Item(id.getId(), id.getUpdatetime());
                if (datalist != null) {
                    for (Item temp : datalist) {
                        if (!TextUtils.isEmpty(temp.getId())
                                && temp.getId().equals(id.getId())) {
                            item = temp;
                        }
                    }
                }
                // orderIndex is set on the shared datalist object itself. Example: ids [1,2,3] and
                // datalist [3,1] give item 1 (index 0), a placeholder for 2 (index 1), item 3
                // (index 2).
                item.setOrderIndex(i);
                items.add(item);
            }
        }
        return items;
    }

}
