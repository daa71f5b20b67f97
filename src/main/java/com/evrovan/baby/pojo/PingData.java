/*
 * Carries the fields of a statistics ping and turns them into query parameters by reflection.
 * toParams walks the fields declared on the runtime class, skips empty values, and wraps each
 * remaining pair in a QueryParam, so the field names themselves become the query keys.
 */
package com.evrovan.baby.pojo;

import android.text.TextUtils;

import com.evrovan.baby.net.QueryParam;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PingData implements Serializable {
    private String pageName;
    private String statType;
    private String sourcePage;
    private String targetPage;
    private String download;
    
    public void setStat(String statType,String sourcePage,String targetPage){
        this.statType = statType;
        this.sourcePage = sourcePage;
        this.targetPage = targetPage;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
    
    public String getStatType() {
        return statType;
    }

    public void setStatType(String statType) {
        this.statType = statType;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }
    
    public String getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(String targetPage) {
        this.targetPage = targetPage;
    }
    
    public List<QueryParam> toParams() {
        List<QueryParam> params = new ArrayList<QueryParam>();
        // getDeclaredFields returns only fields of the runtime class, not inherited ones, in no
        // guaranteed order, so parameter order can vary.
        Field[] fields = getClass().getDeclaredFields();
        for (int i=0; i<fields.length; i++) {
            try {
                boolean wasAccessible = fields[i].isAccessible();
                // Needed because the fields are private; the previous accessibility flag is
                // restored after reading.
                fields[i].setAccessible(true);
                String key = fields[i].getName();
                Object value = fields[i].get(this);
                // The cast requires every declared field to be a String; a field of any other type
                // throws ClassCastException, which the catch below logs, and that field is
                // skipped.
                if (!TextUtils.isEmpty((String) value)) {
                    params.add(new QueryParam(key, (String) value));
                }
                fields[i].setAccessible(wasAccessible);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }
}
