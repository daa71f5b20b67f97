/*
 * Starts like and unlike requests for feed items or web actions and queues each on
 * HttpClientManager with a matching callback. When a reply arrives, the callback calls back here
 * and the server's ret code becomes an "action_like_or_unlike" app broadcast. Its
 * action_like_result code is "0" or "1" for a like that succeeded or failed, "2" or "3" for an
 * unlike that succeeded or failed, "4" for ret 406 and "5" for ret 199. Receivers can pass the
 * broadcast to showLikeResultToast and apply its like_add extra to cached lists with
 * updateLocalItemLike.
 */
package com.evrovan.baby.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrovan.baby.activities.LoginActivity;
import com.evrovan.baby.db.gen.Item;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.pojo.InternetResult;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.web.ActionData;

import java.util.List;

public class LikeUtils
{
	/**
	 * Written by each callback immediately before it calls handleLikeResult or handleUnlikeResult,
	 * which copy it into the like_from_js extra.
	 */
	static boolean isLikeFromJs = false;
	
	/**
	 * Sends the item's full URL as the request url, while the callbacks broadcast the pid
	 * extracted from it. Any exception, such as one from a null item, is printed and swallowed.
	 */
	public static void likeItem(final Context context, final Item item)
	{
		try
		{
			requestLike(context, item.getUrl(), CommonHelper.extractKey(item.getUrl()), item.getAuthorid(), new ItemLikeCallback(item, context));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void unlikeItem(final Context context, final Item item)
	{
		try
		{
			requestUnlike(context, item.getUrl(), CommonHelper.extractKey(item.getUrl()), item.getAuthorid(), new ItemUnlikeCallback(item, context));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void likeAction(final Context context, final ActionData actionData)
	{
		try
		{
			requestLike(context, actionData.getUrl(), actionData.getK(), actionData.getAuthorid(), new ActionLikeCallback(actionData, context));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void unlikeAction(final Context context, final ActionData actionData)
	{
		try
		{
			requestUnlike(context, actionData.getUrl(), actionData.getK(), actionData.getAuthorid(), new ActionUnlikeCallback(actionData, context));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Carries only the pid and result "3", with no key, author id or like_add.
	 */
	static void sendUnlikeFailure(String likePid, Context context)
	{
		Intent i = new Intent();
		i.setAction("action_like_or_unlike");
		i.putExtra("like_pid", likePid);
		KvEventTracker.getInstance().trackEvent("取消点赞", "失败");
		i.putExtra("action_like_result", "3");
		AndroidHelper.sendAppBroadcast(context, i);
	}

	/**
	 * Ret 200 or 403 counts as a successful unlike ("2", like_add like_false). Ret 199 gives "5",
	 * and any other ret gives "3" with the server message. A null result, which Gson returns for
	 * an empty body, throws inside the try and is reported as "3" with a fixed reason.
	 */
	static void handleUnlikeResult(InternetResult internetResult, String unlikePid, String unlikeKey,
			String unlikeAuthorId,
			Context context)
	{
		Intent i = new Intent();
		i.setAction("action_like_or_unlike");
		i.putExtra("like_pid", unlikePid);
		i.putExtra("like_authorid", unlikeAuthorId);
		i.putExtra("like_from_js", isLikeFromJs);
		i.putExtra("like_key", unlikeKey);
		try
		{
			if ("200".equals(internetResult.getRet()) || "403".equals(internetResult.getRet()))
			{
				KvEventTracker.getInstance().trackEvent("取消点赞", "成功");
				i.putExtra("action_like_result", "2");
				i.putExtra("like_add", "like_false");
			}
			else if ("199".equals(internetResult.getRet()))
			{
				KvEventTracker.getInstance().trackEvent("取消点赞", "失败");
				i.putExtra("action_like_result", "5");
			}
			else
			{
				KvEventTracker.getInstance().trackEvent("取消点赞", "失败");
				i.putExtra("action_like_result", "3");
				i.putExtra("like_fail_reason", internetResult.getMsg());
			}
		}
		catch (Exception e)
		{
			KvEventTracker.getInstance().trackEvent("取消点赞", "失败");
			i.putExtra("action_like_result", "3");
			i.putExtra("like_fail_reason", "数据解析有误");
			e.printStackTrace();
		}
		AndroidHelper.sendAppBroadcast(context, i);
	}

	/**
	 * Carries only the pid and result "1", with no key, author id or like_add.
	 */
	static void sendLikeFailure(String likePid, Context context)
	{
		Intent i = new Intent();
		i.setAction("action_like_or_unlike");
		i.putExtra("like_pid", likePid);
		KvEventTracker.getInstance().trackEvent("点赞", "失败");
		i.putExtra("action_like_result", "1");
		AndroidHelper.sendAppBroadcast(context, i);
	}

	/**
	 * Ret 200 gives "0" with like_add like_true. Ret 406 gives "4" and is tracked as a success,
	 * but it has no like_add, so cached counts stay unchanged. Ret 199 gives "5", and anything
	 * else or a null result gives "1".
	 */
	static void handleLikeResult(InternetResult internetResult, String likePid, String likeKey, String likeAuthorId,
			Context context)
	{
		Intent i = new Intent();
		i.setAction("action_like_or_unlike");
		i.putExtra("like_pid", likePid);
		i.putExtra("like_authorid", likeAuthorId);
		i.putExtra("like_from_js", isLikeFromJs);
		i.putExtra("like_key", likeKey);
		try
		{
			if ("200".equals(internetResult.getRet()))
			{
				KvEventTracker.getInstance().trackEvent("点赞", "成功");
				i.putExtra("action_like_result", "0");
				i.putExtra("like_add", "like_true");
			}
			else if ("406".equals(internetResult.getRet()))
			{
				KvEventTracker.getInstance().trackEvent("点赞", "成功");
				i.putExtra("action_like_result", "4");
			}
			else if ("199".equals(internetResult.getRet()))
			{
				KvEventTracker.getInstance().trackEvent("点赞", "失败");
				i.putExtra("action_like_result", "5");
			}
			else
			{
				KvEventTracker.getInstance().trackEvent("点赞", "失败");
				i.putExtra("action_like_result", "1");
			}
		}
		catch (Exception e)
		{
			KvEventTracker.getInstance().trackEvent("点赞", "失败");
			i.putExtra("action_like_result", "1");
			e.printStackTrace();
		}
		AndroidHelper.sendAppBroadcast(context, i);
	}

	/**
	 * With no token, it opens the login screen and sends nothing, so no callback ever fires.
	 * Otherwise the job is queued, and the callback runs when it completes.
	 */
	private static void requestLike(final Context context, String url, String key, String authorId, HttpJobCallback callback)
	{
		String token = LoginManager.getInstance().getSogouToken();
		if (TextUtils.isEmpty(token))
		{
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
		}
		else
		{
			HttpJob job = new HttpJob(ApiRequestFactory.buildAgreeAddRequest(url, key, authorId), callback);
			HttpClientManager.getInstance().addJob(job);
		}
	}

	private static void requestUnlike(final Context context, String url, String key, String authorId, HttpJobCallback callback)
	{
		String token = LoginManager.getInstance().getSogouToken();
		if (TextUtils.isEmpty(token))
		{
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
		}
		else
		{
			HttpJob job = new HttpJob(ApiRequestFactory.buildAgreeDeleteRequest(url, key, authorId), callback);
			HttpClientManager.getInstance().addJob(job);
		}
	}

	/**
	 * Updates only items whose URL key equals likeKey and whose author id matches. A null agree
	 * count aborts with a toast and returns null, leaving later items untouched. An unparsable
	 * count skips that item. Unlikes clamp at 0.
	 */
	public static List<Item> updateLocalItemLike(List<Item> itemList, String likeKey, String likeAuthorId,
			String likeAdd,
			Context context)
	{
		for (Item item : itemList)
		{
			if (!likeKey.equals(CommonHelper.extractKey(item.getUrl())) || likeAuthorId == null
					|| !likeAuthorId.equals(item.getAuthorid()))
				continue;
			if (item.getAgreeCount() == null)
			{
				Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
				return null;
			}
			try
			{
				int likeCount = Integer.parseInt(item.getAgreeCount());
				// Example: a count of "0" with like_false becomes -1, which is clamped to 0, and
				// isAgree becomes "0". Any other likeAdd value leaves the number as parsed but
				// still rewrites it, so "07" becomes "7".
				if ("like_true".equals(likeAdd))
				{
					likeCount += 1;
					item.setIsAgree("1");
				}
				else if ("like_false".equals(likeAdd))
				{
					likeCount -= 1;
					item.setIsAgree("0");
					if (likeCount < 0)
					{
						likeCount = 0;
					}
				}
				item.setAgreeCount("" + likeCount);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
		return itemList;
	}

	/**
	 * Returns silently unless both the result and pid extras are present and the result is
	 * non-empty. A code it doesn't list does nothing.
	 */
	public static void showLikeResultToast(Intent intent, Context context)
	{
		if (!intent.hasExtra("action_like_result") || !intent.hasExtra("like_pid")
				|| TextUtils.isEmpty(intent.getStringExtra("action_like_result")))
			return;
		switch (intent.getStringExtra("action_like_result"))
		{
			case "0":
				Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
				break;
			case "1":
				Toast.makeText(context, "点赞失败", Toast.LENGTH_SHORT).show();
				break;
			case "4":
				Toast.makeText(context, "已点赞", Toast.LENGTH_SHORT).show();
				break;
			case "3":
				// An unlike failure shows the server's reason when the broadcast carried one.
				if (intent.hasExtra("like_fail_reason"))
				{
					Toast.makeText(context, intent.getStringExtra("like_fail_reason"), Toast.LENGTH_SHORT).show();
				}
				else Toast.makeText(context, "取消点赞失败", Toast.LENGTH_SHORT).show();
				break;
			case "2":
				Toast.makeText(context, "已取消点赞", Toast.LENGTH_SHORT).show();
				break;
			// A token problem logs the user out and opens the login screen with a tokenError
			// extra.
			case "5":
				LoginManager.getInstance().logoutQq();
				Intent i = new Intent();
				i.putExtra("tokenError", "");
				i.setClass(context, LoginActivity.class);
				context.startActivity(i);
				break;
		}
	}
}
