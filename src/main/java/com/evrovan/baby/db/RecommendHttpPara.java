/*
 * Holds recommendation request parameters as public strings; toString renders them as JSON through
 * Gson, and the static serialVersionUID is left out.
 */
package com.evrovan.baby.db;

import com.google.gson.Gson;

import java.io.Serializable;

public class RecommendHttpPara implements Serializable {

    private static final long serialVersionUID = 2027547055338271270L;

    public String[] ids;
    public String type;
    public String userid;
    public String otta;
    public String uid;
    public String logintype;
    public String version;
    public String systemver;


    @Override
    public String toString() {

        return new Gson().toJson(this);
    }
}
