/*
 * Gson type token for DataInfo<RecommendResult>; subclassing keeps the generic argument, so the
 * wrapped result parses with its real type.
 */
package com.evrovan.baby.activities;

import com.google.gson.reflect.TypeToken;
import com.evrovan.baby.pojo.DataInfo;
import com.evrovan.baby.pojo.RecommendResult;

class RecommendResultTypeToken extends TypeToken<DataInfo<RecommendResult>> {
    private final RecommendActivity activity;

    RecommendResultTypeToken(RecommendActivity activity) {
        this.activity = activity;
    }
}
