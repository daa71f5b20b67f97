/*
 * Static getters and setters over one private SharedPreferences file, "sp_app_config", opened
 * through the BabyApplication singleton on every call, so that instance must exist before any
 * call. Each setter opens an editor, writes one key and hands the editor to
 * AndroidHelper.saveEditor. Each getter reads the same key back with a fixed default. The class
 * keeps no state of its own, so a value written by one caller is seen by any later read of the
 * same key.
 */
package com.evrovan.baby.preferences;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.pojo.UserState;
import com.evrovan.baby.util.AndroidHelper;

public class AppConfigPreferences {
    public static void setMoreStatus(boolean isOpen) {
        // All methods share this file and mode; a setter and getter pair only by using the same
        // key string, so a mismatched key reads back the default.
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("sp_more_status", isOpen);
        AndroidHelper.saveEditor(editor);
    }

    /**
     * Returns false until setMoreStatus has been called.
     */
    public static boolean isMoreStatus() {
        return BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE).getBoolean("sp_more_status", false);
    }

    public static void setUpdateStatus(String updateStatus) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("sp_update_status", updateStatus);
        AndroidHelper.saveEditor(editor);
    }

    public static void setActivityStatus(String activityStatus) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("sp_activity_status", activityStatus);
        AndroidHelper.saveEditor(editor);
    }

    /**
     * Returns an empty string when never set.
     */
    public static String getActivityStatus() {
        return BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE).getString("sp_activity_status", "");
    }

    /**
     * ItemView.onClick reads this back to choose the source page label passed to the detail
     * screen.
     */
    public static void setCurrentFragment(String currentFragment) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("sp_current_fragment", currentFragment);
        AndroidHelper.saveEditor(editor);
    }

    public static String getCurrentFragment() {
        // With nothing stored, "RecommendFragment" is returned, which ItemView treats like any
        // fragment other than "NewStaffFragment".
        return BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE).getString("sp_current_fragment", "RecommendFragment");
    }

    public static void setFromRecommendActivity(boolean isFromRecommendActivity) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("sp_is_from_recommend_activity", isFromRecommendActivity);
        AndroidHelper.saveEditor(editor);
    }

    public static boolean isFromRecommendActivity() {
        return BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE).getBoolean("sp_is_from_recommend_activity", false);
    }

    /**
     * Only the fragment's hashCode is stored, not the fragment, so a caller can compare another
     * fragment's hashCode with getDataSource.
     */
    public static void setDataSource(Fragment fragment) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("sp_data_source", fragment.hashCode());
        AndroidHelper.saveEditor(editor);
    }

    public static int getDataSource() {
        // Returns 0 when no fragment has been recorded.
        return BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE).getInt("sp_data_source", 0);
    }

    public static void setUpdatePercent(int percent) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("sp_update_percent", percent);
        AndroidHelper.saveEditor(editor);
    }

    public static int getUpdatePercent() {
        // Returns 0 when no percent has been stored.
        return BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE).getInt("sp_update_percent", 0);
    }

    public static void setWelfareState(String state) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("sp_welfare_state", state);
        AndroidHelper.saveEditor(editor);
    }

    public static void setNewUserGuide(String guide) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("sp_new_user_guide", guide);
        AndroidHelper.saveEditor(editor);
    }

    public static void setShadowState(int state) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("sp_shadow_state", state);
        AndroidHelper.saveEditor(editor);
    }

    public static int getShadowState() {
        // Returns 0 when never set.
        return BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE).getInt("sp_shadow_state", 0);
    }

    public static void setWxLoginRefreshToken(String token) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("sp_wx_login_refresh_token", token);
        AndroidHelper.saveEditor(editor);
    }

    public static void setWxLoginAccessToken(String token) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("sp_wx_login_access_token", token);
        AndroidHelper.saveEditor(editor);
    }

    public static void setWxLoginCode(String code) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("sp_wx_login_code", code);
        AndroidHelper.saveEditor(editor);
    }

    public static String getWxLoginCode() {
        // Returns an empty string when no code has been stored.
        return BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE).getString("sp_wx_login_code", "");
    }

    public static void setAppStartTag(int tag) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("sp_app_start_tag", tag);
        AndroidHelper.saveEditor(editor);
    }

    public static int getAppStartTag() {
        // Returns -1 when never set, so a caller can tell that case from a stored 0.
        return BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE).getInt("sp_app_start_tag", -1);
    }

    public static void setUserState(UserState userState) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The state is saved as its toString output, which getUserState parses as JSON with Gson,
        // so that output must be JSON Gson can read back into UserState.
        editor.putString("sp_app_user_state", userState.toString());
        AndroidHelper.saveEditor(editor);
    }

    public static UserState getUserState() {
        // An empty or missing entry yields a new UserState; otherwise Gson builds one from the
        // stored JSON, and malformed JSON throws from fromJson since nothing here catches it.
        String userStateString = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE).getString("sp_app_user_state", "");
        UserState userState;
        if (!TextUtils.isEmpty(userStateString)) {
            userState = new Gson().fromJson(userStateString, UserState.class);
        } else {
            userState = new UserState();
        }
        return userState;
    }

    public static void setActiveTime(long time) {
        SharedPreferences pref = BabyApplication.getInstance().getSharedPreferences("sp_app_config", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Saved as a long, so it must be read back with getLong on the same key.
        editor.putLong("sp_app_active_time", time);
        AndroidHelper.saveEditor(editor);
    }
}
