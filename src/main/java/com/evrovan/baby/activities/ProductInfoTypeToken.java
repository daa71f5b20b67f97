/*
 * Gson type token for DataInfo<ProductInfo>; subclassing keeps the generic argument available at
 * runtime for parsing.
 */
package com.evrovan.baby.activities;

import com.google.gson.reflect.TypeToken;
import com.evrovan.baby.pojo.DataInfo;
import com.evrovan.baby.pojo.ProductInfo;

class ProductInfoTypeToken extends TypeToken<DataInfo<ProductInfo>> {
    private final RecommendActivity activity;

    ProductInfoTypeToken(RecommendActivity activity) {
        this.activity = activity;
    }
}
