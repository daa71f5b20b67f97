/*
 * Hosts a two-page ViewPager, recommend at index 0 and new staff at index 1, with tappable tab
 * labels, a sliding underline image and a search icon that opens a web detail screen. Tab taps
 * call setCurrentItem; PageChangeListener then recolours the labels and slides the underline
 * between the tabs' x positions, remembering currentPage. A "back_to_staff" broadcast, registered
 * in onAttach and unregistered in onDetach, switches to page 1. Tab views are bound only through
 * setRootView, and TabLayoutListener receives this fragment plus each watched view on layout
 * passes; the x and width fields are not assigned in this class.
 */
package com.evrovan.baby.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.baby.R;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.adapter.FragmentTabAdapter;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.web.ActionData;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class HomeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Last tapped tab, 0 or 1; swipes leave it unchanged, and only the search click reads it.
	 */
	private int currentTab = 0;
	/**
	 * Page before the latest selection; it decides whether the underline moves and which label is
	 * dimmed.
	 */
	private int currentPage = 0;
	private BackToStaffReceiver backToStaffReceiver;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments;
    private View rootView;
    private Resources resources;
    TextView recommendTab;
    TextView newStaffTab;
    private NewStaffFragment newStaffFragment;
    private RecommendFragment recommendFragment;
    private ImageView searchButton;
    ImageView bottomLine;
    int layoutWidth;
    int recommendTabX;
    int newStaffTabX;
    int recommendTabWidth;
    int newStaffTabWidth;
    int bottomLineX;
    int bottomLineWidth;
    /**
     * Subtracted from both ends of each underline slide, so deltas are relative to the line's own
     * start; e.g. recommendTabX 20, newStaffTabX 200, lineOffset 20 slides from 0 to 180.
     */
    int lineOffset;

    /**
     * onCreateView never binds the tab views, so this is the only path that sets listeners on
     * them; a null view is stored but skips binding.
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
        if (this.rootView != null) {
            bindViews(this.rootView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        viewPager = (ViewPager) view.findViewById(R.id.vPager);
        // Kept for the dimmed label colour; the white colour is looked up through getResources()
        // each time.
        resources = getResources();
        // Every new view starts on the recommend page.
        setupViewPager(0);
        return view;
    }
    @Override
   	public void onAttach(Activity activity) {
   		super.onAttach(activity);
   		// onDetach unregisters this receiver and clears the field, so repeated calls unregister it
   		// once.
   		backToStaffReceiver=new BackToStaffReceiver();
   		IntentFilter backToStaffFilter=new IntentFilter();
   		backToStaffFilter.addAction("back_to_staff");
   		this.getActivity().registerReceiver(backToStaffReceiver, backToStaffFilter);
   	}
    @Override
    public void onDetach() {
        super.onDetach();
        if(backToStaffReceiver!=null){
    		this.getActivity().unregisterReceiver(backToStaffReceiver);
    		backToStaffReceiver=null;
    	}
    }
    /**
     * Each id must exist in v, as listeners are set on the results without null checks.
     */
    private void bindViews(View v) {
        recommendTab = (TextView) v.findViewById(R.id.tv_fragment_recommend);
        newStaffTab = (TextView) v.findViewById(R.id.tv_fragment_new_staff);
        searchButton = (ImageView) v.findViewById(R.id.iv_fragment_home_search);
        bottomLine=(ImageView) v.findViewById(R.id.iv_bottom_line);
        recommendTab.setOnClickListener(this);
        newStaffTab.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        addLayoutListener(recommendTab);
        addLayoutListener(newStaffTab);
         addLayoutListener(bottomLine);
    }

    
    /**
     * Each call adds one more global-layout listener to v's tree, handing it this fragment so it
     * can reach the layout fields.
     */
    public void addLayoutListener(final View v){
    	v.getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this, v));
    }
    /**
     * Builds a fresh list and adapter on every call but reuses existing child fragments. An
     * offscreen limit of 1 keeps both of the two pages alive. The page listener is attached after
     * setCurrentItem, so the initial page does not trigger onPageSelected or an underline
     * animation.
     */
    private void setupViewPager(int page) {
        fragments = new ArrayList<Fragment>();
        if (recommendFragment == null)
            recommendFragment = new RecommendFragment();
        if (newStaffFragment == null)
            newStaffFragment = new NewStaffFragment();
        fragments.add(recommendFragment);
        fragments.add(newStaffFragment);
        viewPager.setOffscreenPageLimit(1);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(page);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * Rebuilds the pager when it or the new-staff fragment is missing; otherwise it only switches,
     * and the switch reaches onPageSelected.
     */
    private void selectPage(int page) {
        if ((this.viewPager != null) && (this.newStaffFragment != null)
                && (this.newStaffFragment != null)) {
        	 viewPager.setCurrentItem(page);
        } else
            setupViewPager(page);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd("HomeFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("HomeFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fragment_recommend:
            	if(viewPager!=null){
            	 viewPager.setCurrentItem(0);
         		 currentTab=0;
            	}
                break;
            case R.id.tv_fragment_new_staff:
            	if(viewPager!=null){
            		  viewPager.setCurrentItem(1);
             		 currentTab=1;
            	}
                break;
            case R.id.iv_fragment_home_search:
            	// The tracked label follows currentTab, so after a swipe it still names the last
            	// tapped tab.
            	KvEventTracker.getInstance().trackClick(currentTab==0?"精品":"新品");
                Intent in = new Intent();
                in.setClass(getActivity(), ShowDetailActivity.class);
                ActionData actionData = new ActionData();
                actionData.setType("show_detail");
                actionData.setHideTitleBar("1");
                actionData.setUrl("http://wap.shop.example/babyapp3/?cp=suggestion&from=header#/suggestion");
                // The detail screen gets the action as its toString form under "web_action_json",
                // with the title bar flag "1".
                in.putExtra("web_action_json", actionData.toString());
                this.getActivity().startActivity(in);
            break;
            default:
            break;
        }
    }

    public class PageChangeListener implements
            ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Moving from page 1 to 0 with newStaffTabX 200, recommendTabX 20 and lineOffset 20
            // slides from 180 to 0, dims the new-staff label and whitens the recommend label.
            TranslateAnimation animation = null;
            switch (position) {
                case 0:
                    if (currentPage == 1) {
                        animation = new TranslateAnimation(newStaffTabX-lineOffset,
                                recommendTabX-lineOffset, 0, 0);
                    	if (newStaffTab != null)
                    		newStaffTab.setTextColor(resources.getColor(R.color.light_white));
                    }
                  
                    if (recommendTab != null)
                    	recommendTab.setTextColor(getResources().getColor(android.R.color.white));
                    break;
                case 1:
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(recommendTabX-lineOffset,
                                newStaffTabX-lineOffset, 0, 0);
                    	if (recommendTab != null)
                    		recommendTab.setTextColor(resources.getColor(R.color.light_white));
                    }
                    
                    if (newStaffTab != null)
                    	newStaffTab.setTextColor(getResources().getColor(android.R.color.white));
                    break;
            }
            // Recorded before the animation runs so the next selection compares against this page.
            currentPage = position;
            // Fill-after keeps the line at the destination tab once the 300 ms slide ends.
            animation.setFillAfter(true);
            animation.setDuration(300);
            bottomLine.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

	
	//返回到员工推荐页面
	class BackToStaffReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Always targets the new-staff page, rebuilding the pager first if needed.
			HomeFragment.this.selectPage(1);
			
		}
		
	}

}
