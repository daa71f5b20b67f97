/*
 * Generic page holder; a subclass that binds T lets Gson resolve the row type from the subclass
 * alone, without a TypeToken.
 */
package com.evrovan.baby.pojo;

import java.util.List;

/**
 * One page of a user list {ret, num, data}: ret "200" ok, "414" no data, "199" token expired;
 * num is the total count the server holds. MyCollect, MyLike, MyComment and MyRecommend name
 * their rows' type.
 */
public class UserListPage<T> {

    private String ret;
    /**
     * The server's total as text, which does not depend on how many rows this page holds.
     */
    private String num;
    private List<T> data;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    /**
     * False both for a null list and for an empty one.
     */
    public boolean hasData() {
        return data != null && data.size() > 0;
    }

}
