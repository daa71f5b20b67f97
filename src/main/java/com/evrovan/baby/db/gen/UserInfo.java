/*
 * Holds one USER_INFO row as a plain bean that UserInfoDao fills from a cursor and binds into
 * statements, one field per column in column order. Every field may be null. A null _id means the
 * row has not been inserted yet, and the DAO writes the generated row id back through set_id after
 * the insert.
 */
package com.evrovan.baby.db.gen;

/**
 * Entity mapped to table "USER_INFO": the profile of the signed-in account and the token
 * (sogou_token) the app's server handed out for it.
 */
public class UserInfo {

    /**
     * Stays null until UserInfoDao.updateKeyAfterInsert sets it to the SQLite row id. While it is
     * null, bindValues leaves its slot unbound, so the autoincrement key is assigned.
     */
    private Long _id;
    private String nickname;
    private String sex;
    private String city;
    private String province;
    private String country;
    private String headimgurl;
    private String sogou_token;

    public UserInfo() {
    }

    public UserInfo(Long _id) {
        this._id = _id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getSogou_token() {
        return sogou_token;
    }

    public void setSogou_token(String sogou_token) {
        this.sogou_token = sogou_token;
    }

}
