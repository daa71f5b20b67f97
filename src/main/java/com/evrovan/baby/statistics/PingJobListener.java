/*
 * Receives the outcome of each ping HTTP job queued by PingReporter and ignores success, failure
 * and cancellation alike, so a ping is never retried.
 */
package com.evrovan.baby.statistics;

import com.evrovan.baby.net.HttpJob;
import com.evrovan.baby.net.HttpJobCallback;

import java.io.Reader;

class PingJobListener implements HttpJobCallback {

    final PingReporter reporter;

    PingJobListener(PingReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onSuccess(HttpJob job, Reader reader) {
    }

    @Override
    public void onFailure(HttpJob job) {
    }

    @Override
    public void onJobCancelled(HttpJob job) {
    }
}
