/*
 * Drives the bike-scan screen under Robolectric through its two ways in: an ID typed into the
 * input field, and a QR code read from a camera preview frame. Both end in a server lookup. Its
 * answer is either a toast with the server's message or a dialog tagged "codecar" that lists the
 * bike. That dialog's commit button starts the ride screen and stores the bike's bleId in the
 * "config" preferences. Every action that sends a request is followed by waitHttp, so the
 * assertions see the handled reply.
 */
package com.zentarix.zc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zentarix.zc.ui.ScanActivity;
import com.zentarix.zc.util.SharePreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

public class ScanTest extends AppTestBase {

    /**
     * Null while no bike has been shown, because findFragmentByTag finds nothing under "codecar".
     */
    private static DialogFragment bikeDialog(ScanActivity scan) {
        return (DialogFragment) scan.getFragmentManager().findFragmentByTag("codecar");
    }

    /**
     * setText replaces the whole field, so each call submits only the given code and then waits
     * for the lookup's reply.
     */
    private static void type(ScanActivity scan, String code) {
        ((EditText) scan.findViewById(R.id.et_input_code)).setText(code);
        scan.findViewById(R.id.btn_commit).performClick();
        waitHttp();
    }

    @Test
    public void typedIdsGiveTheToastTheServersMessageOrTheBikeToRide() {
        signIn();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.findViewById(R.id.tv_click_input).performClick();
        waitHttp();
        // Blanks alone count as no ID, so the toast asks for one.
        type(scan, "  ");
        assertEquals("请输入车辆ID", ShadowToast.getTextOfLatestToast());
        type(scan, "999999");
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
        // An unknown ID must leave only the server's message and no dialog behind.
        assertNull(bikeDialog(scan));

        type(scan, "100001");
        DialogFragment dialog = bikeDialog(scan);
        // (?s) lets .* cross line breaks. The dialog text must read the type line, then ID:100001,
        // then any one line, then 46.
        assertTrue(text(dialog.getView()).matches("(?s)电单车\\nID:100001\\n.*\\n46\\n.*"));
        dialog.getView().findViewById(R.id.btn_commit).performClick();
        waitHttp();
        // The short class name is relative to the app package, hence the leading dot.
        assertEquals(".ui.UseCarActivity", shadowOf(scan).getNextStartedActivity().getComponent().getShortClassName());
        assertEquals("A4C138000001", SharePreUtil.getPreferences("config").getString("bleId"));
    }

    @Test
    public void theBikeShownOutlivesTheScreensRecreation() {
        signIn();
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        click(controller.get(), R.id.tv_click_input);
        type(controller.get(), "100001");
        // recreate destroys the activity and builds a new one. The dialog comes back through the
        // fragment manager's saved state, so it is looked up again on the new instance.
        ScanActivity scan = controller.recreate().get();
        waitHttp();
        bikeDialog(scan).getView().findViewById(R.id.btn_commit).performClick();
        waitHttp();
        assertEquals(".ui.UseCarActivity", shadowOf(scan).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void aCameraFrameHoldingABikesQrCodeShowsTheBike() throws Exception {
        signIn();
        // Registering a back-facing camera at index 0 gives the scanner view a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Makes AsyncTask work run on the calling thread, so background work started by the screen
        // is done before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Runs main-looper tasks posted up to two seconds ahead, so delayed start-up work has run
        // before mCamera is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Camera camera = ReflectionHelpers.getField(scan.findViewById(R.id.zxingview), "mCamera");
        int width = 320;
        int height = 240;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);

        BitMatrix qr = new QRCodeWriter().encode("100001", BarcodeFormat.QR_CODE, 200, 200);
        // NV21 is a full-size luminance plane followed by a half-size interleaved VU plane:
        // 320*240 = 76800 Y bytes plus 38400 VU bytes, 115200 in all.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // 128 is neutral chroma. The loop below overwrites only the luminance plane.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Centres the 200x200 code. The offsets are (320-200)/2 = 60 and (240-200)/2 = 20,
                // so pixel (60,20) maps to module (0,0), and pixels outside the code stay white.
                int qx = x - (width - 200) / 2;
                int qy = y - (height - 200) / 2;
                boolean dark = qx >= 0 && qx < 200 && qy >= 0 && qy < 200 && qr.get(qx, qy);
                nv21[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Hands the frame to the preview callback as if the camera had produced it. The decoded
        // 100001 must then lead to the same dialog as typing it.
        shadowOf(camera).invokePreviewCallback(nv21);
        waitHttp();
        assertTrue(text(bikeDialog(scan).getView()).matches("(?s)电单车\\nID:100001\\n.*\\n46\\n.*"));
    }
}
