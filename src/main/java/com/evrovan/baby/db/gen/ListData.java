/*
 * Holds one row of LIST_DATA as plain mutable fields: a nullable Long _id as the database key, a
 * nullable Integer orderIndex, and Strings for everything else. ListDataDao copies these fields in
 * and out in column order. equals and hashCode compare only key and classkey, so two rows with
 * different _id values but the same key and classkey count as the same object in sets and maps.
 */
package com.evrovan.baby.db.gen;

/**
 * Entity mapped to table "LIST_DATA" (the category list), parsed by Gson from ListItem.datalist.
 * key identifies a row within its category classkey; rows are equal by key and classkey.
 */
public class ListData {

    private Long _id;
    private Integer orderIndex;
    private String key;
    private String classkey;
    private String type;
    private String title;
    private String subtitle;
    private String cont;
    private String url;
    private String picUrl;
    private String picurl1;
    private String picurl2;
    private String picurl3;
    private String openWithShareBtn;
    private String specialTitle;

    public ListData() {
    }

    /**
     * Sets only the database key; every other field stays null until it is set.
     */
    public ListData(Long _id) {
        this._id = _id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getClasskey() {
        return classkey;
    }

    public void setClasskey(String classkey) {
        this.classkey = classkey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCont() {
        return cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicurl1() {
        return picurl1;
    }

    public void setPicurl1(String picurl1) {
        this.picurl1 = picurl1;
    }

    public String getPicurl2() {
        return picurl2;
    }

    public void setPicurl2(String picurl2) {
        this.picurl2 = picurl2;
    }

    public String getPicurl3() {
        return picurl3;
    }

    public void setPicurl3(String picurl3) {
        this.picurl3 = picurl3;
    }

    public String getOpenWithShareBtn() {
        return openWithShareBtn;
    }

    public void setOpenWithShareBtn(String openWithShareBtn) {
        this.openWithShareBtn = openWithShareBtn;
    }

    public String getSpecialTitle() {
        return specialTitle;
    }

    public void setSpecialTitle(String specialTitle) {
        this.specialTitle = specialTitle;
    }

    /**
     * Compares key and classkey only, and two nulls count as equal. _id, title and all other
     * fields are ignored. A subclass instance never equals a ListData, because getClass is
     * compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ListData other = (ListData) obj;
        if (key == null ? other.key != null : !key.equals(other.key)) {
            return false;
        }
        if (classkey == null ? other.classkey != null : !classkey.equals(other.classkey)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the same two fields that equals uses, so equal objects hash alike. For key "a" and
     * a null classkey: 17 * 31 + 97 = 624, then 624 * 31 + 0 = 19344. Changing key or classkey
     * while the object is in a HashSet or HashMap leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + (key == null ? 0 : key.hashCode());
        result = 31 * result + (classkey == null ? 0 : classkey.hashCode());
        return result;
    }

}
