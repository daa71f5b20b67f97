/*
 * Tests the upgrade dialog fed by an upgrade_info JSON holding two download URLs. Cancel closes it
 * without starting a service, and upgrade hands both URLs to DownloadAPKService. The second test
 * then runs that service directly and waits until it offers the downloaded package for install. It
 * checks the file on disk, the status text and that the service stopped itself.
 */
package com.evrovan.baby.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.services.DownloadAPKService;
import com.evrovan.baby.services.DownloadAPKServiceTest;
import com.evrovan.baby.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    /**
     * The first URL is meant not to deliver, so the download has to move on to the second; both
     * end in the file name the APK is saved under.
     */
    private static final String GONE = "http://app.example/gone/baby_v2.6.1.apk";
    private static final String GOOD = "http://app.example/download/baby_v2.6.1.apk";

    private DialogActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class);
        intent.putExtra("upgrade_info", "{\"url\":[\"" + GONE + "\",\"" + GOOD + "\"]}");
        return Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
    }

    @Test
    public void cancelClosesWithoutDownload() {
        DialogActivity dialog = open();
        dialog.findViewById(R.id.cancel_upgrade).performClick();
        assertTrue(dialog.isFinishing());
        assertNull(shadowOf(dialog).getNextStartedService());
    }

    @Test
    public void upgradeDownloadsFromTheNextUrlAndOffersInstall() throws Exception {
        TestSupport.server();
        DialogActivity dialog = open();
        dialog.findViewById(R.id.sure_upgrade).performClick();
        assertTrue(dialog.isFinishing());
        Intent start = shadowOf(dialog).getNextStartedService();
        assertEquals(DownloadAPKService.class.getName(), start.getComponent().getClassName());
        // The URLs travel under the key web_action_json, the same key ADActivity uses for the
        // action JSON it passes to ShowDetailActivity.
        assertArrayEquals(new String[]{GONE, GOOD}, start.getStringArrayExtra("web_action_json"));

        DownloadAPKService service = Robolectric.buildService(DownloadAPKService.class, start).create().get();
        // create() does not deliver the intent, so onStartCommand is called directly with start id
        // 1.
        service.onStartCommand(start, 0, 1);
        TestSupport.waitFor("install offer",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        File apk = new File(StoragePaths.getApkDir() + "baby_v2.6.1.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // The saved file is opened as a zip, and its package.txt entry must name the APK.
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("package.txt")).readAllBytes())
                    .contains("baby_v2.6.1.apk"));
        }
        assertEquals("下载完成,点击安装", DownloadAPKServiceTest.status());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
