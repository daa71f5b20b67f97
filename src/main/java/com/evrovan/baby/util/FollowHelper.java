/*
 * Starts follow and unfollow requests for a user taken from an Item or an ActionData. Each outcome
 * is reported as an app broadcast with action "action_follow_or_unfollow", the user id and a
 * string result code. The listeners call back into the package-private handle and notify methods,
 * which also track an analytics event. dispatchFollowResult later turns a received code into a
 * toast or, for "5", a logout and the login screen. updateFollowState applies a code to a cached
 * item list. Codes are "0" followed, "1" follow failed, "4" already followed, "2" unfollowed, "3"
 * unfollow failed, and "5" from either request.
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

public class FollowHelper {

    /**
     * Shared static flag set to true by the ActionData listeners before they handle a reply; the
     * Item listeners leave it as is.
     */
    static boolean fromActionData = false;

    public static void follow(final Context context, final Item item) {
        // Any exception while reading the item or building the request, such as a null user id
        // reaching equals in followUser, is printed and swallowed, so no broadcast is sent.
        try {
            followUser(context, item.getUserid(), item.getUsername(), item.getUserpic(),
                    new ItemFollowListener(item, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unfollow(final Context context, final Item item) {
        try {
            unfollowUser(context, item.getUserid(), item.getUsername(), item.getUserpic(),
                    new ItemUnfollowListener(item, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void follow(final Context context, final ActionData data) {
        try {
            followUser(context, data.getFollowingid(), data.getFollowingname(),
                    data.getFollowingpic(), new ActionFollowListener(data, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unfollow(final Context context, final ActionData data) {
        try {
            unfollowUser(context, data.getFollowingid(), data.getFollowingname(),
                    data.getFollowingpic(), new ActionUnfollowListener(data, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always tracked as an unfollow failure and broadcast with result "3" under the given id.
     */
    static void notifyUnfollowFailed(final String userId, final Context context) {
        Intent intent = new Intent();
        intent.setAction("action_follow_or_unfollow");
        intent.putExtra("follow_userid", userId);

        KvEventTracker.getInstance().trackEvent("取消关注", "失败");
        intent.putExtra("action_follow_result", "3");
        AndroidHelper.sendAppBroadcast(context, intent);
    }

    static void handleUnfollowResult(final InternetResult result, final String id,
            final Context context) {
        Intent intent = new Intent();
        intent.setAction("action_follow_or_unfollow");
        intent.putExtra("follow_userid", id);
        try {
            // A 403 reply also counts as unfollowed, giving code "2". A 199 gives "5", which
            // dispatchFollowResult answers with a logout and the login screen, and every other
            // value gives "3".
            if ("200".equals(result.getRet()) || "403".equals(result.getRet())) {
                KvEventTracker.getInstance().trackEvent("取消关注", "成功");
                intent.putExtra("action_follow_result", "2");
            } else if ("199".equals(result.getRet())) {
                KvEventTracker.getInstance().trackEvent("取消关注", "失败");
                intent.putExtra("action_follow_result", "5");
            } else {
                KvEventTracker.getInstance().trackEvent("取消关注", "失败");
                intent.putExtra("action_follow_result", "3");
            }
        } catch (Exception e) {
            KvEventTracker.getInstance().trackEvent("取消关注", "失败");
            intent.putExtra("action_follow_result", "3");
            e.printStackTrace();
        }
        AndroidHelper.sendAppBroadcast(context, intent);
    }

    static void notifyFollowFailed(final String userId, final Context context) {
        Intent intent = new Intent();
        intent.setAction("action_follow_or_unfollow");
        intent.putExtra("follow_userid", userId);
        KvEventTracker.getInstance().trackEvent("关注", "失败");
        intent.putExtra("action_follow_result", "1");
        AndroidHelper.sendAppBroadcast(context, intent);
    }

    static void handleFollowResult(final InternetResult result, final String id,
            final Context context) {
        Intent intent = new Intent();
        intent.setAction("action_follow_or_unfollow");
        intent.putExtra("follow_userid", id);
        try {
            // For example, ret "406" is tracked as a success but sent as "4", so the receiver
            // shows the already-followed toast. A "199" gives "5", and anything else gives "1".
            if ("200".equals(result.getRet())) {
                KvEventTracker.getInstance().trackEvent("关注", "成功");
                intent.putExtra("action_follow_result", "0");
            } else if ("406".equals(result.getRet())) {
                KvEventTracker.getInstance().trackEvent("关注", "成功");
                intent.putExtra("action_follow_result", "4");
            } else if ("199".equals(result.getRet())) {
                KvEventTracker.getInstance().trackEvent("关注", "失败");
                intent.putExtra("action_follow_result", "5");
            } else {
                KvEventTracker.getInstance().trackEvent("关注", "失败");
                intent.putExtra("action_follow_result", "1");
            }
        } catch (Exception e) {
            KvEventTracker.getInstance().trackEvent("关注", "失败");

            intent.putExtra("action_follow_result", "1");
            e.printStackTrace();
        }
        AndroidHelper.sendAppBroadcast(context, intent);

    }

    private static void followUser(final Context context, String userId, String userName,
            String userPic, HttpJobCallback callback) {
        // Without a token, no request is made and the login screen opens, so no listener runs and
        // no broadcast follows.
        if (TextUtils.isEmpty(LoginManager.getInstance().getSogouToken())) {
            final Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        } else if (!userId.equals(LoginManager.getInstance().getAccount())) {
            final HttpJob job = new HttpJob(
                    ApiRequestFactory.buildFollowAddRequest(userId, userName, userPic), callback);
            HttpClientManager.getInstance().addJob(job);
        } else {
            Toast.makeText(context, "不能关注自己哦", Toast.LENGTH_SHORT).show();
        }
    }

    private static void unfollowUser(final Context context, String userId, String userName,
            String userPic, HttpJobCallback callback) {
        // Unlike followUser there is no self check, so any non-empty token sends the delete
        // request.
        if (TextUtils.isEmpty(LoginManager.getInstance().getSogouToken())) {
            final Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            final HttpJob job = new HttpJob(
                    ApiRequestFactory.buildFollowDeleteRequest(userId, userName, userPic), callback);
            HttpClientManager.getInstance().addJob(job);
        }
    }

    /**
     * Updates matching items in place and returns the same list. State "0" sets isFollow to "1",
     * "2" sets it to "0", and any other state leaves it unchanged. Returns null as soon as a
     * matching item has a null isFollow, and items updated before that stay changed.
     */
    public static List<Item> updateFollowState(final List<Item> items, final String id,
            final String state, final Context context) {
        // Every item with a matching user id is updated, so duplicates in the list all change. For
        // ids A, A, B with id A and state "2", both A items become "0".
        for (Item i : items) {
            if (id.equals(i.getUserid())) {
                if (i.getIsFollow() == null) {
                    Toast.makeText(context, "系统繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
                    return null;
                } else if ("0".equals(state)) {
                    i.setIsFollow("1");
                } else if ("2".equals(state)) {
                    i.setIsFollow("0");
                }
            }
        }
        return items;
    }

    public static void dispatchFollowResult(Intent intent, Context context) {
        // Intents missing either extra, or carrying an empty code, are ignored, as is any code
        // outside "0" to "5".
        if (intent.hasExtra("action_follow_result") && intent.hasExtra("follow_userid")
                && !TextUtils.isEmpty(intent.getStringExtra("action_follow_result"))) {
            switch (intent.getStringExtra("action_follow_result")) {
                case "0":
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
                    break;
                case "2":
                    Toast.makeText(context, "已取消关注", Toast.LENGTH_SHORT).show();
                    break;
                case "3":
                    Toast.makeText(context, "取消关注失败", Toast.LENGTH_SHORT).show();
                    break;
                case "4":
                    Toast.makeText(context, "已关注", Toast.LENGTH_SHORT).show();
                    break;
                case "5":
                    // Code "5" logs out and opens the login screen with a "tokenError" extra
                    // instead of showing a toast.
                    LoginManager.getInstance().logoutQq();
                    Intent in = new Intent();
                    in.putExtra("tokenError", "");
                    in.setClass(context, LoginActivity.class);
                    context.startActivity(in);
                    break;
            }
        }
    }

}
