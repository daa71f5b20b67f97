/*
 * Hosts the tab pages in one container and keeps them alive, switching between them by hiding and
 * showing. Tab changes come from MainNavigationListener, from the back key through
 * fragmentHistory, and from the back_to_fragment_from_activity broadcast. All of them end in
 * showFragment, which records currentIndex and broadcasts which page is visible. Receivers
 * registered in onCreate are unregistered in onDestroy. A push extra on the launching intent or on
 * a later intent is passed on to ShowPushActivity.
 */
package com.evrovan.baby.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evrovan.baby.AppConfig;
import com.evrovan.baby.R;
import com.evrovan.baby.fragment.ListFragment;
import com.evrovan.baby.fragment.MainFragment;
import com.evrovan.baby.fragment.MyFragment;
import com.evrovan.baby.fragment.OverValueFragment;
import com.evrovan.baby.util.AndroidHelper;
import com.evrovan.baby.view.NavigationBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a bottom navigation bar over one fragment per tab. Index 0 is the home page,
 * 1 the list, 3 the price comparison and 4 the personal page. Index 2 has no page of its own: the
 * bar shows it selected while the current page stays. Each page is created the first time its tab
 * is shown, and shown or hidden afterwards.
 */
public class MainActivity extends BaseActivity {

    /**
     * Tags under which each page is added, indexed by tab; onCreate uses them to find pages that
     * survived a re-creation. The null at index 2 means that tab never gets a page.
     */
    private static final String[] FRAGMENT_TAGS = {"MainFragment", "ListFragment", null, "OverValueFragment", "MyFragment"};

    /**
     * Static, so it is shared by all instances and outlives the activity; BackToFragmentReceiver
     * uses it as its default tab. showFragment sets it before looking up the page, so index 2 is
     * recorded too, even though nothing is shown for it.
     */
    static int currentIndex = 0;

    /**
     * Tab indexes in the order they were opened; the back key walks back through them.
     */
    List<Integer> fragmentHistory = new ArrayList<Integer>();

    public NavigationBar navigationBar;

