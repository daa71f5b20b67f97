/*
 * Receives the result of the asynchronous SDK start-up begun in BabyApplication.initAlibaba and
 * records it in AppConfig.alibabaReady. Only success goes on to fetch the login service.
 */
package com.evrovan.baby;

import com.alibaba.sdk.android.callback.InitResultCallback;

class AlibabaInitCallback implements InitResultCallback {
    final BabyApplication application;

    AlibabaInitCallback(BabyApplication application) {
        this.application = application;
    }

    @Override
    public void onSuccess() {
        AppConfig.alibabaReady = true;
        BabyApplication.initLoginService();
    }

    @Override
    public void onFailure(int code, String message) {
        AppConfig.alibabaReady = false;
    }
}
