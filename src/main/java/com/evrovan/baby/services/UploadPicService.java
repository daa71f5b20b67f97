/*
 * Uploads one image per start intent on IntentService's worker thread, so requests run one at a
 * time in arrival order. It reads the "filePath" and "infok" extras, sends the file through
 * ApiRequestFactory.uploadImage and parses the returned JSON into UploadPicResult. A response that
 * fails to parse is dropped without any log.
 */
package com.evrovan.baby.services;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.pojo.UploadPicResult;

import java.io.File;
import java.lang.reflect.Type;

/**
 * An IntentService subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UploadPicService extends IntentService {

    public UploadPicService() {
        super("UploadPicService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            String filePath = intent.getStringExtra("filePath");
            String infok = intent.getStringExtra("infok");
            String uploadRet = ApiRequestFactory.uploadImage(new File(filePath), infok);
            try {
                // The type is read from UploadPicResultType's generic superclass, which is why a
                // subclass instance is needed.
                Type type = new UploadPicResultType(this).getType();
                UploadPicResult result = new Gson().fromJson(uploadRet, type);
                if(result != null) {
                    result.getPicurl();
                }
            } catch (Exception e) {

            }
        }
    }

}
