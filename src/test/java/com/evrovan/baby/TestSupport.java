/*
 * Shared helpers that keep tests from disturbing one another. server() starts the HTTP stub once
 * and drains the job queues of this and the previous application. waitFor drives the main looper,
 * where jobs deliver their results, until a condition holds. Tests that use the server call
 * server() before acting.
 */
package com.evrovan.baby;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrovan.baby.net.HttpJob;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.JobStatus;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the tests share: the server stand-in, and waiting on the main looper for jobs' results. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The job queue of the previous test's application: its threads outlive that test. */
    private static JobManager lastJobs;

    /**
     * Starts the server stand-in, once; first lets the jobs that an earlier test or this app's start
     * queued run out, so no late answer stores its sign-in token for this test's user.
     */
    public static StubServer server() {
        JobManager jobs = BabyApplication.getInstance().getJobManager();
        StubServer server;
        try {
            server = StubServer.start();
        } catch (Exception e) {
            throw new AssertionError("server stand-in did not start", e);
        }
        // Each test gets a new application with its own JobManager, and the earlier queue is
        // drained too because its threads keep running.
        if (lastJobs != null && lastJobs != jobs) {
            jobsDone(lastJobs);
        }
        jobsDone(jobs);
        lastJobs = jobs;
        return server;
    }

    /** Waits until a no-op job, run in the jobs' group after them, has run and no job was added since. */
    public static void jobsDone(JobManager jobs) {
        // last[1] holds the newest marker job's id. A check succeeds only when that job is gone
        // (status UNKNOWN) and a freshly added marker gets exactly the next id, so nothing else
        // was queued in between. Example: marker 5 finishes and the next add returns 6, so waiting
        // is done. If it returned 8, two other jobs came in, and waiting continues on 8.
        long[] last = {0, jobs.addJob(new HttpJob(null, null))};
        waitFor("the jobs", () -> jobs.getJobStatus(last[1], false) == JobStatus.UNKNOWN
                && (last[0] = last[1]) + 1 == (last[1] = jobs.addJob(new HttpJob(null, null))));
    }

    /** Runs the main looper until the condition holds (jobs post their results to it), or fails. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // After 15 seconds fail throws, so the loop cannot spin forever.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // A final idle runs whatever the last successful check left posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
