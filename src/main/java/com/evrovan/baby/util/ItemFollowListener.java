/*
 * Follow callback for an Item. A parsed server reply goes to FollowHelper.handleFollowResult and a
 * network failure to notifyFollowFailed, both keyed by the item's user id. Cancellation broadcasts
 * nothing, and unlike the ActionData listeners this callback leaves the shared fromActionData flag
 * untouched.
 */
package com.evrovan.baby.util;

import android.content.Context;

import com.google.gson.Gson;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.InternetResult;

import java.io.Reader;

final class ItemFollowListener implements HttpJobCallback {

    final Item item;
    final Context context;

    ItemFollowListener(Item item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public void onSuccess(HttpJob job, Reader r) {
        final InternetResult result = new Gson().fromJson(r, InternetResult.class);
        FollowHelper.handleFollowResult(result, item.getUserid(), context);
    }

    @Override
    public void onFailure(HttpJob job) {
        FollowHelper.notifyFollowFailed(item.getUserid(), context);
    }

    @Override
    public void onJobCancelled(HttpJob job) {}

}
