/*
 * Static helpers that wrap Android calls so callers need no null, version or cursor checks:
 * broadcasts, preference saves, date pickers and picture paths.
 */
package com.evrovan.baby.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.DatePicker;

/**
 * Small Android helpers shared by the app.
 */
public class AndroidHelper {

    /**
     * Sends the intent as an ordinary broadcast; the app's receivers are all registered with
     * Context.registerReceiver.
     */
    public static void sendAppBroadcast(Context context, Intent intent) {
        // A null context or intent sends nothing and reports nothing.
        if (context != null && intent != null) {
            context.sendBroadcast(intent);
        }
    }

    public static void saveEditor(SharedPreferences.Editor editor) {
        // apply() updates memory at once and writes to disk in the background without reporting
        // failure; the editor must not be null.
        editor.apply();
    }

    /**
     * The dialog's picker; null below API 11, which has no getter for it.
     */
    public static DatePicker getDatePicker(DatePickerDialog dialog) {
        // DatePickerDialog.getDatePicker first appeared in API 11, so older devices must not call
        // it; on newer ones the dialog must be non-null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return null;
        }
        return dialog.getDatePicker();
    }

    /**
     * The file path of a picked picture: a file uri's path, or the media store's DATA column of a
     * content uri. Null when unknown.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // The scheme is compared case-insensitively, and a file uri needs no query.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // Only the first row is read; a missing row or a null DATA value leaves path null.
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            // Any failure, including a missing column or a denied query, is logged and yields
            // null.
            e.printStackTrace();
        } finally {
            // Closed on every path, whether the query succeeded or failed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
