package com.evrovan.baby;

import com.path.android.jobqueue.d.a;

/**
 * Every method that takes text and arguments has an empty body, so nothing passed to this logger
 * is written anywhere.
 */
class JobLogger implements a {
    final BabyApplication application;

    JobLogger(BabyApplication application) {
        this.application = application;
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public void a(String text, Object... args) {
    }

    @Override
    public void b(String text, Object... args) {
    }

    @Override
    public void a(Throwable t, String text, Object... args) {
    }
}
