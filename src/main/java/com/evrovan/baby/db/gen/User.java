/*
 * Plain holder for one USER row, which UserDao fills and reads through the getters and setters. It
 * has no logic of its own, so every rule about nulls and defaults comes from the field types and
 * the table definition in UserDao.
 */
package com.evrovan.baby.db.gen;

/**
 * Entity mapped to table "USER": the one signed-in account. login_type 1 = WeChat, 2 = QQ,
 * 3 = phone; the token fields hold what that sign-in returned.
 */
public class User {

    /**
     * Null until UserDao writes back the row id after the first insert. A null _id at insert time
     * lets SQLite assign one.
     */
    private Long _id;
    /**
     * A primitive int, so a new User holds 0 until it is set. It can never be null and is always
     * stored, which matches the NOT NULL column in UserDao.
     */
    private int login_type;
    private String phone_number;
    private String pwd;
    private String update_time;
    private String access_token;
    private String expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    private String unionid;
    private String msg;
    private String pay_token;
    private String pf;
    private String pfkey;
    private String ret;

    public User() {
    }

    /**
     * Sets only the key and leaves every other field at its default: null, or 0 for login_type. It
     * serves code that needs an object identified by _id alone.
     */
    public User(Long _id) {
        this._id = _id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getLogin_type() {
        return login_type;
    }

    public void setLogin_type(int login_type) {
        this.login_type = login_type;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPay_token() {
        return pay_token;
    }

    public void setPay_token(String pay_token) {
        this.pay_token = pay_token;
    }

    public String getPf() {
        return pf;
    }

    public void setPf(String pf) {
        this.pf = pf;
    }

    public String getPfkey() {
        return pfkey;
    }

    public void setPfkey(String pfkey) {
        this.pfkey = pfkey;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

}
