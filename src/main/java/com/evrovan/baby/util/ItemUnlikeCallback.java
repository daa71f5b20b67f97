/*
 * Handles the server reply to an unlike request started from a feed Item. The pid and key come
 * from the item's URL through CommonHelper. Success parses the JSON into an InternetResult for
 * LikeUtils to broadcast, failure broadcasts an unlike failure, and cancellation does nothing.
 */
package com.evrovan.baby.util;

import android.content.Context;

import com.google.gson.Gson;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.InternetResult;

import java.io.Reader;

final class ItemUnlikeCallback implements HttpJobCallback
{
	final Item item;
	final Context context;

	ItemUnlikeCallback(Item item, Context context)
	{
		this.item = item;
		this.context = context;
	}

	@Override
	public void onSuccess(HttpJob job, Reader r)
	{
		// False marks this unlike as not from the web page, and handleUnlikeResult reads it right
		// after.
		LikeUtils.isLikeFromJs = false;
		Gson gson = new Gson();
		InternetResult unlikeResult = gson.fromJson(r, InternetResult.class);
		LikeUtils.handleUnlikeResult(unlikeResult, CommonHelper.extractPid(item.getUrl()), CommonHelper.extractKey(item.getUrl()), item.getAuthorid(), context);
	}

	@Override
	public void onFailure(HttpJob job)
	{
		LikeUtils.sendUnlikeFailure(CommonHelper.extractPid(item.getUrl()), context);
	}

	@Override
	public void onJobCancelled(HttpJob job)
	{
	}
}
