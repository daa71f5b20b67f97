/*
 * Keeps a horizontal tab strip in step with a ViewPager. setViewPager installs an internal page
 * listener and builds one TabView per adapter page. While the pager scrolls, onPageScrolled stores
 * the page and offset, scrolls the strip and redraws, and onDraw slides an indicator bar from the
 * current tab toward the next one. Tab clicks go through TabClickListener, which reads viewPager,
 * tabReselectedListener and scrollWithAnimation from here. A caller's OnPageChangeListener
 * receives every pager event after the strip's own handling.
 */
package com.evrovan.baby.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ViewPagerIndicator
 */
public class ViewPagerIndicator extends HorizontalScrollView {

    private int baseIndicatorColor = 0x00000000;
    // ViewPager
    ViewPager viewPager;
    /**
     * Only events from the pager given to setViewPager are forwarded to it.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The only child of this scroll view. Its children are the TabViews, indexed by page position.
     */
    private LinearLayout tabContainer;

    /**
     * Page index and the fraction toward the next page from the last onPageScrolled. onDraw reads
     * both.
     */
    private int selectedPosition = 0;
    private float positionOffset = 0;

    //indicator的颜色
    private int indicatorColor = 0xFFFFFFFF;
    //divider的颜色
    private int dividerColor = 0x1A000000;
    private int highlightColor = 0xFF52B800;
    //文字颜色
    private int textColor = 0xFFFFFFFF;

    private boolean expandEnabled = true;
    private boolean dividerEnabled = false;
    private boolean indicatorOnTop = false;
    /**
     * Read by TabClickListener and setCurrentItem when switching pages.
     */
    boolean scrollWithAnimation = true;

    /**
     * Size in sp, before TabView divides it by fontScale.
     */
    private int tabTextSize = 18;
    /**
     * A dp value until the constructor turns it into pixels. scrollToTab holds the strip back by
     * this amount so the active tab does not sit flush against the left edge.
     */
    private int scrollOffset = 52;

    //indicator高度，线宽
    private float indicatorThickness = 2;
    private float strokeWidth = 1;

    //divider上下与边缘的留白
    private int dividerPadding = 12;
    //每组tab左右两边的留白。由于等分效果下，不需要设置
    private int tabPadding = 24;
    //divider的线宽
    private int dividerWidth = 1;

    /**
     * Set by populateTabs from the adapter count. At 0, onDraw and scrollToTab return early.
     */
    private int tabCount;
    private Paint indicatorPaint;
    /**
     * Its stroke width is set once at construction from the converted dividerWidth.
     */
    private Paint dividerPaint;

    /**
     * Last x given to scrollTo, kept so repeated scrolls to the same spot are skipped.
     */
    private int lastScrollX = 0;

    /**
     * In pixels after construction: the gap between the bottom edge and an indicator drawn at the
     * bottom.
     */
    private int indicatorHeight = 5;
    private Context context;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Lets the tab container stretch to this view's width, which equal-width tabs need when
        // they would otherwise be narrower.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator and dividers are drawn there.
        setWillNotDraw(false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixes the strip height at 50 dp, in place of MATCH_PARENT.
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm);
        tabContainer.setLayoutParams(params);

