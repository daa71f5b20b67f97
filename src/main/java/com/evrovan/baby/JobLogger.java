/*
 * Logger given to the job queue configuration in BabyApplication.initJobManager. It reports debug
 * as enabled, but every logging method has an empty body, so all messages are discarded.
 */
package com.evrovan.baby;

import com.path.android.jobqueue.log.CustomLogger;

class JobLogger implements CustomLogger {
    final BabyApplication application;

    JobLogger(BabyApplication application) {
        this.application = application;
    }

    @Override
    public boolean isDebugEnabled() {
        return true;
    }

    @Override
    public void d(String text, Object... args) {
    }

    @Override
    public void e(String text, Object... args) {
    }

    @Override
    public void e(Throwable t, String text, Object... args) {
    }
}
