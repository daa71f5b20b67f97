package com.evrovan.baby.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.evrovan.baby.R;
import com.evrovan.baby.statistics.KvEventTracker;
import com.evrovan.baby.statistics.PingReporter;
import com.evrovan.baby.statistics.UmengTracker;
import com.evrovan.baby.view.TitleView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AboutActivity extends BaseActivity implements TitleView.OnTitleClickListener {

    protected TextView descriptionView;
    protected TextView versionView;
    protected TextView copyrightView;
    protected TitleView titleView;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        bindListeners();
        // Applied right after the layout is set, so the enter animation uses these slides.
        overridePendingTransition(R.anim.right2left, R.anim.left2right);
    }

    private void bindListeners() {
        titleView.setOnTitleClickListener(this);
    }

    private void initViews() {
        context = this;
        descriptionView = (TextView) findViewById(R.id.tv_activity_description);
        titleView = (TitleView) findViewById(R.id.tv_activity_about);
        titleView.setTitleText("关于");
        titleView.setBackVisible(true);

        versionView = (TextView) findViewById(R.id.tv_activity_version);
        versionView.setText("Version 2.6.1");
        copyrightView = (TextView) findViewById(R.id.tv_activity_about_sogou);
        // The year comes from the current date with pattern "yyyy", so the text is the four-digit
        // current year followed by the name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String time = sdf.format(new Date());
        copyrightView.setText("©" + time + " EXAMPLECORP");
        KvEventTracker.getInstance().trackPageShow("关于页");
        PingReporter.getInstance().reportPageShow("关于页");
    }

    @Override
    public void onCloseClick() {

    }

    @Override
    public void onBackClick() {
        // Calls super rather than this class's onBackPressed, which would play the transition a
        // second time.
        super.onBackPressed();
        overridePendingTransition(R.anim.right2left, R.anim.left2right);
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
    }

    @Override
    public void onSearchClick() {

    }

    @Override
    public void onEditClick() {

    }

    @Override
    public void onShareClick() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right2left, R.anim.left2right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPageEnd here pairs with onPageStart in onResume, so each visible period of the page is
        // recorded once.
        UmengTracker.getInstance().onPageEnd("关于页");
        UmengTracker.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengTracker.getInstance().onPageStart("关于页");
        UmengTracker.getInstance().onResume(this);
    }
}
