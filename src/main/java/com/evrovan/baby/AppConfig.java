/*
 * Process-wide mutable static settings. channel stays null until BabyApplication.onCreate reads it
 * from assets, alibabaReady reads true until a failure callback, and the cache timeout is
 * 604,800,000 ms.
 */
package com.evrovan.baby;

public class AppConfig {
    public static boolean alibabaReady = true;
    public static String channel = null;
    public static String apkName = "baby_v2.6.1.apk";
    public static String homePageUserIdKey = "home_page_userid";
    public static String placeholder = "";
    public static String visibleFragmentKey = "visiable_fragment";
    public static int reminderDelayDays = 7;
    public static long cacheExpireMillis = 7 * 24 * 3600 * 1000L; // 缓存超时，默认7天，单位ms
    public static int reminderHour = 20;

    public static int selectedTab = 0;
}