        addView(tabContainer);
        // The dp defaults become pixels here, so 52 dp at density 2 becomes 104 px, and each size
        // field holds pixels after construction.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        indicatorThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorThickness, dm);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        // 滑块
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        // 分隔线
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before tabs exist, or in the layout editor.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        indicatorPaint.setColor(baseIndicatorColor);
        indicatorPaint.setColor(indicatorColor);
        View currentTab = tabContainer.getChildAt(selectedPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        // Moves both edges linearly toward the next tab, and the last tab has no next one. With
        // tab 1 at 100..200, tab 2 at 200..350 and offset 0.4, left is 0.4*200+0.6*100 = 140 and
        // right is 0.4*350+0.6*200 = 260.
        if (positionOffset >= 0f && selectedPosition < tabCount - 1) {
            View nextTab = tabContainer.getChildAt(selectedPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();

            lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
        }
        // At the top the bar is indicatorThickness tall from y 0. At the bottom it is raised by
        // indicatorHeight.
        if (indicatorOnTop) {
            canvas.drawRect(lineLeft, 0, lineRight, indicatorThickness, indicatorPaint);
        } else {
            // With height 150, thickness 6 and indicatorHeight 15, the bar spans y 129 to 135.
            canvas.drawRect(lineLeft, height - indicatorThickness - indicatorHeight, lineRight,
                    height - indicatorHeight, indicatorPaint);
        }
        // draw divider
        if (dividerEnabled) {
            dividerPaint.setColor(dividerColor);
            // Draws one line at the right edge of every tab but the last, inset by dividerPadding
            // at the top and bottom.
            for (int i = 0; i < tabCount - 1; i++) {
                View tab = tabContainer.getChildAt(i);
                canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
            }
        }
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // populateTabs needs the adapter for the count and titles, so a pager without one is
        // rejected.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // ViewPager.setOnPageChangeListener replaces any listener already on the pager, so callers
        // should register through this class's setter instead.
        viewPager.setOnPageChangeListener(new InternalPageChangeListener());
        populateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Package-private so TabClickListener can read it.
     */
    OnTabReselectedListener tabReselectedListener;

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.tabReselectedListener = listener;
    }

    /**
     * Rebuilds every tab from scratch and needs setViewPager to have run first. Call it again
     * after the page count or titles change. The value from getPageTitle(i) must be non-null because toString
     * is called on it.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();
        tabCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, viewPager.getAdapter().getPageTitle(i).toString());
        }
        // Every rebuilt tab gets a transparent background.
        resetTabBackgrounds();
    }

    private void addTab(final int position, String text) {
        TabView tabView = new TabView(getContext());
        tabView.getTextView().setText(text);
        tabView.setFocusable(true);
        // Each tab's listener captures its own position.
        tabView.setOnClickListener(new TabClickListener(this, position));
        if (!expandEnabled) {
            tabView.setPadding(tabPadding, 0, tabPadding, 0);
        }
        // Inserting at index position keeps tab index equal to page index, since populateTabs adds
        // tabs in order.
        tabContainer.addView(tabView, position, expandEnabled ? new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1) : new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Valid positions are 0 to childCount-1, and any other value throws. A later populateTabs
     * replaces this text with the adapter title.
     */
    public void setTabText(int position, String text) {
        if (position < 0 || position > tabContainer.getChildCount() - 1) {
            throw new RuntimeException("tabs does not have this position.");
        }
        View v = tabContainer.getChildAt(position);
        if (v instanceof TabView) {
            TabView tab = (TabView) v;
            tab.getTextView().setText(text);
        }
    }

    /**
     * Takes effect on the next onDraw, because this setter does not redraw.
     */
    public void setIndicatorOnTop(boolean indicatorOnTop) {
        this.indicatorOnTop = indicatorOnTop;
    }

    /**
     * Read by addTab, so it affects only tabs built by a later populateTabs. When true, tabs share
     * the width with weight 1. When false, each tab wraps its text plus tabPadding.
     */
    public void setEnableExpand(boolean expandEnabled) {
        this.expandEnabled = expandEnabled;
    }

    /**
     * Takes effect on the next onDraw, because this setter does not redraw.
     */
    public void setEnableDivider(boolean dividerEnabled) {
        this.dividerEnabled = dividerEnabled;
    }

    public void setViewPagerScrollWithAnimation(boolean animation) {
        this.scrollWithAnimation = animation;
    }

    /**
     * Needs setViewPager first, because viewPager is null until then.
     */
    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, scrollWithAnimation);
    }

    private void resetTabBackgrounds() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabContainer.getChildAt(i);
            v.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * The target is the tab's left edge plus the swipe progress in pixels, minus scrollOffset
     * except at tab 0 with no progress. For example, with tab 2's left at 400, 30 px of progress
     * and scrollOffset 104, the strip scrolls to 326. HorizontalScrollView.scrollTo clamps targets
     * that fall outside the content.
     */
    private void scrollToTab(int tabPosition, int positionOffsetPixels) {
        if (tabCount == 0) { return; }
        int newScrollX = tabContainer.getChildAt(tabPosition).getLeft() + positionOffsetPixels;
        if (tabPosition > 0 || positionOffsetPixels > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * TabView
     */
    private class TabView extends RelativeLayout {

        private TextView textView;

        public TabView(Context context) {
            super(context);
            initView();
        }

        private void initView() {
            // TextView显示tab的名称
            textView = new TextView(getContext());
            // Dividing by fontScale cancels the system font scale that setTextSize applies again.
            // At fontScale 1.15, 18 becomes about 15.65 sp and renders like 18 sp at the default
            // scale.
            textView.setTextSize(tabTextSize / getResources().getConfiguration().fontScale);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            // Size and color are read when each tab is built, so later field changes do not reach
            // existing tabs.
            textView.setTextColor(textColor);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(textView, params);
        }

        public TextView getTextView() {
            return textView;
        }
    }

    /**
     * 页面切换监听类
     */
    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Runs on every scroll frame. The width of the tab at position turns the fraction into
            // pixels for scrollToTab.
            ViewPagerIndicator.this.selectedPosition = position;
            ViewPagerIndicator.this.positionOffset = positionOffset;
            // 在滑动的同时，还设置了滚动滑块等事件
            scrollToTab(position,
                    (int) (positionOffset * ViewPagerIndicator.this.tabContainer.getChildAt(position).getWidth()));
            // Redraws so onDraw moves the indicator to its new interpolated place.
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The strip does nothing of its own here, because the indicator follows
            // onPageScrolled.
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // state为0时，滚动到当前页对应的tab
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // Once scrolling stops, the strip snaps to the settled page's tab with no offset.
                scrollToTab(viewPager.getCurrentItem(), 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

    }

    /**
     * 点击非当前tab时的回调
     */
    public interface OnTabReselectedListener {
        /**
         * Gets the clicked tab's position from TabClickListener before the pager moves.
         */
        void onTabReselected(int position);
    }

}
