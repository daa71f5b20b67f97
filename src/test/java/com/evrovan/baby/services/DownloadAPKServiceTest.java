/*
 * Checks how DownloadAPKService falls back through a list of package urls, and the progress its
 * listener reports. start passes the urls as a String array extra and calls onStartCommand by
 * hand. status reads the text of the download notification, id 4096, by inflating its custom view,
 * and DownloadServiceTest reads it the same way.
 */
package com.evrovan.baby.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.download.DownloadItem;
import com.evrovan.baby.preferences.AppConfigPreferences;
import com.evrovan.baby.util.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadAPKServiceTest {

    private DownloadAPKService start(String... urls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadAPKService.class);
        intent.putExtra("web_action_json", urls);
        DownloadAPKService service = Robolectric.buildService(DownloadAPKService.class, intent).create().get();
        // create alone starts no work, so the start command is delivered directly.
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    /** The text the download notification shows. */
    public static String status() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Applies the notification's RemoteViews to real views so the status TextView can be read.
        TextView view = shadowOf(nm).getNotification(4096).contentView
                .apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.tv_custom_progress_status);
        return view.getText().toString();
    }

    @Test
    public void fallbackSkipsFailedAndNonApkUrlsAndStopsWhenAllFail() {
        StubServer server = TestSupport.server();
        File apk = new File(StoragePaths.getApkDir() + "baby_v2.6.1.apk");
        // Calls made before this test are skipped below by this count.
        int before = server.calls().size();
        DownloadAPKService service = start("http://app.example/gone/baby_v2.6.1.apk",
                "http://app.example/download/notes.txt", "http://app.example/download/baby_v2.6.1.apk");
        TestSupport.waitFor("install offer",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(apk.isFile());
        List<String> asked = server.calls().stream().skip(before).filter(c -> c.host.equals("app.example"))
                .map(c -> c.method + " " + c.path).collect(Collectors.toList());
        // Only two requests: the first url fails, the text file is skipped without a request, and
        // the third is fetched.
        assertEquals(List.of("GET /gone/baby_v2.6.1.apk", "GET /download/baby_v2.6.1.apk"), asked);
        // After a successful download the service stops itself.
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Consumes the install offer, so the null check below sees only what the failing run
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Removed so the second run starts with no package on disk.
        apk.delete();
        DownloadAPKService failing = start("http://app.example/gone/a.apk", "http://app.example/gone/b.apk");
        // A urlIndex of 2 means both urls have been tried.
        TestSupport.waitFor("failure notice", () -> failing.urlIndex == 2);
        assertEquals("下载失败,请检查网络重试", status());
        assertFalse(apk.exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // When every url fails, the service keeps running and shows the failure notice.
        assertFalse(shadowOf(failing).isStoppedBySelf());
    }

    @Test
    public void progressIsNotifiedAtMultiplesOfThreeSevenOrElevenAndAlwaysStored() {
        DownloadAPKService service = Robolectric.buildService(DownloadAPKService.class).create().get();
        DownloadAPKListener listener = new DownloadAPKListener(service);
        DownloadItem item = new DownloadItem();
        item.setFileSize(2000);
        item.setDownloadedSize(660);
        // 660 of 2000 bytes is 33%, a multiple of 3 and of 11, so the notification shows it.
        listener.onProgress(item, false);
        assertEquals("正在下载33%", status());

        item.setDownloadedSize(699);
        listener.onProgress(item, false);
        assertEquals("正在下载33%", status());
        // 699 of 2000 is 34.95%, truncated to 34, which is no multiple of 3, 7 or 11: it is stored
        // but not shown, so the notice still reads 33%.
        assertEquals(34, AppConfigPreferences.getUpdatePercent());

        item.setDownloadedSize(1540);
        listener.onProgress(item, false);
        // 1540 of 2000 is 77%, a multiple of 7 and of 11, so it is shown.
        assertEquals("正在下载77%", status());
    }
}
