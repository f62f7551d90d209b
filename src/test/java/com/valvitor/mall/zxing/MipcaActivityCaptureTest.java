/*
 * Drives MipcaActivityCapture through Robolectric's fake surface and camera. Each test calls
 * surfaceCreated on the preview's callbacks by hand, after which the activity is expected either
 * to hold an open camera or to have asked for the camera permission. The decode test pushes frames
 * straight into the camera's preview callback. A white frame must leave the scanner running. A
 * frame from frame() that holds a QR code must finish the activity with the code's text and open a
 * web page for it.
 */
package com.valvitor.mall.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPCommonWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The scanner reads a QR code from the frames the camera (Robolectric's) hands it. */
@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    private static final int W = 640, H = 480;

    @Test
    public void decodesACodeFromAFrameAndReturnsItsText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        // These are the callbacks the activity registered on its preview holder; calling
        // surfaceCreated on each one acts as the surface appearing.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.sv_capture_preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The test reads the private camera field by reflection so it can push frames into its
        // preview callback and later check that it was released.
        Camera camera = ReflectionHelpers.getField(activity, "camera");

        // 640 x 480 x 3 / 2 = 460800 bytes is one 4:2:0 frame; setting every byte to 255 gives
        // plain white with nothing to decode.
        byte[] blank = new byte[W * H * 3 / 2];
        Arrays.fill(blank, (byte) 255);
        shadowOf(camera).invokePreviewCallback(blank);
        assertFalse(activity.isFinishing());

        // The asserts follow at once, so the test expects the decode, the finish and the camera
        // release to be done by the time this call returns.
        shadowOf(camera).invokePreviewCallback(frame("PICKUP-20240101-7"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("PICKUP-20240101-7", shadowOf(activity).getResultIntent().getStringExtra("resultString"));
        assertTrue(shadowOf(camera).isReleased());
        // no screen waits for the text, so the scanner opens it itself
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SPCommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_url").endsWith("/PICKUP-20240101-7"));
    }

    @Test
    public void asksForTheCameraWhenNotAllowedAndLeavesWhenRefused() {
        MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) activity.findViewById(R.id.sv_capture_preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // This test never calls grantPermissions, so once the surface appears the activity must
        // ask for CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Replies that the request was refused, using request code 1.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    /** A preview frame (YUV 4:2:0) whose luminance holds the code on white. */
    private static byte[] frame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        byte[] frame = new byte[W * H * 3 / 2];
        // 128 is neutral chroma; the loop below rewrites only the first W * H bytes, the luminance
        // plane, so the remaining half-plane keeps this value.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Centres the 400 x 400 code: the offsets are (640 - 400) / 2 = 120 and (480 -
                // 400) / 2 = 40, so pixel (120, 40) reads code cell (0, 0), and pixels outside x
                // 120..519 or y 40..439 stay white.
                int cx = x - (W - 400) / 2, cy = y - (H - 400) / 2;
                boolean black = cx >= 0 && cy >= 0 && cx < 400 && cy < 400 && code.get(cx, cy);
                frame[y * W + x] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }
}
