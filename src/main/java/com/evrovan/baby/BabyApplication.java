/*
 * Wires up process start. The constructor publishes the static instance and a Handler. onCreate
 * installs the crash handler and stops early in service processes. Otherwise it reads the channel,
 * then on the main thread sets up crash reporting, statistics, Fresco, login, the foreground
 * listener, the database and the share SDKs. A worker thread then starts the Alibaba SDK, the job
 * queue, push, analytics and both broadcast receivers. SDK handles are created lazily and shared
 * through static or synchronized getters. Foreground changes reschedule the daily reminder, and
 * memory callbacks clear Fresco's memory caches.
 */
package com.evrovan.baby;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.path.android.jobqueue.JobManager;
import com.evrovan.baby.db.DbManager;
import com.evrovan.baby.login.LoginManager;
import com.evrovan.baby.msg.AppForegroundStateManager;
import com.evrovan.baby.msg.KeepLiveReceiver;
import com.evrovan.baby.msg.LocalAlarmScheduler;
import com.evrovan.baby.net.HttpClientManager;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.reveivers.NetStatusReceiver;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.MobileIdUtils;
import com.evrovan.baby.util.StoragePaths;
import com.evrovan.udp.push.PushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class BabyApplication extends Application implements AppForegroundStateManager.ForegroundStateListener {
    public NetStatusReceiver netStatusReceiver;
    public KeepLiveReceiver keepLiveReceiver;

    /**
     * Set in the constructor. Every static getter and SDK call that passes instance relies on it,
     * and it is null before construction.
     */
    static BabyApplication instance = null;
    private JobManager jobManager;

    public static IWXAPI wxApi;
    public static Tencent tencent;

    private static LoginService loginService;

    //应用公共 handler
    Handler handler;

    public BabyApplication() {
        instance = this;
        // Handler() binds to the looper of the constructing thread, which for an Application is
        // the main thread, so post() runs work there.
        handler = new Handler();
    }

    public static BabyApplication getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return handler != null ? handler : new Handler();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can load when onCreate first
        // touches them.
        MultiDex.install(this);
    }

    public void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    /**
     * PUSH_SERVICE 推送服务
     * PULL_MSG_SERVICE 应用拉消息服务
     * DOWNLOAD_APK_SERVICE 下载应用程序服务
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // 主动在app init阶段注册crash handler
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());

        // 注意：在需要启动应用进程的service中，请勿在Application#onCreate中进行任何初始化操作
        boolean pushRunning = isProcessRunning("PUSH_SERVICE");
        boolean pullRunning = isProcessRunning("PULL_MSG_SERVICE");
        boolean downloadRunning = isProcessRunning("DOWNLOAD_APK_SERVICE");
        // In those service processes start-up ends here, keeping only the crash handler set above.
        if (pushRunning || pullRunning || downloadRunning) {
            return;
        }

        // Read first because crash reporting, statistics, push and analytics each pass
        // AppConfig.channel.
        AppConfig.channel = CommonUtils.readAssetText("channel").trim(); // 读channel
        initCrashReport();
        initStatistics();
        // Must finish before any view builds a Fresco controller, which the adapters do when
        // binding rows.
        initFresco();

        LoginManager.getInstance().init(getApplicationContext());
        // 应用运行状态监听
        AppForegroundStateManager.getInstance().addListener(this);

        // 初始化数据库
        initDatabase();

        // 初始化腾讯sdk
        initTencent();
        // 注册微信
        registerWechat();

        // The rest runs off the main thread. getJobManager keeps the JobManager that a job queued
        // above (LoginManager.init) has already made.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Returns at once; success or failure arrives later in AlibabaInitCallback.
                initAlibaba();
                getJobManager(); // 需在使用JobManager之前初始化
                initPush();
                initAnalytics();

                // Registered from this worker thread, yet with no handler given, onReceive still
                // runs on the main thread.
                registerNetStatusReceiver();
                registerKeepLiveReceiver();

                initDeferred();
            }
        }.start();
    }

    final void initDeferred() {
    }

    /**
     * Triggers KeepLiveReceiver on connectivity changes, boot completion and the user unlocking
     * the device.
     */
    final void registerKeepLiveReceiver() {
        IntentFilter keepAliveFilter = new IntentFilter();
        keepAliveFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        keepAliveFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        keepAliveFilter.addAction(Intent.ACTION_USER_PRESENT);
        keepLiveReceiver = new KeepLiveReceiver();
        instance.registerReceiver(keepLiveReceiver, keepAliveFilter);
    }

    /**
     * Sessions continue across gaps of up to 30000 ms, which is 30 seconds. Automatic per-activity
     * duration tracking is turned off.
     */
    final void initAnalytics() {
        // Umeng事件统计
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getInstance(), "YOUR_UMENG_APP_KEY", AppConfig.channel));
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setSessionContinueMillis(30000L);
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * Failures are only printed, so start-up continues without registration.
     */
    private void registerWechat() {
        try {
            getWxApi().registerApp("YOUR_WECHAT_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void initPush() {
        try {
            PushManager.init(instance, AppConfig.channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lazily created and synchronized, so concurrent first calls share one instance.
     */
    public static synchronized IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory
                    .createWXAPI(instance, "YOUR_WECHAT_APP_ID", true);
        }
        return wxApi;
    }

    private void initTencent() {
        // QQ分享SDK初始化
        getTencent();
    }

    /**
     * Catches Error as well as Exception. A failed creation leaves the field null, so this returns
     * null and the next call tries again.
     */
    public static synchronized Tencent getTencent() {
        if (tencent == null) {
            try {
                tencent = Tencent.createInstance("YOUR_QQ_APP_ID", instance);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

        }
        return tencent;
    }

    final void initAlibaba() {
        try {
            // 初始化SDK
            AlibabaSDK
                    .asyncInit(this, new AlibabaInitCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getAppString(int resId) {
        return getInstance().getString(resId);
    }

    /**
     * Called from AlibabaInitCallback.onSuccess, it fetches the LoginService only once.
     */
    static void initLoginService() {
        if (loginService == null) {
            loginService = AlibabaSDK.getService(LoginService.class);
        }
    }

    private void initDatabase() {
        DbManager.getInstance().initSession();
    }

    /**
     * Tags reports with the channel, a version string and the device id from MobileIdUtils, so it
     * must run after the channel is read.
     */
    private void initCrashReport() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(
                getApplicationContext());

        strategy.setAppChannel(AppConfig.channel);

        strategy.setAppVersion("ONLINE_2.6.1");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false,
                strategy);
        CrashReport.setUserId(MobileIdUtils.getMobileId());
    }

    private void initStatistics() {
        try {
            StatConfig.setDebugEnable(false);
            StatConfig.setAutoExceptionCaught(true);
            // 1800 * 1000 is 1,800,000 ms, a 30 minute session timeout.
            StatConfig.setSessionTimoutMillis(1800 * 1000);
            StatConfig.setAppKey(getApplicationContext(), "YOUR_MTA_APP_KEY");
            StatConfig.setInstallChannel(getApplicationContext(), AppConfig.channel);
            StatConfig.setCustomUserId(this, MobileIdUtils.getMobileId());
            StatService.setContext(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call creates and registers a fresh receiver and replaces the field.
     * getNetStatusReceiver calls this only while the field is null.
     */
    final void registerNetStatusReceiver() {
        IntentFilter netStatusFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        netStatusReceiver = new NetStatusReceiver();
        instance.registerReceiver(netStatusReceiver, netStatusFilter);
    }

    final void initJobManager() {
        // Keeps between 1 and 3 consumers with load factor 3 and keep-alive 120, and routes job
        // queue logging to JobLogger.
        com.path.android.jobqueue.config.Configuration config = new com.path.android.jobqueue.config.Configuration.Builder(this)
                .customLogger(new JobLogger(this)).minConsumerCount(1).maxConsumerCount(3).loadFactor(3).consumerKeepAlive(120).build();
        jobManager = new JobManager(this, config);
    }

    private void initFresco() {
        // The disk cache lives in a frescoImage folder under the picture directory, capped at 20 *
        // 1024 * 1024 = 20,971,520 bytes. Network fetches go through the shared OkHttp client.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPath(new File(StoragePaths.getPicDir())).setBaseDirectoryName("frescoImage")
                .setMaxCacheSize(20 * 1024 * 1024L).build();

        Fresco.initialize(this, OkHttpImagePipelineConfigFactory
                .newBuilder(this, HttpClientManager.getInstance().getOkHttpClient()).setMainDiskCacheConfig(diskCacheConfig).build());
    }

    /**
     * Synchronized lazy creation, so the worker thread and any other caller get a single
     * JobManager.
     */
    public synchronized JobManager getJobManager() {
        if (jobManager == null) {
            initJobManager();
        }
        return jobManager;
    }

    /**
     * Finds this process by pid among the running processes and tests its upper-cased name, so a
     * name ending in :push_service contains PUSH_SERVICE. No match or any exception yields false.
     */
    private boolean isProcessRunning(String processNameSegment) {
        try {
            ActivityManager activityManager = (ActivityManager) getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningProcessInfo : runningProcesses) {
                int pid = android.os.Process.myPid();
                if (pid == runningProcessInfo.pid) {
                    return runningProcessInfo.processName.toUpperCase(Locale.US).contains(processNameSegment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public NetStatusReceiver getNetStatusReceiver() {
        if (netStatusReceiver == null) {
            registerNetStatusReceiver();
        }
        return netStatusReceiver;
    }

    @Override
    public void onAppForegroundStateChanged(AppForegroundStateManager.AppForegroundState state) {
        // Only the foreground transition acts. It stores the current time, then cancels the daily
        // reminder and schedules it again.
        if (AppForegroundStateManager.AppForegroundState.IN_FOREGROUND == state) {
            // reschedule alarm on foreground
            AppConfigPreferences.setActiveTime(System.currentTimeMillis());
            LocalAlarmScheduler.cancelDailyReminder(this);
            LocalAlarmScheduler.scheduleDailyReminder(this);
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops only Fresco's memory caches; the disk cache stays.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Clears at every trim level, not only under severe pressure.
        Fresco.getImagePipeline().clearMemoryCaches();
    }
}
