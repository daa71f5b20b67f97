/*
 * Handles the reply to a favorite-add request started from an ActionData. A parsed reply goes to
 * FavoriteUtils.handleFavoriteResult with the data's URL, getK() value and author id, and a
 * transport failure goes to broadcastFavoriteFailed.
 */
package com.evrovan.baby.util;

import android.content.Context;

import com.google.gson.Gson;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.InternetResult;
import com.evrovan.baby.web.ActionData;

import java.io.Reader;

/**
 * Favorite-add callback for an ActionData. Its URL is passed unparsed as the pid and getK() as the
 * key, and cancellation sends nothing.
 */
final class ActionFavoriteListener implements HttpJobCallback {

    /**
     * Both are held for the callback's life and passed on to FavoriteUtils.
     */
    final ActionData data;
    final Context context;

    ActionFavoriteListener(ActionData data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public void onSuccess(HttpJob job, Reader r) {

        // Set before handling so the result is attributed to an ActionData request.
        FavoriteUtils.fromJs = true;

        // The whole body is read as one InternetResult; for an empty body Gson returns null, which
        // reaches the handler unchanged.
        InternetResult result = new Gson().fromJson(r, InternetResult.class);
        FavoriteUtils.handleFavoriteResult(result, data.getUrl(), data.getK(),
                data.getAuthorid(), context);
    }

    @Override
    public void onFailure(HttpJob job) {
        FavoriteUtils.broadcastFavoriteFailed(data.getUrl(), context);
    }

    @Override
    public void onJobCancelled(HttpJob job) {}

}
