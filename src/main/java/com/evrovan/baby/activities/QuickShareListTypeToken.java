/*
 * Gson type token for DataInfo<List<QuickShareData>>. It captures the same type as
 * QuickShareDataTypeToken, so either one gives an identical parse.
 */
package com.evrovan.baby.activities;

import com.google.gson.reflect.TypeToken;
import com.evrovan.baby.pojo.DataInfo;
import com.evrovan.baby.pojo.QuickShareData;

import java.util.List;

class QuickShareListTypeToken extends TypeToken<DataInfo<List<QuickShareData>>> {
    private final QuickShareActivity activity;

    QuickShareListTypeToken(QuickShareActivity activity) {
        this.activity = activity;
    }
}
