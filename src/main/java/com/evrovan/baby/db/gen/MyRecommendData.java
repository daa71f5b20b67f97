/*
 * Holds one recommendation record as plain mutable fields, mostly text, with a getter and setter
 * for each and a no-argument, id-only and full constructor. Nothing is validated or converted:
 * each setter stores what it is given and each getter returns it. Equality and hash code look only
 * at the k field, so two records with different ids, titles or any other values still compare
 * equal when their k values match.
 */
package com.evrovan.baby.db.gen;

public class MyRecommendData {

    /**
     * Nullable id; it takes no part in equals or hashCode, so records with different ids can still
     * be equal.
     */
    private Long _id;
    private Integer orderIndex;
    private String createtime;
    private String title;
    private String reason;
    private String store;
    private String url;
    private String username;
    private String price;
    private String keyurl;
    private String recommendPhoto;
    private String query;
    private String authorid;
    private String picurl;
    private String k;
    private String userpic;
    private String info;
    private String agreeCount;
    private String R1;
    private String R2;
    private String R3;
    private String R4;
    private String R5;

    /**
     * Leaves every field null, so the object compares equal to any other record whose k is also
     * null.
     */
    public MyRecommendData() {
    }

    /**
     * Sets only the id; k stays null, so this record equals, for example, new MyRecommendData(7L)
     * and any other record without a k.
     */
    public MyRecommendData(Long _id) {
        this._id = _id;
    }

    /**
     * Arguments follow the field declaration order; since twenty-one of them are String, swapping
     * two adjacent text arguments still compiles and silently stores values in the wrong fields.
     */
    public MyRecommendData(Long _id, Integer orderIndex, String createtime, String title, String reason, String store, String url, String username, String price, String keyurl, String recommendPhoto, String query, String authorid, String picurl, String k, String userpic, String info, String agreeCount, String R1, String R2, String R3, String R4, String R5) {
        this._id = _id;
        this.orderIndex = orderIndex;
        this.createtime = createtime;
        this.title = title;
        this.reason = reason;
        this.store = store;
        this.url = url;
        this.username = username;
        this.price = price;
        this.keyurl = keyurl;
        this.recommendPhoto = recommendPhoto;
        this.query = query;
        this.authorid = authorid;
        this.picurl = picurl;
        this.k = k;
        this.userpic = userpic;
        this.info = info;
        this.agreeCount = agreeCount;
        this.R1 = R1;
        this.R2 = R2;
        this.R3 = R3;
        this.R4 = R4;
        this.R5 = R5;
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getKeyurl() {
        return keyurl;
    }

    public void setKeyurl(String keyurl) {
        this.keyurl = keyurl;
    }

    public String getRecommendPhoto() {
        return recommendPhoto;
    }

    public void setRecommendPhoto(String recommendPhoto) {
        this.recommendPhoto = recommendPhoto;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getK() {
        return k;
    }

    /**
     * Changing k changes both equals and hashCode, so a record must not be changed this way while
     * it sits in a HashSet or serves as a HashMap key, or lookups will miss it.
     */
    public void setK(String k) {
        this.k = k;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAgreeCount() {
        return agreeCount;
    }

    public void setAgreeCount(String agreeCount) {
        this.agreeCount = agreeCount;
    }

    public String getR1() {
        return R1;
    }

    public void setR1(String R1) {
        this.R1 = R1;
    }

    public String getR2() {
        return R2;
    }

    public void setR2(String R2) {
        this.R2 = R2;
    }

    public String getR3() {
        return R3;
    }

    public void setR3(String R3) {
        this.R3 = R3;
    }

    public String getR4() {
        return R4;
    }

    public void setR4(String R4) {
        this.R4 = R4;
    }

    public String getR5() {
        return R5;
    }

    public void setR5(String R5) {
        this.R5 = R5;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class comparison rather than instanceof, so an instance of a subclass never equals
        // a MyRecommendData and the check stays symmetric.
        if (getClass() != obj.getClass())
            return false;
        MyRecommendData other = (MyRecommendData) obj;
        // Null-safe comparison of k: two null values are equal, a null and a non-null value are
        // not, otherwise String.equals decides.
        if (k == null) {
            if (other.k != null)
                return false;
        } else if (!k.equals(other.k))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null k hashes to 0 and equal k strings give equal String hash codes,
        // so equal records always share a hash.
        return k == null ? 0 : k.hashCode();
    }

}
