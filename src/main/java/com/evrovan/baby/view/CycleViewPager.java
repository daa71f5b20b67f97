/*
 * Shows a list of caller-built image pages in a ViewPager with a row of dot indicators, and can
 * wrap around and advance on its own. In cycle mode the page list is expected to carry one extra
 * page at each end. The dots count two fewer than the pages. Landing on an end page is remapped to
 * the real page at the other side, then jumped to without animation once scrolling goes idle.
 * Auto-advance is a loop between autoScrollTask and SliderHandler, which repost each other every
 * interval. setCycle or setWheel must come before setData, since setData reads the cycle flag when
 * it builds the dots and picks the start page.
 */
package com.evrovan.baby.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.baby.R;
import com.evrovan.baby.pojo.Slider;
import com.evrovan.baby.view.customGallery.CustomHorizontalScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {

    private Context context;
    private RelativeLayout contentLayout;
    /**
     * Page views handed in by setData, in pager order; the adapter adds these same instances to
     * the pager, so a view must not already sit in another parent.
     */
    private List<SimpleDraweeView> pageViews = new ArrayList<>();
    private ImageView[] indicators;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    List<Slider> sliders;

    /**
     * 滚动间隔时间,默认5秒
     */
    int interval = 5000;
    /**
     * Pager position of the selected page after end-page remapping; both the idle jump and the
     * auto-advance start from it.
     */
    int currentPosition = 0;
    /**
     * True while the user drags; the handler then skips its advance but still reschedules.
     */
    private boolean userScrolling = false;

    /**
     * 是否循环
     */
    private boolean cycleEnabled = false;

    /**
     * 滚轮是否有效
     */
    boolean wheelEnabled = false;

    /**
     * Time in milliseconds of the last finished swipe or auto-advance; autoScrollTask compares it
     * with interval to decide between advancing and waiting.
     */
    long lastScrollTime = 0;

    /**
     * 滚轮消息
     */
    int scrollMessage = 100;

    /**
     * 滚轮倒计时消息
     */
    int tickMessage = 101;

    private PageAdapter pagerAdapter;
    Handler handler;

    private CustomHorizontalScrollView scrollView;

    private ViewStub welfareStub;
    ImageView welfareImage;

    private float lastX = -1.0F;
    private float lastY = -1.0F;

    /**
     * 轮播点击监听
     */
    OnSliderClickListener sliderClickListener;

    public CycleViewPager(Context context) {
        super(context);
        initView(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The handler is created here so that setWheel can post to it any time after construction.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View contentView = inflater.inflate(R.layout.view_cycle_viewpager_contet, this);
        scrollView = (CustomHorizontalScrollView) findViewById(R.id.ll_toolbar);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) contentView.findViewById(R.id.layout_viewpager_indicator);
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.layout_viewager_content);
        handler = new SliderHandler(this);
    }

    /**
     * 初始化界面和数据
     * @param views
     * @param sliders
     * @param listener
     */
    public void setData(List<SimpleDraweeView> views, List<Slider> sliders, OnSliderClickListener listener) {
        setData(views, sliders, listener, 0);
    }

    /**
     * 初始化界面和数据
     * @param views
     * @param listener
     */
    public void setData(List<SimpleDraweeView> views, List<Slider> sliders, OnSliderClickListener listener, int index) {
        // Listener and sliders are stored before the empty check, so even a call with no views
        // replaces them.
        this.sliderClickListener = listener;
        this.sliders = sliders;

        pageViews.clear();
        // With no views the pages are cleared and the method returns before a new adapter is built
        // or the content layout is made visible.
        if(views.size() == 0) {
            return;
        } else {
            contentLayout.setVisibility(VISIBLE);
        }
        for(SimpleDraweeView view: views) {
            pageViews.add(view);
        }
        int length = views.size();

        // Dots are built only in cycle mode with at least two pages; the two end pages get no dot,
        // so five pages give three dots.
        if(cycleEnabled && length >= 2) {
            indicators = new ImageView[length];
            length = length - 2;

            indicators = new ImageView[length];
            indicatorLayout.removeAllViews();
            // 4.5dp side margin for each dot, converted to pixels for the current screen density.
            int marginPixelSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.5f, getResources().getDisplayMetrics());
            for(int i = 0; i < indicators.length; i++){
                View itemView = LayoutInflater.from(context).inflate(R.layout.view_cycle_viewpager_indicator, null);
                indicators[i] = (ImageView) itemView.findViewById(R.id.image_indicator);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = marginPixelSize;
                layoutParams.rightMargin = marginPixelSize;
                itemView.setLayoutParams(layoutParams);
                indicatorLayout.addView(itemView);
            }
        }
        pagerAdapter = new PageAdapter();

        // Lights the first dot before the adapter is set; onPageSelected corrects it when
        // setCurrentItem moves away from page 0.
        updateIndicator(0);
        // Keeps up to three pages on each side attached, so nearby pages are not removed and
        // re-added during swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        // The index is checked against the full page count, then in cycle mode shifted past the
        // leading end page: index 0 of five pages opens pager page 1.
        if(index < 0 || index >= views.size()) {
            index = 0;
        }
        if(cycleEnabled) {
            index ++;
        }
        viewPager.setCurrentItem(index);
    }


    public void setCycle(boolean enable) {
        cycleEnabled = enable;
    }

    public boolean isCycle() {
        return cycleEnabled;
    }

    /**
     * 设置滚轮,滚轮有效的时候 cycle始终是有效的
     * @param enable
     */
    public void setWheel(boolean enable) {
        // Turning the wheel on forces cycle mode, and turning it off leaves cycle on. Enabling
        // posts the first task one interval later; disabling posts nothing, and a task already
        // queued finds wheelEnabled false and ends the loop.
        wheelEnabled = enable;
        cycleEnabled = true;
        if(enable) {
            handler.postDelayed(autoScrollTask, interval);
        }
    }

    /**
     * 设置滚动间隔时间
     */
    public void setTime(int time) {
        // Takes effect at the next repost; a delay already queued keeps its old length.
        this.interval = time;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // On idle the pager is moved to currentPosition without animation, which is how a swipe
        // onto an end page lands on its real twin; the time stamp also holds off auto-advance for
        // most of an interval.
        if(state == ViewPager.SCROLL_STATE_DRAGGING) {
            userScrolling = true;
        } else {
            if(state == ViewPager.SCROLL_STATE_IDLE) {
                lastScrollTime = System.currentTimeMillis();
                viewPager.setCurrentItem(currentPosition, false);
            }
            userScrolling = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With five pages maxSize is 4: selecting page 0 sets currentPosition 3 and dot 2, page 4
        // sets currentPosition 1 and dot 0, and page 2 stays and lights dot 1. Outside cycle mode
        // the pager position is used directly as the dot index.
        int maxSize = pageViews.size() - 1;
        currentPosition = position;
        if(cycleEnabled) {
            // 超出边界，移动到另一个边界
            if(position == 0) {
                currentPosition = maxSize - 1;
            } else if (position == maxSize) {
                currentPosition = 1;
            }
            position = currentPosition - 1;
        }
        updateIndicator(position);
    }

    private void updateIndicator(int position) {
        // Clears every dot, then lights the one at position; an index past the end lights none,
        // and a negative one throws inside the try and is only logged, leaving all dots cleared.
        if(indicators == null) {
            return;
        }
        try {
            for(int i = 0; i < indicators.length; i++){
                indicators[i].setBackgroundResource(R.drawable.icon_point);
            }
            if(indicators.length > position) {
                indicators[position].setBackgroundResource(R.drawable.icon_point_pre);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 自动轮播任务
     */
    final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Advances only if at least interval minus 500 ms has passed since the last swipe or
            // advance: with 5000 ms and a swipe 2000 ms ago it sends a tick, which just waits one
            // more full interval.
            if (wheelEnabled) {
                if(System.currentTimeMillis() - lastScrollTime > interval - 500) {
                    handler.sendEmptyMessage(scrollMessage);
                } else {
                    handler.sendEmptyMessage(tickMessage);
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops every queued task and message, ending the auto-advance loop; only another
        // setWheel(true) starts it again.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    public interface OnSliderClickListener {

        void onSliderClick(Slider slider, int position, View view);
    }

    class PageAdapter extends PagerAdapter {

        final CycleViewPager cycleViewPager = CycleViewPager.this;

        private PageAdapter() {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the instance stays in pageViews and is added back by
            // instantiateItem when the page returns.
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Hands out the stored view for this position instead of creating one; the click
            // listener is attached only when a slider listener was given.
            View view = pageViews.get(position);
            if(sliderClickListener != null) {
                view.setOnClickListener(new CyclePrevClickListener(this));
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }
    }

    private static class SliderHandler extends Handler {

        /**
         * Weak reference, so queued messages do not keep the view reachable; once it is collected,
         * messages are ignored.
         */
        private WeakReference<CycleViewPager> pagerRef;

        SliderHandler(CycleViewPager pager) {
            pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CycleViewPager cycleViewPager = pagerRef.get();
            if(cycleViewPager == null) {
                return;
            }
            // Unless the user is dragging, moves one page forward with animation, wrapping by page
            // count: with five cycle pages, currentPosition 3 goes to page 4, which onPageSelected
            // remaps to 1 for the idle jump. It then restamps the time and reposts the task once,
            // removing any pending copy first.
            if(msg.what == cycleViewPager.scrollMessage && cycleViewPager.pageViews.size() != 0) {
                if(!cycleViewPager.userScrolling) {
                    final int maxSize = cycleViewPager.pageViews.size() + 1;
                    int current = (cycleViewPager.currentPosition + 1) % cycleViewPager.pageViews.size();
                    cycleViewPager.viewPager.setCurrentItem(current, true);
                    if(current == maxSize) {
                        cycleViewPager.viewPager.setCurrentItem(1, false);
                    }
                }
                cycleViewPager.lastScrollTime = System.currentTimeMillis();
                cycleViewPager.handler.removeCallbacks(cycleViewPager.autoScrollTask);
                cycleViewPager.handler.postDelayed(cycleViewPager.autoScrollTask, cycleViewPager.interval);
            } else if(msg.what == cycleViewPager.tickMessage && cycleViewPager.pageViews.size() != 0) {
                cycleViewPager.handler.removeCallbacks(cycleViewPager.autoScrollTask);
                cycleViewPager.handler.postDelayed(cycleViewPager.autoScrollTask, cycleViewPager.interval);
            }
        }
    }

    public CustomHorizontalScrollView getScrollView() {
        // Looks the bar up again if the field is still null.
        if (null == scrollView) {
            scrollView = (CustomHorizontalScrollView) findViewById(R.id.ll_toolbar);
        }
        return scrollView;
    }

    /**
     * 设置福利视图的可见性
     * @param visibility
     */
    public void setWelfareViewVisibility(int visibility) {
        // Applies the visibility to the stub and to the image, each only when it is set.
        if (welfareStub != null) {
            welfareStub.setVisibility(visibility);
        }

        if(welfareImage != null) {
            welfareImage.setVisibility(visibility);
        }
    }
}
