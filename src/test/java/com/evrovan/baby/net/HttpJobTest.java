/*
 * Sends HttpJob requests to the stub server through HttpClientManager. A good reply must reach
 * onSuccess with its body, and an unknown path must reach onFailure. Callbacks arrive on another
 * thread, so each test polls the recorder until a result is set.
 */
package com.evrovan.baby.net;

import static org.junit.Assert.assertTrue;

import com.evrovan.baby.TestSupport;
import com.squareup.okhttp.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HttpJobTest {

    /** Records which callback a job reached, and the body it read there. */
    static class Recorder implements HttpJobCallback {
        /**
         * Atomic because the callbacks write it from another thread while the test thread polls
         * it.
         */
        final AtomicReference<String> result = new AtomicReference<>();

        @Override
        public void onSuccess(HttpJob job, Reader apiDataReader) {
            // Lines are joined with no separator, so the body is recorded as one string.
            result.set("ok " + new BufferedReader(apiDataReader).lines().collect(Collectors.joining()));
        }

        @Override
        public void onFailure(HttpJob job) {
            // Sets the value only if nothing was recorded, so a failure never overwrites an
            // earlier success.
            result.compareAndSet(null, "failure");
        }

        @Override
        public void onJobCancelled(HttpJob job) {
        }
    }

    @Test
    public void jobReachesItsCallbackFromTheServer() {
        TestSupport.server();
        Recorder ok = new Recorder();
        HttpClientManager.getInstance().addJob(new HttpJob(ApiRequestFactory.buildSelectedIndexRequest(), ok));
        TestSupport.waitFor("the index", () -> ok.result.get() != null);
        // The recorded body serves as the failure message, so a wrong reply shows what came back.
        assertTrue(ok.result.get(), ok.result.get().startsWith("ok {") && ok.result.get().contains("\"ret\""));
    }

    @Test
    public void errorStatusReachesOnFailure() {
        TestSupport.server();
        Recorder missing = new Recorder();
        // The stub has no route for this path, so the reply carries an error status.
        Request request = new Request.Builder().url("http://api.babyapp.example/api/no/such/path").build();
        HttpClientManager.getInstance().addJob(new HttpJob(request, missing));
        TestSupport.waitFor("the failure", () -> missing.result.get() != null);
        assertTrue(missing.result.get().equals("failure"));
    }
}
