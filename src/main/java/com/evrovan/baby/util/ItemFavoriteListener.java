/*
 * Turns the server's answer to a favorite-add request for one Item into a FavoriteUtils call. Gson
 * reads the body into an InternetResult, which is passed on with the pid and key parsed from the
 * item's URL and the item's author id. A transport failure only broadcasts the failed add for that
 * pid.
 */
package com.evrovan.baby.util;

import android.content.Context;

import com.google.gson.Gson;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.InternetResult;

import java.io.Reader;

/**
 * Favorite-add callback for an Item; the pid and key passed on are parsed from the item's URL. A
 * cancelled job sends nothing.
 */
final class ItemFavoriteListener implements HttpJobCallback {

    final Item item;
    final Context context;

    ItemFavoriteListener(Item item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public void onSuccess(HttpJob job, Reader r) {
        // Cleared before the result is handled; the Action listeners set it to true instead.
        FavoriteUtils.fromJs = false;

        InternetResult result = new Gson().fromJson(r, InternetResult.class);
        FavoriteUtils.handleFavoriteResult(result, CommonHelper.extractPid(item.getUrl()),
                CommonHelper.extractKey(item.getUrl()), item.getAuthorid(), context);
    }

    @Override
    public void onFailure(HttpJob job) {
        // No body exists on failure, so only the pid is passed.
        FavoriteUtils.broadcastFavoriteFailed(CommonHelper.extractPid(item.getUrl()), context);
    }

    @Override
    public void onJobCancelled(HttpJob job) {}
}
