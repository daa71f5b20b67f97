/*
 * Upgrade prompt shown as a dialog. onCreate records the page show and a download event, then
 * initViews sets the layout and parses UpgradeInfo from the "upgrade_info" extra with Gson,
 * keeping its URL array. The cancel and confirm listeners are built with this activity.
 * startDownloadService hands the URLs to DownloadAPKService.
 */
package com.evrovan.baby.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evrovan.baby.R;
import com.evrovan.baby.pojo.UpgradeInfo;
import com.evrovan.baby.services.DownloadAPKService;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;

public class DialogActivity extends BaseActivity {

    UpgradeInfo upgradeInfo;

    protected Context context;

    protected TextView cancelView;

    protected TextView sureView;

    /**
     * Stays null when the extra is absent; startDownloadService then returns without starting
     * anything.
     */
    String[] downloadUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fade transition is set before the layout is inflated.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        KvEventTracker.getInstance().trackPageShow("升级提示页");
        PingReporter.getInstance().reportPageShow("升级提示页");
        KvEventTracker.getInstance().trackDownload("下载更新","弹出升级提示框");
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_dialog_upgrade);

        context = this;
        cancelView = (TextView) findViewById(R.id.cancel_upgrade);
        sureView = (TextView) findViewById(R.id.sure_upgrade);
        Intent intent = getIntent();
        if (intent.hasExtra("upgrade_info")) {
            String upgradeInfoJson = intent.getStringExtra("upgrade_info");
            upgradeInfo = new Gson().fromJson(upgradeInfoJson, UpgradeInfo.class);
            downloadUrls = upgradeInfo.getUrl();
        }

        cancelView.setOnClickListener(new DownloadCancelListener(this));
        sureView.setOnClickListener(new DownloadUpgradeListener(this));
    }

    void startDownloadService(String[] downloadUrl) {
        // A null or zero-length array, for example from an UpgradeInfo without URLs, starts no
        // service.
        if (downloadUrl == null || downloadUrl.length == 0) {
            return;
        }
        Intent intent = new Intent();
        // The whole String[] goes under "web_action_json", and the service is started with the
        // activity as context.
        intent.putExtra("web_action_json", downloadUrl);
        intent.setClass(context, DownloadAPKService.class);
        context.startService(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPageEnd pairs with onPageStart in onResume to bracket the visible period.
        UmengTracker.getInstance().onPageEnd("升级提示页");
        UmengTracker.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("升级提示页");
        UmengTracker.getInstance().onResume(this);
    }
}
