package com.evrovan.baby.util;

import android.content.Context;

import com.google.gson.Gson;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.InternetResult;

import java.io.Reader;

/**
 * Unfollow callback for an Item. Success and failure are both broadcast keyed by the item's user
 * id, while cancellation sends nothing.
 */
final class ItemUnfollowListener implements HttpJobCallback {

    final Item item;
    final Context context;

    ItemUnfollowListener(Item item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public void onSuccess(HttpJob job, Reader r) {
        final InternetResult result = new Gson().fromJson(r, InternetResult.class);
        FollowHelper.handleUnfollowResult(result, item.getUserid(), context);
    }

    @Override
    public void onFailure(HttpJob job) {
        FollowHelper.notifyUnfollowFailed(item.getUserid(), context);
    }

    @Override
    public void onJobCancelled(HttpJob job) {}

}
