/*
 * Handles the server reply to a like request started from an ActionData. Success parses the JSON
 * body into an InternetResult and passes it, with the action's url, key and author id, to
 * LikeUtils, which broadcasts the outcome. Failure broadcasts a like failure, and cancellation
 * does nothing.
 */
package com.evrovan.baby.util;

import android.content.Context;

import com.google.gson.Gson;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.InternetResult;
import com.evrovan.baby.web.ActionData;

import java.io.Reader;

final class ActionLikeCallback implements HttpJobCallback
{
	final ActionData actionData;
	final Context context;

	ActionLikeCallback(ActionData actionData, Context context)
	{
		this.actionData = actionData;
		this.context = context;
	}

	@Override
	public void onSuccess(HttpJob job, Reader r)
	{
		// Set just before handleLikeResult, which copies it into the broadcast's like_from_js
		// extra, so action likes report true.
		LikeUtils.isLikeFromJs = true;
		Gson gson = new Gson();
		InternetResult likeResult = gson.fromJson(r, InternetResult.class);
		LikeUtils.handleLikeResult(likeResult, actionData.getUrl(), actionData.getK(), actionData.getAuthorid(), context);
	}

	@Override
	public void onFailure(HttpJob job)
	{
		LikeUtils.sendLikeFailure(actionData.getUrl(), context);
	}

	@Override
	public void onJobCancelled(HttpJob job)
	{
	}
}
