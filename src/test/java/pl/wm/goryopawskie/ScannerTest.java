/*
 * Robolectric tests of the QR scanner. Each test taps the scan menu item, reads the Camera held in
 * the scanner fragment's "camera" field by reflection, and wraps it in a ShadowCamera. The tests
 * feed that shadow synthetic preview frames from frame(). A frame holding a link must open it in a
 * viewer and release the camera. A frame holding plain text must show it in an alert. A frame with
 * no code must leave the preview callback in place. Going back must release the camera and clear
 * the callback.
 */
package pl.wm.goryopawskie;

import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import pl.wm.coreguide.libraries.drawer.DrawerManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    private PGOActivity activity;
    private Camera camera;
    private ShadowCamera shadow;

    @Before
    public void openScanner() {
        activity = Robolectric.buildActivity(PGOActivity.class).setup().get();
        // Runs the work that setup left queued on the main looper, so the menu click finds a
        // settled activity.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.scan);
        shadowOf(Looper.getMainLooper()).idle();
        // The field is looked up by the name "camera", so renaming it in the fragment breaks every
        // test at this line.
        camera = ReflectionHelpers.getField(activity.getSupportFragmentManager().findFragmentByTag("OScannerFragment"), "camera");
        shadow = shadowOf(camera);
    }

    private static byte[] frame(String text) throws Exception {
        // An NV21 frame holds a full-size luminance plane followed by a half-size chroma plane:
        // 640*480 + 640*480/2 = 460800 bytes.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // Byte 255 makes every pixel of the luminance plane white, so only the modules drawn below
        // are dark.
        Arrays.fill(nv21, (byte) 255);
        if (text != null) {
            // QRCodeWriter includes its default quiet-zone margin inside the 240x240 matrix.
            BitMatrix qrCode = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            for (int row = 0; row < 240; row++)
                for (int column = 0; column < 240; column++)
                    if (qrCode.get(column, row)) nv21[(row + 120) * 640 + column + 200] = 0;
        }
        return nv21;
    }

    /** 'scan' opens the titled scanner with a back arrow; a frame with a link opens it and stops the camera. */
    @Test
    public void linkOpensView() throws Exception {
        assertEquals(activity.getString(R.string.scan), ((TextView) activity.findViewById(R.id.subtitle)).getText().toString());
        // A disabled drawer indicator means the toolbar shows the back arrow instead of the
        // hamburger.
        assertFalse(DrawerManager.getInstance().getDrawer().getActionBarDrawerToggle().isDrawerIndicatorEnabled());
        shadow.invokePreviewCallback(frame("https://guide.example/trail"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://guide.example/trail", view.getDataString());
        // A successful read of a link releases the camera.
        assertTrue(shadow.isReleased());
    }

    /** A frame without a code changes nothing and reading goes on; a later plain-text code shows in an alert. */
    @Test
    public void noCodeKeepsReadingThenTextShowsAlert() throws Exception {
        shadow.invokePreviewCallback(frame(null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(shadow.isReleased());
        // The shadow still holds a preview callback, so the scanner is still taking frames after
        // the empty one.
        assertNotNull(ReflectionHelpers.getField(shadow, "previewCallback"));
        shadow.invokePreviewCallback(frame("Dolina Pradnika"));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Dolina Pradnika", shadowOf(alert).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Leaving the scanner releases the camera. */
    @Test
    public void leavingReleasesCamera() {
        // Leaving the scanner through back must, after the looper runs, release the camera and
        // drop the preview callback.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadow.isReleased());
        assertNull(ReflectionHelpers.getField(shadow, "previewCallback"));
    }
}
