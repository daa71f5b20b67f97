/*
 * Serializable pair of strings, id and update time, that RecommendItemList.merge2partDataByIdOrder
 * turns into a placeholder Item when the datalist has no content for that id.
 */
package com.evrovan.baby.pojo;

import java.io.Serializable;

/**
 * One entry of an id index: the item's id and the time its content last changed.
 */
public class Id implements Serializable {

    private String id;
    private String updatetime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

}
