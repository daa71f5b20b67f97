/*
 * Keeps the profile fragment in step with login broadcasts. After a successful login, register or
 * server notify, it applies the current login type, reloads the collection list from page 1 and
 * fetches user action data. A visibility broadcast for MyFragment while logged out resets the view
 * to login type 0.
 */
package com.evrovan.baby.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.baby.AppConfig;
import com.evrovan.baby.login.LoginManager;

class LoginStatusReceiver extends BroadcastReceiver {
    final MyFragment fragment;

    LoginStatusReceiver(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_login_register_success") || intent.getAction().equals("action_login_notify_server_success")) {
            fragment.applyLoginType(LoginManager.getInstance().getLoginType());
            // The page is set before the load so that collections restart from the first page
            // after each login.
            fragment.page = 1;
            fragment.loadCollectPage(fragment.page);
            fragment.fetchUserActionData();
        } else if (intent.getAction().equals("action_visiable_fragment")
                && "MyFragment".equals(intent.getStringExtra(AppConfig.visibleFragmentKey))
                && LoginManager.getInstance().getLoginType() == 0) {
            // Shown again after a log out: the login screen, as when it was first shown.
            fragment.applyLoginType(0);
        }
    }
}
