/*
 * Builds every path from one root that is chosen again on each call. If the mount state changes
 * between calls, the same getter can therefore return a different location. The dir helper both
 * returns a folder path and creates that folder. The cache entry getters and getFrescoImageDir
 * only append a name and create nothing beyond their parent folder.
 */
package com.evrovan.baby.util;

import android.os.Environment;

import com.evrovan.baby.BabyApplication;

import java.io.File;

/**
 * Where the app keeps its files: one folder "baby" on the external storage (the app's files
 * folder when none is mounted). Directory getters end with a separator and create the folder;
 * the file getters name a file inside the folder.
 */
public class StoragePaths {

    private static String getRootDir() {
        File root;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = Environment.getExternalStorageDirectory();
        } else {
            root = BabyApplication.getInstance().getFilesDir();
        }
        // Example: with storage mounted, the result is the external root plus "/baby/". The
        // trailing separator lets callers append names directly.
        return root.getAbsolutePath() + File.separator + "baby" + File.separator;
    }

    private static String dir(String name) {
        String path = getRootDir() + name + File.separator;
        // A failed mkdirs is ignored; the path is still returned.
        ensureDirectory(path);
        return path;
    }

    public static String getPicDir() {
        return dir("pic");
    }

    public static String getFrescoImageDir() {
        // Only pic is created here; the frescoImage subfolder is not.
        return getPicDir() + "frescoImage" + File.separator;
    }

    public static String getCameraPicDir() {
        return dir("babyCamera");
    }

    public static String getApkDir() {
        return dir("apk");
    }

    public static String getApkTempDir() {
        return dir("apk_temp");
    }

    public static String getFileCacheDir() {
        return dir("cache");
    }

    public static String getSliderListDir() {
        // No trailing separator, so this names an entry inside cache/, not a folder path to append
        // to.
        return getFileCacheDir() + "slider_list";
    }

    public static String getSliderRecommendDir() {
        return getFileCacheDir() + "slider_recommend";
    }

    public static String getToolsRecommendDir() {
        return getFileCacheDir() + "tools_recommend";
    }

    public static String getLoginLogPath() {
        return dir("log") + "login.log";
    }

    /**
     * The hidden file beside the app folder that keeps the device's mobile id across reinstalls.
     */
    public static File getMobileIdFile() {
        // File drops the root's trailing separator, so the parent is the storage or files folder
        // itself, one level above baby.
        File root = new File(getRootDir()).getParentFile();
        return new File(root, ".baby_mobile_id");
    }

    public static boolean ensureDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // True if a folder is already there or was just made; false if a plain file occupies the
        // path or creation failed.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Creates the parent folders of the path, not the file itself.
     */
    public static File ensureFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is ignored; the File is returned even if its parents could not be
            // made.
            parent.mkdirs();
        }
        return file;
    }

    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete removes only empty folders. listFiles
        // gives null on an I/O error, and the folder's own delete then fails silently.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }
}
