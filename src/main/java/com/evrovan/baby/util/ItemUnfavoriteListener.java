/*
 * Mirrors the favorite-add callback for a removal. A successful body is parsed by Gson into an
 * InternetResult. That result is handed to handleUnfavoriteResult with the pid and key parsed from
 * the item's URL and the item's author id.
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
 * Favorite-removal callback for an Item; the pid and key come from the item's URL. A transport
 * failure broadcasts an error for that pid, and cancellation sends nothing.
 */
final class ItemUnfavoriteListener implements HttpJobCallback {

    final Item item;
    final Context context;

    ItemUnfavoriteListener(Item item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public void onSuccess(HttpJob job, Reader r) {
        // Cleared before the result is handled, as in the other Item listener.
        FavoriteUtils.fromJs = false;
        // Malformed JSON makes Gson throw here, after fromJs was cleared but before the handler
        // runs.
        InternetResult result = new Gson().fromJson(r, InternetResult.class);
        FavoriteUtils.handleUnfavoriteResult(result, CommonHelper.extractPid(item.getUrl()),
                CommonHelper.extractKey(item.getUrl()), item.getAuthorid(), context);
    }

    @Override
    public void onFailure(HttpJob job) {
        FavoriteUtils.broadcastUnfavoriteFailed(CommonHelper.extractPid(item.getUrl()), context);
    }

    @Override
    public void onJobCancelled(HttpJob job) {}
}
