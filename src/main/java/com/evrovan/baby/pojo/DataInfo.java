/*
 * Generic envelope for a server reply: ret holds the status code, token a session token, and data
 * the typed payload, which stays null until Gson or a setter fills it.
 */
package com.evrovan.baby.pojo;

import com.google.gson.Gson;

/**
 * Server answer {ret, data, token} whose data is of type T (read through a TypeToken).
 */
public class DataInfo<T> {

    private String ret;
    private T data;
    private String token;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The Gson JSON of this object, which Gson reads back.
     */
    @Override
    public String toString() {
        // A new Gson is built on each call, and by default Gson leaves null fields out of the
        // text.
        return new Gson().toJson(this);
    }

}
