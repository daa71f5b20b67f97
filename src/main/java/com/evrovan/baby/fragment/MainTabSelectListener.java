/*
 * Reacts to tab selections in the main fragment's TabLayout. A normal tab moves the ViewPager
 * without animation and stores its index in AppConfig.selectedTab. The last topic's tab hands off
 * to MainActivity and sets the more status, which MainTabReceiver later reads to bring the user
 * back to tab 0. Each handled selection is logged with its tab name.
 */
package com.evrovan.baby.fragment;

import android.support.design.widget.TabLayout;

import com.evrovan.baby.AppConfig;
import com.evrovan.baby.activities.MainActivity;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.pojo.Topic;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.UmengTracker;

import java.util.List;

class MainTabSelectListener implements TabLayout.OnTabSelectedListener {
    final MainFragment.MainHandler handler;
    final MainFragment fragment;
    /**
     * Only the array length is read here, to find which position is the last tab.
     */
    final Topic[] topics;
    /**
     * A raw list whose entries are cast to String for logging. It may be null, and then nothing is
     * logged.
     */
    final List tabNames;

    MainTabSelectListener(MainFragment.MainHandler handler, MainFragment fragment, Topic[] topics, List tabNames) {
        this.handler = handler;
        this.fragment = fragment;
        this.topics = topics;
        this.tabNames = tabNames;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions at or beyond the number of page fragments are ignored entirely, including
        // tracking.
        if (tab.getPosition() < fragment.fragments.size()) {
            // The last topic's tab does not page. With five topics, positions 0–3 move the pager,
            // while position 4 opens section 2, sets the more status and resets selectedTab to 0.
            if (tab.getPosition() != topics.length - 1) {
                fragment.viewPager.setCurrentItem(tab.getPosition(), false);
                AppConfig.selectedTab = tab.getPosition();
            } else {
                // When the host is not MainActivity, the last tab does nothing except the tracking
                // below.
                if (fragment.getActivity() instanceof MainActivity) {
                    ((MainActivity) fragment.getActivity()).showFragment(2);
                    ((MainActivity) fragment.getActivity()).navigationBar.setSelectedIndex(2);
                    AppConfigPreferences.setMoreStatus(true);
                    AppConfig.selectedTab = 0;
                }
            }
            if (tabNames != null && tabNames.size() > 0) {
                // Logging is skipped for a position without a name, such as position 4 when only
                // four names exist.
                if (tab.getPosition() < tabNames.size()) {
                    KvEventTracker.getInstance().trackClick("tab:" + (String) tabNames.get(tab.getPosition()));
                    UmengTracker.getInstance().trackClick("tab:" + (String) tabNames.get(tab.getPosition()));
                }
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
