package com.evrovan.baby.pojo;

import com.evrovan.baby.db.gen.MyCommentData;

import java.util.List;

/**
 * One page of a user list {ret, num, data}: ret "200" ok, "414" no data, "199" token expired;
 * num is the total count the server holds.
 */
public class MyComment {

    private String ret;
    private String num;
    private List<MyCommentData> data;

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

    public List<MyCommentData> getData() {
        return data;
    }

    public void setData(List<MyCommentData> data) {
        this.data = data;
    }

    public boolean hasData() {
        return data != null && data.size() > 0;
    }

}
