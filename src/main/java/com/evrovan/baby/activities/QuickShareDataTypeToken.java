/*
 * Gson type token for DataInfo<List<QuickShareData>>, so a response parses into a wrapper around a
 * typed list rather than raw maps.
 */
package com.evrovan.baby.activities;

import com.google.gson.reflect.TypeToken;
import com.evrovan.baby.pojo.DataInfo;
import com.evrovan.baby.pojo.QuickShareData;

import java.util.List;

class QuickShareDataTypeToken extends TypeToken<DataInfo<List<QuickShareData>>> {
    private final QuickShareActivity activity;

    QuickShareDataTypeToken(QuickShareActivity activity) {
        this.activity = activity;
    }
}
