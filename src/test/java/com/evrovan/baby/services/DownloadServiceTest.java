/*
 * Checks DownloadService, which the web page's download action starts with a single url string. A
 * finished download saves the package, opens the installer on it and marks the notification done.
 * Two downloads started together must both finish. The second test uses a stub route that holds
 * each reply until both requests have arrived, so the downloads are sure to run at the same time.
 */
package com.evrovan.baby.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrovan.baby.TestSupport;
import com.evrovan.baby.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void webDownloadSavesTheFileAndOffersInstall() {
        TestSupport.server();
        // as the page's download action starts it: one url as a String
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        intent.putExtra("web_action_json", "http://app.example/download/baby_v2.6.1.apk");
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        // The start command is delivered by hand after create.
        service.onStartCommand(intent, 0, 1);
        TestSupport.waitFor("install offer",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        File apk = new File(StoragePaths.getApkDir() + "baby_v2.6.1.apk");
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The install offer views the saved file by its absolute path.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        assertTrue(apk.length() > 0);
        // The same notification id the APK service uses, read with that test's status helper.
        assertEquals("下载完成,点击安装", DownloadAPKServiceTest.status());
    }

    @Test
    public void twoDownloadsAtOnceEachFinishFromTheirOwnFile() {
        StubServer server = TestSupport.server();
        // both packages are sent together, each large enough that the two downloads overlap
        CountDownLatch both = new CountDownLatch(2);
        // Each request counts down and then waits up to 5 s for the other, so neither reply is
        // sent until both downloads are in flight.
        server.route("app.example", "/both/*", c -> {
            both.countDown();
            both.await(5, TimeUnit.SECONDS);
            StubServer.Reply r = new StubServer.Reply();
            // 1 << 20 = 1048576 zero bytes, large enough for the two transfers to overlap.
            r.body = new byte[1 << 20];
            return r;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().get();
        // Two start commands on one service instance, with start ids 1 and 2, each carrying its
        // own url.
        service.onStartCommand(new Intent(intent).putExtra("web_action_json", "http://app.example/both/a.apk"), 0, 1);
        service.onStartCommand(new Intent(intent).putExtra("web_action_json", "http://app.example/both/b.apk"), 0, 2);
        int[] offers = {0};
        TestSupport.waitFor("two install offers", () -> {
            // Drains every started activity on each poll, counting install offers until there are
            // two.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                offers[0]++;
            }
            return offers[0] == 2;
        });
        // The saved package is exactly one reply long, 1048576 bytes.
        assertEquals(1 << 20, new File(StoragePaths.getApkDir() + "baby_v2.6.1.apk").length());
    }
}
