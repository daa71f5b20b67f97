/*
 * Shows a pull-to-refresh list of ListData items that loads page by page, with a horizontal slider
 * gallery, a search box and a back-to-top button. A ListDataCache fetches pages and reports back
 * through the DataCallback methods. Those methods only post Messages, and ListHandler applies them
 * on the main thread, so the list contents change only there. The field page holds the index of
 * the next page to request: a refresh sets it to 0, each delivered page sets it to that page plus
 * one, and load-more requests it. canScrollUp and onTouchEvent decide when the swipe layout may
 * start a refresh, so a pull begins only at the list top and does not take over drags meant for
 * the gallery.
 */
package com.evrovan.baby.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrovan.baby.R;
import com.evrovan.baby.activities.ShowDetailActivity;
import com.evrovan.baby.adapter.list.ListAdapter2;
import com.evrovan.baby.db.DataCache;
import com.evrovan.baby.db.ListDataCache;
import com.evrovan.baby.db.gen.ListData;
import com.evrovan.baby.pojo.ErrorMsg;
import com.evrovan.baby.pojo.ListSlider;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.StoragePaths;
import com.evrovan.baby.view.EnhancedSwipeRefreshLayout;
import com.evrovan.baby.view.LoadMoreListView;
import com.evrovan.baby.view.OnTouchEventListener;
import com.evrovan.baby.view.customGallery.CustomHorizontalScrollView;
import com.evrovan.baby.view.customGallery.ListSliderAdapter;
import com.evrovan.baby.web.ActionData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        AdapterView.OnItemClickListener, DataCache.DataCallback,
        EnhancedSwipeRefreshLayout.CanChildScrollUpCallback,
        LoadMoreListView.OnPositionChangedListener, LoadMoreListView.OnLoadMoreListener,
        OnTouchEventListener
{

    public LoadMoreListView listView;
    private ListAdapter2 listAdapter;
    private RelativeLayout errorView;
    protected EnhancedSwipeRefreshLayout swipeRefresh;
    protected ImageView backToTopView;
    private EditText searchEdit;
    private CustomHorizontalScrollView sliderGallery;
    ListSliderAdapter sliderAdapter;
    protected Context context;

    /**
     * Created in onCreate on the main thread, so the messages it receives are handled on that
     * thread. Every loader callback sends its UI work through it.
     */
    private ListHandler messageHandler;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreate normally supplies the loader. It is rebuilt here only if onDestroy has cleared
        // it, and then the first page, index 0, is requested.
        if (dataLoader == null) {
            dataLoader = new ListDataCache(this);
        }
        // 开始加载数据
        dataLoader.startLoad(0);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Kept for building adapters, toasts and intents.
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataLoader = new ListDataCache(this);
        messageHandler = new ListHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        swipeRefresh = (EnhancedSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setCanChildScrollUpCallback(this);
        swipeRefresh.setShouldInterceptTouchEventCallback(this);
        swipeRefresh.setColorScheme(R.color.bar_blue, R.color.bar_orange, R.color.bar_red, R.color.bar_green);
        listView = (LoadMoreListView) view.findViewById(R.id.lv_fragment_recommend_content);
        backToTopView = (ImageView) view.findViewById(R.id.iv_back_to_top);
        backToTopView.setOnClickListener(this);
        errorView = (RelativeLayout) view.findViewById(R.id.error);
        Button reload = (Button) view.findViewById(R.id.reload);
        reload.setOnClickListener(this);
        // The error view starts hidden. The handler shows it when a load fails or a refresh ends
        // with no items.
        errorView.setVisibility(View.GONE);
        initList();
        sliderGallery = (CustomHorizontalScrollView) view.findViewById(R.id.id_hs_fragment_list);
        initGallery();
        searchEdit = (EditText) view.findViewById(R.id.et_fragment_main_search);
        // With TYPE_NULL the soft keyboard does not open, so the box acts as a button whose click,
        // handled in onClick, opens the search page.
        searchEdit.setInputType(InputType.TYPE_NULL);
        bindSearch();
        KvEventTracker.getInstance().trackPageShow("清单");
        PingReporter.getInstance().reportPageShow("清单");
        return view;
    }

    private void bindSearch() {
        searchEdit.setOnClickListener(this);
    }


    List<View> sliderViews = new ArrayList<View>();
    List<ListSlider> sliders = new ArrayList<ListSlider>();

    private void initGallery() {
        // The sliders list starts empty, so the gallery starts hidden. Case 3 of the handler shows
        // it again once the slider file yields entries.
        if ((sliders == null || sliders.size() <= 0) && sliderGallery != null) {
            sliderGallery.setVisibility(View.GONE);
        }
        sliderAdapter = new ListSliderAdapter(context, sliders);
        sliderGallery.setAdapter(context, sliderAdapter);
        sliderGallery.setOnItemClickListener(new ListItemSelectListener(this));
        sliderGallery.setOnAllItemsReturnedListener(new ListDataChangeListener(this));
    }

    /**
     * The index that case 3 highlights after the sliders are replaced. It starts at 0.
     */
    int currentSlider;

    /**
     * Shows the tv_selected_mask of the view at position and hides it on every other view. A
     * negative position, a null or empty list, or a position at or past the list size changes
     * nothing. The parameter shadows the sliderViews field. For example, position 1 over three
     * views leaves only the second mask visible.
     */
    final void highlightSlider(int position, List<View> sliderViews) {
        if (position < 0) {
            return;
        }
        if (sliderViews != null && sliderViews.size() > 0) {
            if (position < sliderViews.size()) {

                for (int p = 0; p < sliderViews.size(); p++) {
                    View v = sliderViews.get(p);
                    TextView tvMask = (TextView) v.findViewById(R.id.tv_selected_mask);
                    if (p != position) {
                        tvMask.setVisibility(View.GONE);
                    } else {

                        tvMask.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void initList() {
        // The adapter is built over dataList. Case 0 of the handler later passes the same list to
        // setItems and calls notifyDataSetChanged.
        listAdapter = new ListAdapter2(context, dataList);
        listView.setAdapter(listAdapter);
        listView.setOnLoadMoreListener(this);
        listView.setListViewPosListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("清单");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengTracker.getInstance().onPageEnd("清单");
    }

    @Override
    public void onRefresh() {
        resetPaging();
        if (dataLoader == null) {
            dataLoader = new ListDataCache(this);
        }
        dataLoader.load(page, keyword);
    }

    /**
     * Returns false only when the first item is visible and its top edge is at or below the list
     * top (top >= 0); that is the only state in which a pull starts a refresh. A null list counts
     * as scrollable, so no refresh starts.
     */
    @Override
    public boolean canScrollUp() {
        int top = 0;
        if (listView != null && listView.getChildCount() != 0) {
            top = listView.getChildAt(0).getTop();
        }
        if (listView != null && listView.getFirstVisiblePosition() == 0 && top >= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The list the adapter shows. Only case 0 of the handler changes it.
     */
    private List<ListData> dataList = new ArrayList<ListData>();
    /**
     * Index of the next page to request. A delivered page sets it to that page plus one.
     */
    int page = 0;
    /**
     * The count from onTotalCount. The handler compares it with page to decide whether more pages
     * can load.
     */
    private int totalPages = 0;
    ListDataCache dataLoader;
    String keyword;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_to_top:
                if (listView != null) {
                    listView.scrollToTop();
                }
                break;
            case R.id.reload:
                // The reload button refreshes only when a network is connected. Otherwise it shows
                // a short toast and the error view stays.
                if (NetStatusReceiver.isConnected()) {
                    onRefresh();
                } else {
                    Toast.makeText(context, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                break;


            // Opens ShowDetailActivity and passes the ActionData's toString text under
            // "web_action_json". The ActionData has type show_detail and a hidden title bar.
            case R.id.et_fragment_main_search:
                KvEventTracker.getInstance().trackClick("搜索-" + "清单");
                UmengTracker.getInstance().trackClick("搜索-" + "清单");
                Intent intent = new Intent();
                intent.setClass(context, ShowDetailActivity.class);
                ActionData actionData = new ActionData();
                actionData.setType("show_detail");
                actionData.setHideTitleBar("1");
                String url = "http://app.example/babyapp3/?cp=suggestion&from=header#/suggestion";
                actionData.setUrl(url);
                intent.putExtra("web_action_json", actionData.toString());
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep a destroyed fragment in
     * memory. The what codes are: 0 for a delivered page, 1 for an error, 2 for an empty page, and
     * 3 to reload the sliders.
     */
    private static class ListHandler extends Handler {

        private WeakReference<ListFragment> fragmentRef;

        public ListHandler(ListFragment fragment) {
            fragmentRef = new WeakReference<ListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ListFragment parentFrag = fragmentRef.get();
            // A reply that arrives after the fragment has left its activity has no screen to update.
            if (parentFrag == null || parentFrag.getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // On error the spinner stops. Items that were already loaded stay visible, and
                    // load-more is told whether pages remain (page < totalPages). With no items,
                    // the error view shows instead, and the error text, if any, is shown as a
                    // toast.
                    parentFrag.swipeRefresh.setRefreshing(false);
                    if (parentFrag.dataList != null && parentFrag.dataList.size() > 0) {
                        parentFrag.errorView.setVisibility(View.GONE);
                        parentFrag.listView.setVisibility(View.VISIBLE);
                        parentFrag.listView.setCanloadMore(false,
                                (parentFrag.page < parentFrag.totalPages) ? true : false);
                        parentFrag.listAdapter.notifyDataSetChanged();
                    } else {
                        parentFrag.errorView.setVisibility(View.VISIBLE);
                    }
                    if (msg.obj != null) {
                        Toast.makeText(parentFrag.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    // An empty page ends the refresh and tells load-more that no further pages
                    // exist.
                    parentFrag.swipeRefresh.setRefreshing(false);
                    parentFrag.listView.setVisibility(View.VISIBLE);
                    parentFrag.listView.setCanloadMore(
                            true,
                            false);
                    break;
                case 0:
                    parentFrag.swipeRefresh.setRefreshing(false);
                    // More can be loaded while the page after this one exists. It is skipped for
                    // the first page after a refresh, when resetPaging has already set the flags.
                    if (parentFrag.page != 0) {
                        // For example, with totalPages 4, a reply for page 2 gives 3 < 4, so more
                        // can load. A reply for page 3 gives 4 < 4, so loading stops.
                        parentFrag.listView.setCanloadMore(true,
                                (msg.arg1 + 1 < parentFrag.totalPages) ? true : false);
                    }
                    // Page 0 means a fresh start, so the old items are dropped. Later pages are
                    // appended.
                    if (msg.arg1 == 0) {
                        parentFrag.dataList.clear();
                    }
                    parentFrag.dataList.addAll((List<ListData>) msg.obj);
                    // The next load-more requests the page after the one just added.
                    parentFrag.page = (msg.arg1 + 1);
                    parentFrag.listAdapter.setItems(parentFrag.dataList);
                    parentFrag.listAdapter.notifyDataSetChanged();
                    if (parentFrag.errorView != null && parentFrag.dataList != null && parentFrag.dataList.size() > 0) {
                        parentFrag.errorView.setVisibility(View.GONE);
                    }
                    break;

                case 3:
                    // Reads the slider file on the main thread. The gallery shows only if at least
                    // one slider parses; otherwise it hides.
                    List<ListSlider> sliders = parentFrag.loadSliders();
                    if (sliders != null && sliders.size() > 0) {
                        parentFrag.sliderGallery.setVisibility(View.VISIBLE);
                        parentFrag.sliderAdapter.replaceSliders(sliders);
                        parentFrag.highlightSlider(parentFrag.currentSlider, parentFrag.sliderViews);
                    } else {
                        parentFrag.sliderGallery.setVisibility(View.GONE);
                    }
                    break;

            }
        }

    }

    @Override
    public void onTotalCount(int count) {
        // Stored directly rather than through the handler. The handler reads it as a page count in
        // its load-more checks.
        this.totalPages = count;
    }

    @Override
    public void onSaved(int page) {
    }

    @Override
    public void onSuccess(int page, List data) {
        // Posts two messages to the same handler in this order: first a slider reload (what 3),
        // then either the page data (what 0, with the page number in arg1) or, for a null or empty
        // page, what 2. Because both go through one queue, the sliders update before the list
        // does.
        Message msg = Message.obtain();
        msg.what = 3;
        messageHandler.sendMessage(msg);

        msg = Message.obtain();
        if (data != null && data.size() > 0 && messageHandler != null) {
            msg.arg1 = page;
            msg.obj = data;
            msg.what = 0;
        } else {
            msg.what = 2;
        }
        messageHandler.sendMessage(msg);
    }

    /**
     * Reads the slider file's text and parses it with Gson as an array of ListSlider. It returns
     * null when the text is empty, when the array is null or empty, or when any exception occurs
     * (the stack trace is printed). A null result makes case 3 hide the gallery.
     */
    private List<ListSlider> loadSliders() {
        List<ListSlider> sliders = null;
        try {
            String sliderString = CommonUtils.readFileText(StoragePaths.getSliderListDir()).toString();
            if (!TextUtils.isEmpty(sliderString)) {
                Gson gson = new Gson();
                ListSlider[] sliderArray = gson.fromJson(sliderString, ListSlider[].class);
                if (sliderArray != null && sliderArray.length > 0) {
                    sliders = new ArrayList<ListSlider>(Arrays.asList(sliderArray));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sliders;
    }

    @Override
    public void onError(int page, ErrorMsg error) {
        // The error's text is posted as what 1, and the handler shows it as a toast.
        Message msg = Message.obtain();
        msg.obj = error.toString();
        msg.what = 1;
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onStateChanged(int code) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && dataList != null && dataList.size() > 0) {
            if (position >= dataList.size()) {
            } else {
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Serves as the refresh layout's intercept callback. Without a gallery it returns true.
        // Otherwise it returns the gallery's allowParentIntercept answer for this event, so drags
        // the gallery keeps are not read as a pull-to-refresh.
        return (sliderGallery == null) || (sliderGallery != null && sliderGallery.allowParentIntercept(ev));
    }

    @Override
    public void onLoadMore() {
        // Requests the page stored in page, which is the one after the last delivered page. The
        // loader is rebuilt if onDestroy has cleared it.
        if (dataLoader == null) {
            dataLoader = new ListDataCache(this);
        }
        dataLoader.load(page, keyword);
    }

    @Override
    public void onPositionChanged(int position) {
        if (backToTopView != null) {
            // At position 0 the button becomes INVISIBLE, which keeps its space in the layout.
            // Visibility is set only when it actually changes.
            if (position == 0) {
                if (View.INVISIBLE != backToTopView.getVisibility()) {
                    backToTopView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (backToTopView.getVisibility() != View.VISIBLE) {
                    backToTopView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void resetPaging() {
        // Resets page to 0 and turns load-more back on, so a list that had reached its last page
        // can load pages again after a refresh.
        page = 0;
        if (listView != null) {
            listView.setCanloadMore(true, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is reset and dropped. onActivityCreated, onRefresh or onLoadMore build a new
        // one if they run later.
        if (dataLoader != null) {
            dataLoader.reset();
            dataLoader = null;
        }
    }

}
