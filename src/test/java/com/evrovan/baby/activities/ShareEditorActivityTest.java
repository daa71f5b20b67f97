/*
 * Tests ShareEditorActivity for a whole-image share. It loads the item picture from the stub
 * server and shows the product name without spaces. The hint hides once a reason is typed. On send
 * it copies the reason onto the card, saves a capture of the card and draws a QR code of the page
 * URL. It then sends the picture to Moments through WXEntryActivity and finishes. A picture on an
 * https link must be downloaded too, into a file named by the link's hash.
 */
package com.evrovan.baby.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.baby.R;
import com.evrovan.baby.TestSupport;
import com.evrovan.baby.util.CommonUtils;
import com.evrovan.baby.util.StoragePaths;
import com.evrovan.baby.web.ActionData;
import com.evrovan.baby.wxapi.WXEntryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareEditorActivityTest {

    /** Reads the code as a phone's camera sees it on the card: its clear modules white, with white around. */
    private static String qrText(Bitmap code) throws Exception {
        int w = code.getWidth();
        int h = code.getHeight();
        // Reads the code's pixels row by row into one array, so pixel i sits at row i / w, column
        // i % w.
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        // The card is 100 px wider and taller than the code, all white, leaving a 50 px quiet zone
        // on each side.
        int[] card = new int[(w + 100) * (h + 100)];
        java.util.Arrays.fill(card, Color.WHITE);
        for (int i = 0; i < pixels.length; i++) {
            // Each pixel moves 50 px right and down, and transparent clear modules become white.
            // With w = 350, pixel 351 (row 1, column 1) lands at 51 * 450 + 51 = 22999.
            card[(i / w + 50) * (w + 100) + i % w + 50] = pixels[i] == Color.TRANSPARENT ? Color.WHITE : pixels[i];
        }
        // The luminance source takes the card's full size, not the code's.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w + 100, h + 100, card))))
                .getText();
    }

    @Test
    public void sendRendersTheCardWithItsQrCodeAndSharesItAsAPictureToMoments() throws Exception {
        // The item picture is fetched from the stub server.
        TestSupport.server();
        ActionData page = new ActionData();
        page.setType("share");
        page.setUrl("http://web.example/detail?key=k3&pid=p3");
        page.setTitle("亲妈粉");
        page.setSummary("婴儿 推车 250 ml");
        page.setImage("http://img.babyapp.example/c/f48fb1.png");
        page.setIswholeimage("1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareEditorActivity.class)
                .putExtra("web_action_json", page.toString()).putExtra("fromJS", "");
        ShareEditorActivity activity = Robolectric.buildActivity(ShareEditorActivity.class, intent).setup().get();
        // The picture loads asynchronously, so the views are checked only after it has been set.
        TestSupport.waitFor("the item's picture", () -> ((ImageView) activity.findViewById(R.id.big_pic)).getDrawable() != null);

        // Spaces are removed from the summary: 婴儿 推车 250 ml becomes 婴儿推车250ml.
        assertEquals("婴儿推车250ml", ((TextView) activity.findViewById(R.id.share_edit_product_name)).getText().toString());
        View remind = activity.findViewById(R.id.share_edit_text_remind);
        assertEquals(View.VISIBLE, remind.getVisibility());
        ((EditText) activity.findViewById(R.id.share_reason_edit)).setText("出门很方便");
        // Typing a reason hides the hint.
        assertEquals(View.GONE, remind.getVisibility());

        // The title's right text is the send action. Idling 500 ms lets the delayed capture and
        // the start of WXEntryActivity run.
        activity.findViewById(R.id.right_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals("出门很方便", ((TextView) activity.findViewById(R.id.userComment)).getText().toString());
        // The saved capture is as wide as the card layout, so the whole card was drawn.
        assertEquals(activity.captureLayout.getWidth(),
                BitmapFactory.decodeFile(StoragePaths.getPicDir() + "share_capture.jpg").getWidth());
        Bitmap qr = ((BitmapDrawable) activity.qrCodeImage.getDrawable()).getBitmap();
        // The QR bitmap is 350 px wide and encodes the page URL unchanged.
        assertEquals(350, qr.getWidth());
        assertEquals("http://web.example/detail?key=k3&pid=p3", qrText(qr));

        Intent wx = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
        assertTrue(wx.getBooleanExtra("isFirendOrCircleTimeline", false));
        // true selects a picture share to Moments.
        assertTrue(wx.getBooleanExtra("isShareWithWebpageOrPic", false));
        // The default is true, so false here shows the extra was set to false explicitly.
        assertFalse(wx.getBooleanExtra("from_recommend_activity", true));
        assertTrue(activity.isFinishing());

        // a picture on an https link is downloaded as well, not read as a local file
        String secure = "https://img.babyapp.example/c/f48fb1.png";
        page.setImage(secure);
        // Reuses the same intent with only the picture replaced. The download is checked through
        // the file it writes in the pic dir, named by CommonUtils.hashDefault of the URL.
        Robolectric.buildActivity(ShareEditorActivity.class, intent.putExtra("web_action_json", page.toString())).setup();
        TestSupport.waitFor("the https picture",
                () -> new File(StoragePaths.getPicDir() + CommonUtils.hashDefault(secure)).exists());
    }
}
