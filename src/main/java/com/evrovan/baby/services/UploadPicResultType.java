/*
 * Subclasses Gson's TypeToken so that getType yields UploadPicResult for deserialising the upload
 * response.
 */
package com.evrovan.baby.services;

import com.google.gson.reflect.TypeToken;
import com.evrovan.baby.pojo.UploadPicResult;

class UploadPicResultType extends TypeToken<UploadPicResult> {
    final UploadPicService service;
    UploadPicResultType(UploadPicService service) {
        this.service = service;
    }
}
