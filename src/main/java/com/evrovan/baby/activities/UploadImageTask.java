/*
 * Uploads one image file off the main thread. doInBackground passes the stored path as a File to
 * the activity's uploadFile, and onPostExecute then broadcasts the path with the returned JSON
 * through sendUploadBroadcast on the main thread.
 */
package com.evrovan.baby.activities;

import android.os.AsyncTask;

import java.io.File;

class UploadImageTask extends AsyncTask {
    private final OpenCameraAndUploadActivity activity;
    private final String filePath;

    UploadImageTask(OpenCameraAndUploadActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return uploadFile();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is cast to String, so the activity's upload must return a String or null.
        onUploadFinished((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String uploadFile(String... params) {
        final File file = new File(filePath);
        return activity.uploadFile(file);
    }

    protected void onUploadFinished(String json) {
        super.onPostExecute(json);
        activity.sendUploadBroadcast(filePath, json);
    }
}
