/*
 * Shows every item of a BaseAdapter as a child view in a horizontally scrolling row, and reports
 * rebuilds and item clicks to listeners. setAdapter registers an AdapterDataObserver, so each
 * notifyDataSetChanged on the adapter calls rebuildItems. rebuildItems clears the row, asks the
 * adapter for a fresh view per position, and records each view's position in a map and a list.
 * Clicks on any item view come back to onClick, which looks up that position and passes it on with
 * the full list of item views. The item row comes from an inflated layout and must exist before
 * rebuildItems runs.
 */
package com.evrovan.baby.view.customGallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evrovan.baby.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener{

    /**
     * Row that holds the adapter's item views, taken from the inflated layout in initView.
     */
    private LinearLayout itemContainer;
    private int currentIndex;
    private OnCurrentImageChangeListener currentImageListener;//当前图片改变监听器
    private OnAllItemsReturnedListener allItemsListener;
    private BaseAdapter adapter;
    private OnItemClickListener itemClickListener;
    private int screenWidth;
    /**
     * The same instance is used to register with a new adapter and to unregister from the old one.
     */
    DataSetObserver dataObserver;
    /**
     * Maps each view built by rebuildItems to its adapter position, so onClick can turn a clicked
     * view back into an index.
     */
    private Map<View, Integer> viewIndexMap;

    /**
     * Touch-down coordinates kept between calls to allowParentIntercept; they stay -1 until the
     * first ACTION_DOWN.
     */
    private float downX = -1;
    private float downY = -1;

    private int lastItemIndex;
    private List<View> itemViews;
    private Context context;

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewIndexMap = new HashMap<View, Integer>();
        itemViews = new ArrayList<View>();
        dataObserver = new AdapterDataObserver(this);
        // 获得屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
    }

    public CustomHorizontalScrollView(Context context) {
        super(context);
        viewIndexMap = new HashMap<View, Integer>();
        itemViews = new ArrayList<View>();
        dataObserver = new AdapterDataObserver(this);

        this.context = context;
        initView(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewIndexMap = new HashMap<View, Integer>();
        itemViews = new ArrayList<View>();
        dataObserver = new AdapterDataObserver(this);

        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_gallery, this, true);
        // The layout's first child must be a HorizontalScrollView whose first child is a
        // LinearLayout, or these casts throw.
        this.itemContainer = (LinearLayout) ((HorizontalScrollView) getChildAt(0)).getChildAt(0);
    }

    /**
     * Returns false only for an ACTION_MOVE whose down point lay within this view's
     * left/right/top/bottom bounds and whose horizontal travel exceeds its vertical travel. For
     * example, down at (100,50) and a move to (140,60) give 40 > 10, so it returns false. Every
     * other event returns true.
     */
    public boolean allowParentIntercept(MotionEvent event) {
        if (this != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Coordinates are truncated to whole pixels before they are stored.
                    this.downX = (int) event.getX();
                    this.downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentX = (int) event.getX();
                    int currentY = (int) event.getY();
                    if (downX >= getLeft() && downX <= getRight() && downY >= getTop() && downY <= getBottom()) {
                        boolean scrollHorizontally = Math.abs(currentX - downX) > Math.abs(currentY - downY);
                        if (scrollHorizontally) {
                            return false;
                        }
                    }
                    break;
            }
        }
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setCurrentImageChangeListener(OnCurrentImageChangeListener currentImageChangeListener) {
        this.currentImageListener = currentImageChangeListener;
    }

    public void setOnAllItemsReturnedListener(OnAllItemsReturnedListener onAllItemsReturnedListener) {
        this.allItemsListener = onAllItemsReturnedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //highlight current image
    public void highlightCurrentImage() {

        // Resets every item background to white before the listener is notified.
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            itemContainer.getChildAt(i).setBackgroundColor(Color.WHITE);
        }
        currentImageListener.onCurrentImageChanged(currentIndex, itemContainer.getChildAt(0));
    }

    public void setAdapter(Context context, BaseAdapter adapter) {
        // Detaching from the previous adapter stops its later changes from rebuilding this view.
        if (this.adapter != null && dataObserver != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }

        this.adapter = adapter;

        this.context = context;

        // The two-argument constructor does not inflate the layout, so the layout is inflated here
        // when it is missing.
        if(itemContainer == null) {
            initView(context);
        }
        // Registering does not build any items; the row fills only on the adapter's next
        // notifyDataSetChanged.
        this.adapter.registerDataSetObserver(dataObserver);
    }

    public void rebuildItems() {
        // All three collections are cleared together, so the row, the map and the list stay in
        // step with adapter positions.
        itemContainer.removeAllViews();
        viewIndexMap.clear();
        itemViews.clear();

        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter inflate a new view for every position,
            // so no view is reused.
            View itemView = this.adapter.getView(i, null, itemContainer);
            itemView.setOnClickListener(this);
            itemContainer.addView(itemView);
            viewIndexMap.put(itemView, i);
            itemViews.add(itemView);

            // Ends as the last position built, and is left unchanged when the adapter is empty.
            this.lastItemIndex = i;
        }
        if (allItemsListener != null) {
            allItemsListener.onAllItemsReturned(itemViews);
        }
        // highlightCurrentImage calls the listener without a null check, so it is reached only
        // when a listener is set.
        if (currentImageListener != null) {
            highlightCurrentImage();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int index, List<View> viewOfItems);
    }

    public interface OnCurrentImageChangeListener {
        void onCurrentImageChanged(int index, View view);
    }

    public interface OnAllItemsReturnedListener {
        void onAllItemsReturned(List<View> viewOfItems);
    }

    @Override
    public void onClick(View v) {
        // With no item listener set, clicks leave the backgrounds unchanged.
        if (itemClickListener != null) {
            for (int i = 0; i < itemContainer.getChildCount(); i++) {
                itemContainer.getChildAt(i).setBackgroundColor(Color.WHITE);
            }
            // The Integer from the map is unboxed to int; rebuildItems puts every view it gives
            // this listener into the map.
            itemClickListener.onItemClick(v, this.viewIndexMap.get(v), this.itemViews);
        }
    }
}
