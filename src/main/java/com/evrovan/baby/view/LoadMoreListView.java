/*
 * A ListView with a footer that asks for the next page when the user scrolls to the bottom. It
 * registers itself as its own scroll listener and forwards every scroll callback to the listener
 * set through setOnScrollListener. A load starts once per arrival at the bottom and sets loading,
 * which blocks further loads until setCanloadMore or reset clears it. setCanloadMore also says
 * whether more pages remain. The footer shows a spinner with loading text, a no-more message or a
 * retry prompt, based on that flag and the network state.
 */
package com.evrovan.baby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.baby.R;
import com.evrovan.baby.reveivers.NetStatusReceiver;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private LayoutInflater inflater;
	
	private TextView loadMoreLabel;
	
	ProgressBar progressBar;
	
	private AbsListView.OnScrollListener userScrollListener;
	
	private OnPositionChangedListener positionListener;
	
	OnLoadMoreListener loadMoreListener;
	
	private boolean canLoadMore = true;
	
	private boolean loading = false;
	
	private int scrollState;
	
	private boolean loadTriggered = false;
	
    private OnTouchEventListener shouldInterceptCallback;
    
    public LoadMoreListView(Context context) {
		super(context);
		this.init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}
	
	private void init(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.initFooter();
		// Registered on super so that this class's setOnScrollListener override only stores the
		// caller's listener and never replaces this one.
		super.setOnScrollListener(this);
	}

	private void initFooter() {
    	View footer = inflater.inflate(R.layout.load_more_footer, this, false);
    	this.loadMoreLabel = (TextView) footer.findViewById(R.id.load_more_lab_view);
    	this.progressBar = (ProgressBar) footer.findViewById(R.id.load_more_progressBar);
    	this.addFooterView(footer);
        loadMoreLabel.setOnClickListener(new LoadMoreClickListener(this));
    }

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}
	
	@Override
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.userScrollListener = onScrollListener;
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.loadMoreListener = onLoadMoreListener;
	}
	
	/**
	 * 1：visibleItemCount == totalItemCount 时不加载，只更新footer
	 * 2：滑动到底部且列表正在滚动时触发加载
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
		if(userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if(loadMoreListener != null) {
			
			// 针对case1
			if (visibleItemCount == totalItemCount) {
				// The whole list fits on screen. If that is more than header and footer rows,
				// there is nothing beyond and loading is switched off: with one footer and four
				// rows visible out of four, canLoadMore becomes false.
				if (visibleItemCount != this.getFooterViewsCount() + this.getHeaderViewsCount()) {
					canLoadMore = false;
					this.updateFooter(true);
				}
				
				return;
			} 
			
			if (positionListener != null) {
				positionListener.onPositionChanged(firstVisibleItem);
 			}
			
			// At the bottom once the last visible row reaches the total, for example first row 10
			// plus 8 visible out of 18.
			boolean loadMore =  firstVisibleItem + visibleItemCount >= totalItemCount;
			
			// 未在加载、已到底部、有数据并且列表正在滚动时，开始加载
			if (!loading && loadMore && totalItemCount != 0 && scrollState != SCROLL_STATE_IDLE) {
				// 显示footer
				if (canLoadMore) {
		            progressBar.setVisibility(View.VISIBLE);
		            loadMoreLabel.setVisibility(View.VISIBLE);
		        	this.updateFooter(true);
					
					// onScroll keeps firing while the list stays at the bottom, so loadTriggered
					// lets one arrival start only one load.
					if (!loadTriggered) {
						loadTriggered = true;
						
						this.startLoadMore();
					}
				} else {
					// 提示没有更多
		            loadMoreLabel.setVisibility(View.VISIBLE);
					
		            this.setFooterText("没有更多啦，休息一下");
				}
			} 
			
			// 未到底部时重置触发标记
			if (!loadMore) {
				loadTriggered = false;
			}
		}
	}

	/**
	 * 记录滚动状态并转发给外部监听
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if(userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	public void startLoadMore() {
		if(loadMoreListener != null) {
			// loading stays true until setCanloadMore or reset; with no listener nothing is
			// marked.
			loading = true;
			loadMoreListener.onLoadMore();
		}
	}
	
	private void updateFooter(boolean visible) {
		// The spinner is hidden first and shown again only in the connected, visible, more-to-load
		// case.
		progressBar.setVisibility(View.GONE);
    	
    	if (NetStatusReceiver.isConnected() && visible) {
    		if (canLoadMore) {
    			// 正在加载，加载中显示
    			progressBar.setVisibility(View.VISIBLE);
    			
    			this.setFooterText("加载中");
    		} else {
    			this.setFooterText("没有更多啦，休息一下");
    		}
    	} else {
    		// 无网络或不显示时，提示点击重试
    		this.setFooterText("点击重试");
    	}
	}
	
	void setFooterText(String text) {
		if(loadMoreLabel != null) {
			loadMoreLabel.setText(text);
			// The label is enabled only while more pages can load, so it is disabled under the
			// no-more text.
			loadMoreLabel.setEnabled(canLoadMore);
		}
	}
	
	/**
	 * showFooter: 是否显示footer状态
	 * canMoreLoad: 是否支持moreload
	 */
	/**
	 * Starts paging over, for example after a new filter: loading is allowed again and the list
	 * returns to its top.
	 */
	public void reset() {
		loading = false;
		canLoadMore = true;
		loadTriggered = false;
		setSelection(0);
	}

	public void setCanloadMore(boolean showFooter, boolean canMoreLoad) {
		// Clears loading, so the next arrival at the bottom can load again; updateFooter then
		// picks loading, no-more or retry text from showFooter, the new flag and the network
		// state.
		loading = false;
		canLoadMore = canMoreLoad;
    	
    	this.updateFooter(showFooter);
	}
	
    public void setShouldInterceptTouchEventCallback(OnTouchEventListener shouldInterceptTouchCallback) {
        this.shouldInterceptCallback = shouldInterceptTouchCallback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Uses the normal interception only when no callback is set or it returns true for this
        // event; otherwise the list never intercepts.
        if (shouldInterceptCallback == null || (shouldInterceptCallback != null
                && shouldInterceptCallback.onTouchEvent(ev))) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

	public interface OnPositionChangedListener {
		public void onPositionChanged(int firstVisibleItem);
	}
	
	public void setListViewPosListener(OnPositionChangedListener listener) {
		this.positionListener = listener;
	}
	
	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

    /**
     * 滑动到顶部
     */
    public void scrollToTop() {
        if(this != null) {
            this.setSelection(0);
        }
    }
}
