package com.valvitor.mall.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valvitor.mall.R;
import com.valvitor.mall.activity.common.SPBaseActivity;
import com.valvitor.mall.activity.common.SPCommonWebActivity;
import com.valvitor.mall.utils.SPUtils;

/**
 * 扫一扫: reads a QR code from the camera's preview frames and finishes with RESULT_OK and the
 * text in the "resultString" extra; when no screen waits for it, it opens the text as a page.
 */
public class MipcaActivityCapture extends SPBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setBaseHeader();
        setTitle("扫一扫");
    }

    @Override
    public void initSubViews() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sv_capture_preview);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        closeCamera();
    }

    /**
     * Callers may open the scanner without the camera permission, so it is asked for here.
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // No back camera, or it is in use.
            showFailedToast("无法打开摄像头");
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && surfaceHolder != null) {
            openCamera();
        } else {
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The luminance plane comes first in the preview's YUV frame.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            closeCamera();
            // Opened without a screen waiting for the text (the home tab's 扫码): open it here, as
            // StoreFragment does with the text it gets back.
            if (getCallingActivity() == null) {
                startActivity(new Intent(this, SPCommonWebActivity.class).putExtra("web_url", SPUtils.returnHaveHttpoHttps(text)));
            }
            setResult(RESULT_OK, new Intent().putExtra("resultString", text));
            finish();
        } catch (ReaderException e) {
            // No code in this frame; the next one is tried.
        } finally {
            reader.reset();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        closeCamera();
        super.onDestroy();
    }
}
