/*
 * Moves the main fragment's pager in response to two broadcasts. back_to_staff shows the second
 * page when at least two fragments exist. action_visiable_fragment naming MainFragment, while the
 * more status is set, returns to the first page and tab and then clears that status.
 */
package com.evrovan.baby.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.evrovan.baby.AppConfig;
import com.evrovan.baby.preferences.AppConfigPreferences;

class MainTabReceiver extends BroadcastReceiver {
    final MainFragment fragment;

    MainTabReceiver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("back_to_staff".equals(intent.getAction())) {
            if (fragment.viewPager != null && fragment.fragments != null && fragment.fragments.size() >= 2) {
                fragment.viewPager.setCurrentItem(1);
            }
        }
        // This is a separate if rather than an else-if, but an intent carries one action, so at
        // most one branch acts.
        if ("action_visiable_fragment".equals(intent.getAction())) {
            if (intent.hasExtra(AppConfig.visibleFragmentKey) &&
                    intent.getStringExtra(AppConfig.visibleFragmentKey).equals("MainFragment")
                    && AppConfigPreferences.isMoreStatus()) {
                // If the pager, fragments or tabs are not ready, it returns with the more status
                // still set, so the reset is tried again on the next visibility broadcast.
                if (fragment.viewPager == null || fragment.fragments == null || fragment.fragments.size() <= 0 || fragment.tabLayout == null) {
                    return;
                }
                fragment.viewPager.setCurrentItem(0);
                TabLayout.Tab tab = fragment.tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();
                }
                // The status is cleared only after the first page and tab have been selected.
                AppConfigPreferences.setMoreStatus(false);
            }
        }
    }
}
