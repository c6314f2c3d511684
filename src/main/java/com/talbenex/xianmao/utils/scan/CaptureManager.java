/*
 * Runs a camera preview and turns its frames into ZXing decode results. onResume opens the camera,
 * shows the preview on the surface and calls restartScan, which sets the decoding flag, starts the
 * scan-line sweep and asks the camera for one preview frame. Each delivered frame goes from
 * onPreviewFrame to a single worker thread that decodes it, and the outcome is posted back to the
 * main thread: a miss requests the next frame, while a hit clears the flag, stops the sweep and
 * hands the result and a PNG of the frame to the callback. onPause stops the preview and releases
 * the camera.
 */
package com.talbenex.xianmao.utils.scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the camera preview of a scan page and decodes its frames with ZXing, one frame at a time,
 * until a code is read, over the whole frame. Scan mode 256 reads barcodes, 512 QR codes, anything
 * else both.
 */
public class CaptureManager implements Camera.PreviewCallback, SurfaceHolder.Callback {

    private static final int MODE_BARCODE = 256;
    private static final int MODE_QRCODE = 512;

    private final SurfaceView previewView;
    private final ImageView scanLine;
    private final CaptureCallback callback;
    /**
     * Used only inside decode, which runs on the single worker thread; its hints are set once in
     * the constructor.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * A single worker, so decodes run one after another and never use the reader at the same time.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Brings decode outcomes back to the main thread, where the camera, the scan line and the
     * callback are used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Camera camera;
    /**
     * Set to false when a code is found and back to true by restartScan; requestFrame asks for
     * frames only while it is true.
     */
    private boolean decoding = true;
    private boolean lightOn;

    public CaptureManager(Activity activity, SurfaceView previewView, View container, View cropView,
                          ImageView scanLine, int scanMode, CaptureCallback callback) {
        this.previewView = previewView;
        this.scanLine = scanLine;
        this.callback = callback;
        // Example: scanMode 256 gives only the nine 1D formats, 512 gives only QR_CODE, and 0
        // gives all ten.
        List<BarcodeFormat> formats = new ArrayList<>();
        if (scanMode != MODE_QRCODE) {
            formats.addAll(EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        if (scanMode != MODE_BARCODE) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // TRY_HARDER makes ZXing spend more effort per frame, and that time is spent on the worker
        // thread.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        // Surface events arrive here, so a camera that is already open can be bound to a surface
        // created later.
        previewView.getHolder().addCallback(this);
    }

    public void onResume() {
        try {
            // Camera.open() returns the first back-facing camera, or null when there is none; a
            // null makes the next line throw a NullPointerException, and the catch handles it like
            // any other failure.
            camera = Camera.open();
            camera.setPreviewDisplay(previewView.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // The camera may have opened before a later step failed, so it is released before the
            // error is reported.
            if (camera != null) {
                camera.release();
            }
            camera = null;
            callback.handleError(new Exception("相机打开失败，请检查相机权限"));
            return;
        }
        // Scanning starts only once the preview is running; after a failure the method returns
        // first, so no frames are requested.
        restartScan();
    }

    public void onPause() {
        // Clearing the preview callback before stopping means no pending one-shot frame is
        // delivered after the camera is released.
        scanLine.clearAnimation();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // With the camera null, requestFrame and toggleLight do nothing until onResume opens a
            // camera again.
            camera = null;
        }
    }

    public boolean isDecoding() {
        return decoding;
    }

    /** Starts reading frames again after a result. */
    public void restartScan() {
        decoding = true;
        // Moves the scan line from the top of its parent down 90% of the parent's height over two
        // seconds, and repeats without end.
        TranslateAnimation sweep = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        sweep.setDuration(2000);
        sweep.setRepeatCount(Animation.INFINITE);
        scanLine.startAnimation(sweep);
        requestFrame();
    }

    public void toggleLight() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // The flag is flipped before the mode is chosen, so the first call turns the torch on.
        lightOn = !lightOn;
        parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    private void requestFrame() {
        if (camera != null && decoding) {
            // A one-shot callback delivers only the next frame and then unregisters itself, so
            // every frame to be decoded must be requested again.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera frameCamera) {
        if (data == null || frameCamera == null) {
            return;
        }
        // The preview format is not changed here, so frames use the default NV21 layout, whose
        // first width × height bytes are the grey plane that PlanarYUVLuminanceSource reads.
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                decode(data, width, height);
            }
        });
    }

    private void decode(byte[] data, int width, int height) {
        // The crop is the whole frame, starting at 0,0 at full size and not mirrored; for example,
        // a 1280×720 preview is decoded as a 1280×720 grey image.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            result = null;
        } finally {
            // reset clears the state that decodeWithState keeps between calls, so every frame
            // starts fresh whether or not it decoded.
            reader.reset();
        }
        final Result found = result;
        final Bundle bundle = new Bundle();
        if (found != null) {
            // The bundle is filled only on a hit, with the frame thumbnail's PNG bytes under the
            // key barcode_bitmap.
            bundle.putByteArray("barcode_bitmap", frameBytes(source));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A miss asks for another frame, which requestFrame skips if the camera has been
                // released or scanning has stopped in the meantime.
                if (found == null) {
                    requestFrame();
                    return;
                }
                // Stops frame requests until the page calls restartScan.
                decoding = false;
                scanLine.clearAnimation();
                callback.handleDecode(found, bundle);
            }
        });
    }

    /** The frame's grey image, PNG-compressed, as the page shows it next to the result. */
    private static byte[] frameBytes(PlanarYUVLuminanceSource source) {
        // renderThumbnail takes every second pixel in each direction, so a 1280×720 frame gives a
        // 640×360 image of opaque grey ARGB pixels.
        int[] pixels = source.renderThumbnail();
        Bitmap bitmap = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                // Binds an already open camera to a surface that is created after onResume.
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                callback.handleError(e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
