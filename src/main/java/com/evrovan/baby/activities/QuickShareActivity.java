/*
 * Shows a list of quick-share entries from the server, with a search header and a title bar that
 * swaps for a pinned search bar once the header scrolls under it. onCreate requests the list
 * through HttpClientManager. A result with ret 200 is shown and written to a cache file, while no
 * network, another ret value or a failed request fall back to reading that file. Both paths send
 * the list to QuickShareHandler, which sets it on the adapter on the main looper. Tapping a search
 * area opens a suggestion page, and tapping an entry opens RecommendActivity with its URL.
 */
package com.evrovan.baby.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrovan.baby.R;
import com.evrovan.baby.adapter.QuickShareAdapter;
import com.evrovan.baby.net.ApiRequestFactory;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.pojo.DataInfo;
import com.evrovan.baby.pojo.QuickShareData;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.StoragePaths;
import com.evrovan.baby.web.ActionData;

import java.io.Reader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

public class QuickShareActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    public static final String TAG = QuickShareActivity.class.getSimpleName();

    private ListView listView;
    private QuickShareAdapter quickShareAdapter;
    private RelativeLayout headerSearch;
    private View headerView;
    private TextView flagText;
    private RelativeLayout topBar;
    private RelativeLayout titleTop;

    /**
     * Window position of the flag text; onScroll refreshes it on every scroll event and compares
     * its y value with the title height.
     */
    int[] flagLocation = new int[2];
    int titleHeight;
    int flagY;
    int flagX;
    private ImageView backButton;

    /**
     * Built during construction on the main thread, so list updates are applied on the main
     * looper.
     */
    private QuickShareHandler handler = new QuickShareHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_share);
        initViews();
        loadRemoteData();
    }


    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        headerView = View.inflate(this,
                R.layout.header_quick_share_header, null);
        flagText = (TextView) headerView.findViewById(R.id.tv_flag);
        headerSearch = (RelativeLayout) headerView.findViewById(R.id.header_search);
        headerSearch.setOnClickListener(this);
        topBar = (RelativeLayout) findViewById(R.id.rl_top);
        topBar.setOnClickListener(this);
        titleTop = (RelativeLayout) findViewById(R.id.tltle_top);
        // With a header added, ListView wraps the adapter so the header takes position 0 and
        // reports an id of -1.
        listView.addHeaderView(headerView);
        quickShareAdapter = new QuickShareAdapter();
        listView.setAdapter(quickShareAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        // Records the flag's starting position in the window; onScroll reads it again each time.
        flagText.getLocationInWindow(flagLocation);
        flagX = flagLocation[0];
        flagY = flagLocation[1];
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Swaps the bars once the flag's window y falls below the title height. For example, a title
     * height of 120 and a flag y of 100 gives -20, so titleTop is hidden and topBar shown; at a
     * flag y of 150 the original title returns.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        titleHeight = titleTop.getHeight();
        flagText.getLocationInWindow(flagLocation);
        if (flagLocation[1] - titleHeight < 0) {
            titleTop.setVisibility(View.INVISIBLE);
            topBar.setVisibility(View.VISIBLE);

        } else {
            titleTop.setVisibility(View.VISIBLE);
            topBar.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * The pinned top bar and the header search open the same page: ShowDetailActivity receives an
     * ActionData of type show_detail, with its title bar hidden, as a string extra.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top:
            case R.id.header_search:
                RecommendActivity.imageSource = 2;
                Intent intent = new Intent();
                intent.setClass(QuickShareActivity.this, ShowDetailActivity.class);
                ActionData actionData = new ActionData();
                actionData.setType("show_detail");
                actionData
                        .setHideTitleBar("1");
                String sugUrl = "http://mama.yx.babyapp.example/babyapp3/?cp=suggestion&from=recommend#/suggestion";
                actionData.setUrl(sugUrl);
                intent.putExtra("web_action_json",
                        actionData.toString());
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Header taps arrive with id -1 and are ignored; for real entries the id is used as the index
     * into the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (id != -1) {
            QuickShareData quickShareData = quickShareAdapter.getItem((int) id);
            RecommendActivity.imageSource = 2;
            Intent intent = new Intent(this, RecommendActivity.class);
            intent.putExtra("url", quickShareData.getUrl());
            intent.putExtra("from_where", "quick_list");
            startActivity(intent);
        }
    }

    /**
     * load remote data from server
     */
    private void loadRemoteData() {
        // Offline, a toast is shown and the cached list is used instead of a request.
        if (!NetStatusReceiver.isConnected()) {
            Toast.makeText(this, "当前无网络，请稍后重试", Toast.LENGTH_SHORT).show();
            loadCachedData();
            return;
        }
        // The job is given this activity, whose onSuccess, onFailure and onJobCancelled receive
        // its outcome.
        HttpJob httpJob = new HttpJob(ApiRequestFactory.buildHotRecommendRequest(),
                this);
        HttpClientManager.getInstance().addJob(httpJob);
    }

    /**
     * load cached data from local file
     */
    private void loadCachedData() {
        // Parses the cache file with Gson into DataInfo and sends a non-empty list as message 2.
        // Any read or parse exception is only logged, so a missing cache leaves the list empty.
        Type type = new QuickShareDataTypeToken(this).getType();
        try {
            StringBuilder sb = CommonUtils.readFileText(StoragePaths.getFileCacheDir() + "quickShare");
            String res = sb.toString();
            if (res != null) {
                Gson gson = new Gson();
                DataInfo response = gson.fromJson(res, type);
                if (response != null) {
                    List<QuickShareData> list = (List<QuickShareData>) response.getData();
                    if (list != null && list.size() > 0) {
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = list;
                        handler.sendMessage(msg);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(HttpJob job, Reader result) {
        // A ret of 200 sends a non-empty list as message 1 and overwrites the cache with the
        // response's string form, even when the list is empty; loadCachedData later parses that
        // file. Any other ret falls back to the cache.
        Type type = new QuickShareListTypeToken(this).getType();
        Gson gson = new Gson();
        DataInfo response = gson.fromJson(result, type);
        if (response.getRet().equals("200")) {
            List<QuickShareData> list = (List<QuickShareData>) response.getData();
            if (list != null && list.size() > 0) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = list;
                handler.sendMessage(msg);
            }
            // cache data
            CommonUtils.writeFileText(StoragePaths.getFileCacheDir() + "quickShare", response.toString(), false);
        } else {
            loadCachedData();
        }
    }

    @Override
    public void onFailure(HttpJob job) {
        // A failed request shows the cached list, if there is one.
        loadCachedData();
    }

    @Override
    public void onJobCancelled(HttpJob job) {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Holds the activity weakly and ignores messages once it is gone.
     */
    private static class QuickShareHandler extends Handler {

        private WeakReference<QuickShareActivity> activityReference;

        QuickShareHandler(QuickShareActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuickShareActivity activity = activityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Server results (1) and cached results (2) are handled the same way: the
                    // adapter's items are replaced and the list is redrawn.
                    case 1:
                    case 2:
                        List<QuickShareData> list = (List<QuickShareData>) msg.obj;
                        activity.quickShareAdapter.setItems(list);
                        activity.quickShareAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
