/*
 * Holds one name/value pair and renders it as a query fragment, UTF-8 encoding the value but not
 * the name.
 */
package com.evrovan.baby.net;

import android.text.TextUtils;

import java.net.URLEncoder;

public class QueryParam {
    public String name;
    public String value;

    public QueryParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        try {
            return TextUtils.isEmpty(value) ? name + "=" : name + "="
                    + URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when encoding throws; the value is then dropped and only "name=" is
        // returned.
        return name + "=";
    }

}
