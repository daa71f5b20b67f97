/*
 * Sends add- and remove-favorite requests for list items or web action data, then reports server
 * results as app broadcasts. Each broadcast uses the action "action_favorite_or_delete_favorite"
 * and carries the pid, the key, the author and a result code. The public add and remove methods
 * extract the ids and check the login token. Without a token they open LoginActivity; with one
 * they queue an HttpJob with a listener. The package-level handle and broadcast methods map server
 * return codes to result codes: 0 added, 1 add failed, 2 removed, 3 remove failed, 4 add rejected
 * with 406, 5 token error with 199. updateCollectState and showResultToast read the favorite_add
 * and action_favorite_result values those broadcasts carry.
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
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.pojo.InternetResult;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.web.ActionData;

import java.util.List;

public class FavoriteUtils {
	/**
	 * Read when a result broadcast is built, not when the request is sent, so a change in between
	 * shows up in that result's favorite_from_js.
	 */
	static boolean fromJs = false;

	public static void addFavorite(Context context,Item item) {
		try {
			// The pid and key come from the item URL. Any exception, such as a null item, is
			// printed and no request is sent.
			String pid = CommonHelper.extractPid(item.getUrl());
			String key = CommonHelper.extractKey(item.getUrl());
			addFavoriteRequest(context, pid, key,item.getAuthorid(), new ItemFavoriteListener(item, context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void   removeFavorite(Context context,Item item) {
		try {
			String pid = CommonHelper.extractPid(item.getUrl());
			removeFavoriteRequest(context, pid, item.getAuthorid(),new ItemUnfavoriteListener(item,context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void addFavoriteAction(Context context,final ActionData actionData) {
		try {
			// For web actions, the ActionData url is passed straight through as the pid, with no
			// extraction.
			addFavoriteRequest(context, actionData.getUrl(), actionData.getK(),actionData.getAuthorid(), new ActionFavoriteListener(actionData, context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void removeFavoriteAction(Context context,final ActionData actionData) {
		try {
			// Removal sends only the pid and the author; no key is included.
			removeFavoriteRequest(context, actionData.getUrl(), actionData.getAuthorid(), new ActionUnfavoriteListener(actionData, context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Remove failure with code 3 and no fail reason, so showResultToast shows its generic text.
	 * Only the pid is attached.
	 */
	static void broadcastUnfavoriteFailed(String pid,Context context) {
		Intent intent = new Intent();
		intent.setAction("action_favorite_or_delete_favorite");
		intent.putExtra("favorite_pid", pid);
		KvEventTracker.getInstance().trackEvent("",
                 "");
		intent.putExtra("action_favorite_result", "3");
		AndroidHelper.sendAppBroadcast(context, intent);
	}
	static void handleUnfavoriteResult(InternetResult result,String pid,String key,String authorid,Context context) {
		Intent intent = new Intent();
		intent.setAction("action_favorite_or_delete_favorite");
		intent.putExtra("favorite_pid", pid);
		intent.putExtra("favorite_authorid", authorid);
		intent.putExtra("favorite_from_js", fromJs);
		intent.putExtra("favorite_key",key);

		try {
			// For removal, both 200 and 403 count as success and set code 2 with
			// favorite_add_false. 199 sets code 5. Any other value sets code 3 and passes the
			// server message as the reason.
			if ("200".equals(result.getRet()) || "403".equals(result.getRet())) {
				KvEventTracker.getInstance().trackEvent("",
                         "");
				intent.putExtra("action_favorite_result", "2");
				intent.putExtra("favorite_add","favorite_add_false");
			} else if("199".equals(result.getRet())){
				KvEventTracker.getInstance().trackEvent("",
                         "");
				intent.putExtra("action_favorite_result", "5");
			} else {
				KvEventTracker.getInstance().trackEvent("",
                         "");
				intent.putExtra("action_favorite_result", "3");
				intent.putExtra("favorite_fail_reason", result.getMsg());
			}
		} catch (Exception e) {
			KvEventTracker.getInstance().trackEvent("",
                     "");
			intent.putExtra("action_favorite_result", "3");
			intent.putExtra("favorite_fail_reason", "数据解析有误");
			e.printStackTrace();
		}
		
		// Sent on every path, so listeners always hear back once this method runs.
		AndroidHelper.sendAppBroadcast(context, intent);
	}
	/**
	 * Add failure with code 1 and only the pid. Unlike the result handlers, it carries no author,
	 * key or fromJs extras.
	 */
	static void broadcastFavoriteFailed(String pid,Context context) {
		Intent intent = new Intent();
		intent.setAction("action_favorite_or_delete_favorite");
		intent.putExtra("favorite_pid", pid);
		KvEventTracker.getInstance().trackEvent(
                 "",
                 "");
		intent.putExtra("action_favorite_result", "1");
		AndroidHelper.sendAppBroadcast(context, intent);

	}
	static void handleFavoriteResult(InternetResult result,String pid,String key,String authorid,Context context) {
		Intent intent = new Intent();
		intent.setAction("action_favorite_or_delete_favorite");

		intent.putExtra("favorite_pid", pid);
		intent.putExtra("favorite_authorid", authorid);
		intent.putExtra("favorite_from_js", fromJs);
		intent.putExtra("favorite_key", key );
		try {
			// For adding, 200 sets code 0 with favorite_add_true, 406 sets 4, 199 sets 5, and
			// anything else or an exception sets 1.
			if ("200".equals(result.getRet())) {
				KvEventTracker.getInstance().trackEvent("",
                         "");
				intent.putExtra("action_favorite_result", "0");
				intent.putExtra("favorite_add","favorite_add_true");
			} else if("406".equals(result.getRet())){
				KvEventTracker.getInstance().trackEvent("",
                         "");
				intent.putExtra("action_favorite_result", "4");
			}else if("199".equals(result.getRet())){
				KvEventTracker.getInstance().trackEvent("",
                         "");
				intent.putExtra("action_favorite_result", "5");
			}else {
				KvEventTracker.getInstance().trackEvent("",
                          "");
				intent.putExtra("action_favorite_result", "1");
			}
		} catch (Exception e) {
			KvEventTracker.getInstance().trackEvent("",
                      "");
			intent.putExtra("action_favorite_result", "1");
			e.printStackTrace();
		}
		
		AndroidHelper.sendAppBroadcast(context, intent);
	}
	
	private static void addFavoriteRequest(Context context,String pid,String key,String authorid,HttpJobCallback callback) {
		// With no token, the login screen opens instead and the callback never runs, so no result
		// broadcast follows.
		if (TextUtils.isEmpty(LoginManager.getInstance().getSogouToken())) {
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
		}else{
			// The job goes to the shared HttpClientManager queue, and the callback receives the
			// outcome when the job finishes.
			HttpJob job = new HttpJob(ApiRequestFactory.buildCollectAddRequest(pid, key, authorid), callback);
			HttpClientManager.getInstance().addJob(job);
		}
	}

	
	private static void removeFavoriteRequest(Context context, String pid,String author,HttpJobCallback callback) {
		if (TextUtils.isEmpty(LoginManager.getInstance().getSogouToken())) {
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
		}else{
			HttpJob job = new HttpJob(ApiRequestFactory.buildCollectDeleteRequest(pid, author), callback);
			HttpClientManager.getInstance().addJob(job);
		}
	}
	
	
	/**
	 * Updates every item whose URL key and author both match. favorite_add_true sets the flag and
	 * adds one, so "5" becomes "6" and "1". favorite_add_false clears the flag and subtracts one,
	 * with a floor at 0. Any other result leaves the count alone but rewrites the flag as "1" or
	 * "0". Items are changed in place. A null key, or a count that is not numeric, throws.
	 */
	public static List<Item> updateCollectState(List<Item> pageItems, 
			String key, String authorid, String result, Context context) {
		List<Item> items = pageItems;
		Boolean isCollect = false;
		for (Item item : items) {
			if (key.equals(CommonHelper.extractKey(item.getUrl()))) {
				if(authorid!=null&&(authorid.equals(item.getAuthorid()))){
					int count = 0;
					// A missing count shows a toast and returns null at once. Items already
					// updated earlier in the loop stay changed.
					if (item.getCollectCount() == null) {
						Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
						pageItems = null;
						break;
					}
					count = Integer.parseInt(item.getCollectCount());
					isCollect = "1".equals(item.getIsCollect());
					if ("favorite_add_true".equals(result)) {
						isCollect = true;
						count++;
					} else if ("favorite_add_false".equals(result)) {
						isCollect = false;
						count--;
						if (count <= 0) {
							count = 0;
						}
					}
					item.setIsCollect(isCollect ? "1" : "0");
					item.setCollectCount(count+"");
				}
			}
		}
		return pageItems;
	}
	
	public static void showResultToast(Intent intent, Context context) {
		
		// Needs both the result code and the pid. An empty code, or a code outside 0 to 5, shows
		// nothing.
		if (intent.hasExtra("action_favorite_result") && intent.hasExtra("favorite_pid")) {
			if(TextUtils.isEmpty(intent.getStringExtra("action_favorite_result"))) {
				return;
			} 
			switch(intent.getStringExtra("action_favorite_result")) {
				case "0":
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
				break;
				case "1":
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
				break;
				case "2":
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
				break;
				case "3":
					// Code 3 shows the server or parse reason when one was attached; otherwise it
					// shows the generic text.
					if (intent.hasExtra("favorite_fail_reason")) {
						Toast.makeText(context, intent.getStringExtra("favorite_fail_reason"), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
					}
				break;
				case "4":
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
				break;
				case "5":
					// A token error clears the login state and reopens the login screen, flagging
					// the cause in the tokenError extra.
					LoginManager.getInstance().logoutQq();
					Intent tokenErrorIntent = new Intent();
					tokenErrorIntent.putExtra("tokenError", "");
					tokenErrorIntent.setClass(context,LoginActivity.class);
					context.startActivity(tokenErrorIntent);
				break;
			}
		}
		
	}
	
}