    /**
     * Cache of pages by tab index, filled lazily by getFragment. Slot 2 always stays null.
     */
    private Fragment[] fragments = new Fragment[FRAGMENT_TAGS.length];
    private UnreadCountReceiver unreadCountReceiver;
    private BackToFragmentReceiver backToFragmentReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Pages kept by the fragment manager across a re-creation are reused.
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < FRAGMENT_TAGS.length; i++) {
            if (FRAGMENT_TAGS[i] != null) {
                fragments[i] = fragmentManager.findFragmentByTag(FRAGMENT_TAGS[i]);
            }
        }

        navigationBar = (NavigationBar) findViewById(R.id.navigation_bar);
        navigationBar.setOnNavigationListener(new MainNavigationListener(this));

        webViewCallback = new MainWebCloseHandler(this);
        registerWebViewCallback(webViewCallback);

        // Each receiver registered here is unregistered in onDestroy, which nulls the field so the
        // same receiver is never unregistered twice.
        unreadCountReceiver = new UnreadCountReceiver(this);
        registerReceiver(unreadCountReceiver, new IntentFilter("action_receive_unread_msg_count"));
        backToFragmentReceiver = new BackToFragmentReceiver(this);
        registerReceiver(backToFragmentReceiver, new IntentFilter("back_to_fragment_from_activity"));

        // After a re-creation the saved tab is restored, otherwise the home page is used. The
        // history restarts with that single entry, so pressing back from it leaves the screen.
        int index = savedInstanceState != null ? savedInstanceState.getInt("currentIndex", 0) : 0;
        fragmentHistory.clear();
        fragmentHistory.add(index);
        navigationBar.setSelectedIndex(index);
        showFragment(index);

        // A push launch is handled here on creation and in onNewIntent for later launches.
        handlePushIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch.
        setIntent(intent);
        handlePushIntent(intent);
    }

    /**
     * A push notification opened this screen: its message is shown by ShowPushActivity.
     */
    private void handlePushIntent(Intent intent) {
        if (intent != null && intent.hasExtra("push_json")) {
            Intent pushIntent = new Intent(this, ShowPushActivity.class);
            pushIntent.putExtra("push_json", intent.getStringExtra("push_json"));
            startActivity(pushIntent);
            // Removing the extra stops the same Intent object from opening the push screen a
            // second time.
            intent.removeExtra("push_json");
        }
    }

    /**
     * Shows the page of the given tab and hides the others. An index without a page keeps the
     * current page on screen.
     */
    public void showFragment(int index) {
        // Recorded even when the index has no page, so the saved tab can be 2.
        currentIndex = index;
        Fragment fragment = getFragment(index);
        // Index 2 and any out-of-range index end here: nothing is hidden or shown, so the current
        // page stays on screen.
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment other : fragments) {
            // Only pages that are added and still visible get a hide, so pages never shown add
            // nothing to the transaction.
            if (other != null && other != fragment && other.isAdded() && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // The first display adds the page under its tag, which is what findFragmentByTag in
            // onCreate looks up after a re-creation.
            transaction.add(R.id.fl_main_content, fragment, FRAGMENT_TAGS[index]);
        }
        // Allowing state loss lets a switch that comes after onSaveInstanceState, for example from
        // a broadcast, commit instead of throwing. Such a switch can be lost if the activity is
        // then re-created.
        transaction.commitAllowingStateLoss();

        // Tells the pages which one is on screen now.
        Intent intent = new Intent("action_visiable_fragment");
        // Pages are identified by their simple class name, for example "MyFragment" for index 4.
        intent.putExtra(AppConfig.visibleFragmentKey, fragment.getClass().getSimpleName());
        AndroidHelper.sendAppBroadcast(this, intent);
    }

    private Fragment getFragment(int index) {
        if (index < 0 || index >= fragments.length) {
            return null;
        }
        // Each page is created only on its first request. Index 2 matches no case and stays null.
        if (fragments[index] == null) {
            switch (index) {
                case 0:
                    fragments[index] = new MainFragment();
                    break;
                case 1:
                    fragments[index] = new ListFragment();
                    break;
                case 3:
                    fragments[index] = new OverValueFragment();
                    break;
                case 4:
                    fragments[index] = new MyFragment();
                    break;
                default:
                    break;
            }
        }
        return fragments[index];
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previously opened tab; from the first one it leaves the screen.
        if (fragmentHistory.size() > 1) {
            // Example: a history of [0, 1, 4] becomes [0, 1] and tab 1 is shown. The history only
            // shrinks here and never falls below one entry.
            fragmentHistory.remove(fragmentHistory.size() - 1);
            int index = fragmentHistory.get(fragmentHistory.size() - 1);
            navigationBar.setSelectedIndex(index);
            showFragment(index);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the static currentIndex, which onCreate reads back as the selected tab and the
        // first history entry.
        outState.putInt("currentIndex", currentIndex);
    }

    @Override
    protected void onDestroy() {
        if (unreadCountReceiver != null) {
            unregisterReceiver(unreadCountReceiver);
            unreadCountReceiver = null;
        }
        if (backToFragmentReceiver != null) {
            unregisterReceiver(backToFragmentReceiver);
            backToFragmentReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Another screen asks to come back to a tab, for example the personal page after a login.
     */
    private static class BackToFragmentReceiver extends BroadcastReceiver {
        /**
         * Held weakly so that a registered receiver does not keep a destroyed activity alive; once
         * the reference is cleared, onReceive returns without doing anything.
         */
        private WeakReference<MainActivity> activityRef;

        BackToFragmentReceiver(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity activity = activityRef.get();
            if (activity == null || intent == null) {
                return;
            }
            // Without an index extra the tab in currentIndex is used, which just shows the current
            // tab again.
            int index = intent.getIntExtra("login_back_fragment_index", currentIndex);
            // A missing flag counts as true; only an explicit false makes the broadcast do
            // nothing.
            if (intent.getBooleanExtra("login_back_is_working", true)) {
                // The history always holds at least the entry added in onCreate, so the last entry
                // exists. A tab equal to that last entry is not added again, so repeated
                // broadcasts for one tab never call for extra back presses.
                if (index != activity.fragmentHistory.get(activity.fragmentHistory.size() - 1)) {
                    activity.fragmentHistory.add(index);
                }
                activity.navigationBar.setSelectedIndex(index);
                activity.showFragment(index);
            }
        }
    }
}
