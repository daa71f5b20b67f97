package com.evrovan.baby.util;

import com.evrovan.baby.BabyApplication;

import java.io.File;

final class CommenUtil$1 extends Thread {
    final Object lock;

    CommenUtil$1(Object object) {
        super();
        this.lock = object;
    }

    @Override
    public void run() {
        super.run();
        // Holds the caller's lock through the whole rename, delete and cache-clear sequence, so
        // code synchronizing on the same object waits for it.
        synchronized (this.lock) {
            File renameFrom = new File(StoragePaths.getFrescoImageDir());
            File renameTo = new File(StoragePaths.getApkTempDir());
            renameFrom.renameTo(renameTo);
            StoragePaths.deleteRecursively(renameTo);
            CommonUtils.clearCache(BabyApplication.getInstance());
        }
    }
}
