/*
 * Static app helpers for reading a stream into text, formatting the current time, and pulling the
 * key and pid values out of a URL. They also return to a hosting fragment by app broadcast and
 * clear image, WebView and on-disk caches. Both fragment-return methods send the same broadcast
 * action with an index and a working flag. Cache clearing finishes on a background thread that
 * locks a caller-supplied object.
 */
package com.evrovan.baby.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evrovan.baby.BabyApplication;
import com.evrovan.baby.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonHelper {

    public static String readStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer sb = new StringBuffer();
        String line = null;
        try {
            // Lines are appended without separators, so "a\nb" becomes "ab"; an IOException stops
            // reading and returns whatever was gathered so far.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String currentDateTime() {
        // A new formatter per call, in the default locale and time zone, so no SimpleDateFormat
        // instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
                System.currentTimeMillis()));
    }

    public static String currentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }

    public static String extractPid(String url) {
        String pid = null;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("&pid")) {
                // Adding 5 skips "&pid" and the next character, normally '='; for
                // "x?key=ab&pid=42&t=1" this gives "42&t=1", which is trimmed to "42" below.
                pid = url.substring(url.indexOf("&pid") + 5, url.length());
                if (pid.contains("&")) {
                    pid = pid.substring(0, pid.indexOf("&"));
                }
            }
            // With no "&pid" or an empty value the whole URL is returned; a null or empty URL
            // returns null.
            if (TextUtils.isEmpty(pid))
                pid = url;
        }
        return pid;
    }

    public static String extractKey(String url) {
        String key = null;
        if (!TextUtils.isEmpty(url)) {
            // Both markers are needed; for "x?key=ab&pid=42" the key is the text between "?key="
            // and "&pid", which is "ab".
            if (url.contains("?key") && url.contains("&pid"))
                key = url.substring(url.indexOf("?key") + 5, url.indexOf("&pid"));
            if (TextUtils.isEmpty(key))
                key = url;
        }
        return key;
    }

    public static void backToFragment(Activity activity, boolean isWoking, int position,
            boolean animation) {
        Intent intent = new Intent();
        intent.setAction("back_to_fragment_from_activity");
        intent.putExtra("login_back_fragment_index", position);
        intent.putExtra("login_back_is_working", isWoking);
        AndroidHelper.sendAppBroadcast(activity, intent);
        // The transition override comes right after finish() so it applies to this activity's
        // closing.
        activity.finish();
        if (animation)
            activity.overridePendingTransition(R.anim.right2left, R.anim.left2right);
    }

    public static void backToFragment(Activity activity, boolean isWoking, int position) {
        backToFragment(activity, isWoking, position, true);
    }

    public static void backToFragmentNoFinish(Activity activity, boolean isWoking, int position,
            boolean animation) {
        Intent intent = new Intent();
        intent.setAction("back_to_fragment_from_activity");
        intent.putExtra("login_back_fragment_index", position);
        intent.putExtra("login_back_is_working", isWoking);
        AndroidHelper.sendAppBroadcast(activity, intent);
        if (animation)
            activity.overridePendingTransition(R.anim.right2left, R.anim.left2right);
    }

    public static void clearAllCaches(Object target) {
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches();
        // A throwaway WebView on the application context is enough to clear the app's WebView
        // cache, disk files included since the argument is true.
        WebView webView = new WebView(BabyApplication.getInstance());
        webView.clearCache(true);

        new CacheClearThread(target).start();

    }

    private static final class CacheClearThread extends Thread {
        final Object lock;

        CacheClearThread(Object object) {
            super();
            this.lock = object;
        }

        @Override
        public void run() {
            super.run();
            // Locking the caller's object lets other code that synchronizes on it wait until the
            // files are gone.
            synchronized (this.lock) {
                File renameFrom = new File(StoragePaths.getFrescoImageDir());
                File renameTo = new File(StoragePaths.getApkTempDir());
                // The Fresco directory is moved to the APK temp path, that path is deleted
                // recursively, and then the app cache is cleared.
                renameFrom.renameTo(renameTo);
                StoragePaths.deleteRecursively(renameTo);
                CommonUtils.clearCache(BabyApplication.getInstance());
            }
        }
    }
}
