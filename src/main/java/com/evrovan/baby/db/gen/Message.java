/*
 * Holds one message row as twelve nullable fields with plain getters and setters; MessageDao fills
 * it column by column from a cursor and reads it back through the getters when it binds an insert
 * or update, so every field here has a matching column position there.
 */
package com.evrovan.baby.db.gen;

/**
 * Entity mapped to table "MESSAGE", parsed by Gson from the message server. msg_type "4"/"5"
 * are system messages, the others personal; isRead ("0"/"1") is kept locally only.
 */
public class Message {

    /**
     * Row key; stays null on a new object until MessageDao.updateKeyAfterInsert copies the
     * assigned row id in, and a null key is what lets the database pick one on insert.
     */
    private Long _id;
    private String msg_pos;
    private String msg_type;
    private String title;
    private String url;
    private String title_control;
    private String from_username;
    private String from_userpic;
    private String info;
    private String picurl;
    private String create_time;
    /**
     * Kept as a String rather than a boolean, so it is stored in a TEXT column and any check of it
     * must use string equality, not a flag test.
     */
    private String isRead;

    public Message() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public Message(Long _id) {
        this._id = _id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getMsg_pos() {
        return msg_pos;
    }

    public void setMsg_pos(String msg_pos) {
        this.msg_pos = msg_pos;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle_control() {
        return title_control;
    }

    public void setTitle_control(String title_control) {
        this.title_control = title_control;
    }

    public String getFrom_username() {
        return from_username;
    }

    public void setFrom_username(String from_username) {
        this.from_username = from_username;
    }

    public String getFrom_userpic() {
        return from_userpic;
    }

    public void setFrom_userpic(String from_userpic) {
        this.from_userpic = from_userpic;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

}
