package com.evrovan.baby.util;

import android.widget.Toast;

import com.evrovan.baby.BabyApplication;

final class ImageUtils$1 implements Runnable {

    @Override
    public void run() {
        // Uses the application context so no activity is needed. A Toast must be shown from a
        // thread with a Looper.
        Toast.makeText(BabyApplication.getInstance(), "图片太大了", Toast.LENGTH_LONG).show();
    }
}
