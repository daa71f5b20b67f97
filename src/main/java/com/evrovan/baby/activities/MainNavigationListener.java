/*
 * Handles tab selection in MainActivity's navigation bar. It stores the index in the static
 * currentIndex, appends it to fragmentHistory unless it matches the last entry, then shows that
 * fragment.
 */
package com.evrovan.baby.activities;

import com.evrovan.baby.view.NavigationBar;

class MainNavigationListener implements NavigationBar.OnNavigationListener {
    final MainActivity activity;

    MainNavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNavigationSelected(int index, boolean animated) {
        MainActivity.currentIndex = index;
        // A null or empty history gets nothing appended. Example: with history [0, 2], tapping 2
        // adds nothing, while tapping 1 gives [0, 2, 1].
        if (activity.fragmentHistory != null && activity.fragmentHistory.size() > 0) {
            int currentFragment = activity.fragmentHistory.get(activity.fragmentHistory.size() - 1);
            if (currentFragment != MainActivity.currentIndex) {
                activity.fragmentHistory.add(index);
            }
        }
        // Exceptions from showFragment are printed and swallowed.
        try {
            activity.showFragment(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
