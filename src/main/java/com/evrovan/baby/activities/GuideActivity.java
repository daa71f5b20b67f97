/*
 * Shows three full-screen guide images in a ViewPager and opens MainActivity when the user flings
 * right to left on the last page. Every touch first goes through a GestureDetector in
 * dispatchTouchEvent; when the fling listener consumes a gesture, the event is turned into a
 * cancel before the pager receives it. The pages are inflated once in onCreate, and the adapter
 * adds and removes those same views.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrovan.baby.R;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    List<View> pages;

    PageAdapter adapter;

    private GestureDetector gestureDetector;

    private class GuideGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            int position = pager.getCurrentItem();
            int lastPosition = pages.size() - 1;

            if (position == lastPosition) {
                if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                    // The outer test accepts a long enough swipe in either direction, and the
                    // inner test keeps only the right-to-left one.
                    if (e1.getX() - e2.getX() <= -flingThreshold || e1.getX() - e2.getX() >= flingThreshold) {
                        if (e1.getX() - e2.getX() >= flingThreshold) {
                            enterMainActivity();
                            return true;
                        }
                    }
                }
            }

            return false;
        }
    }

    /**
     * A 30dp threshold converted to pixels, set when the activity object is constructed.
     */
    int flingThreshold = CommonUtils.dpToPx(30);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Rewriting a consumed event to ACTION_CANCEL makes the pager abort its own drag instead
        // of also moving the page; the event is still dispatched to super.
        if (gestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }

        return super.dispatchTouchEvent(ev);
    }

    ViewPager pager;

    LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        gestureDetector = new GestureDetector(this, new GuideGestureListener());

        inflater = getLayoutInflater();

        pages = new ArrayList<View>();
        pages.add(createGuidePage(R.drawable.guide1));
        pages.add(createGuidePage(R.drawable.guide2));
        pages.add(createGuidePage(R.drawable.guide3));

        adapter = new PageAdapter(pages);
        pager = (ViewPager) findViewById(R.id.welcome_page);
        // A limit of two keeps every page within two positions attached, which with three pages is
        // all of them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
    }

    private View createGuidePage(int backgroundRes) {
        // Inflated without a parent; the adapter attaches the view when the pager asks for it.
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.guide_page, null);
        ImageView img = (ImageView) view.findViewById(R.id.guide_image);

        // A failure to set the image is logged, and the page is still returned without its
        // background.
        try {
            img.setBackgroundResource(backgroundRes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private static class PageAdapter extends PagerAdapter {

        private List<View> pages;

        public PageAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private void enterMainActivity() {
        // Records the start tag, then opens MainActivity with CLEAR_TOP and finishes, so Back does
        // not return to the guide.
        AppConfigPreferences.setAppStartTag(261);
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

}
