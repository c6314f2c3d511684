/*
 * Camera scanning screen for barcodes and QR codes. CaptureManager owns the preview surface, crop
 * area and scan-line animation, and reports back through the CaptureCallback methods handleDecode
 * and handleError. Decoded text that is not empty goes back to the caller as a RESULT_OK extra
 * named SCAN_RESULT_TEXT, and the screen closes. Empty text shows a toast and leaves the rescan
 * button visible. The rescan button's visibility doubles as the "result is on screen" flag that
 * rescan and onResume read and reset.
 */
package com.talbenex.xianmao.biz.platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.utils.scan.CaptureCallback;
import com.talbenex.xianmao.utils.scan.CaptureManager;
import com.belnevio.freeza.util.ToastUtils;
import com.google.zxing.Result;

/**
 * 通用扫码页面
 */
public class CommonScanActivity extends AdBaseActivity implements CaptureCallback {

    /**
     * 扫描模式
     */
    private int scanMode;

    /**
     * 相机预览界面
     */
    private SurfaceView previewView = null;

    /**
     * 相机捕获逻辑管理类
     */
    private CaptureManager captureManager;

    /**
     * 扫码容器
     */
    private View captureContainer;

    /**
     * 裁剪定位
     */
    private View cropView;

    /**
     * 动态扫描线
     */
    private ImageView scanLine;

    private TextView backButton5;
    private TextView lightButton;
    private TextView hintText;
    private Button rescanButton;
    private ImageView scanImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 保持屏幕常亮
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scan_code);
        // When the caller sends no ScanMode, 768 is used, which selects the all-codes hint below.
        // The same value is passed to CaptureManager.
        scanMode = getIntent().getIntExtra("ScanMode", 768);

        initViews();
    }

    private void initViews() {
        hintText = (TextView) findViewById(R.id.scan_hint);
        rescanButton = (Button) findViewById(R.id.service_register_rescan);
        scanImage = (ImageView) findViewById(R.id.scan_image);


        // 256 picks the barcode hint, 512 the QR hint and 768 the all-codes hint. Any other value
        // keeps the hint text from the layout.
        switch (scanMode) {
            case 256:
                hintText.setText(R.string.scan_barcode_hint);
                break;
            case 512:
                hintText.setText(R.string.scan_qrcode_hint);
                break;
            case 768:
                hintText.setText(R.string.scan_allcode_hint);
                break;
        }

        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        captureContainer = findViewById(R.id.capture_container);
        cropView = findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        backButton5 = (TextView) findViewById(R.id.qrcode_ic_back);
        backButton5.setOnClickListener(this);

        lightButton = (TextView) findViewById(R.id.iv_light);
        lightButton.setOnClickListener(this);

        rescanButton.setOnClickListener(this);

        // Created last because it needs every view found above. This activity is passed as the
        // context and again as the decode/error callback.
        captureManager = new CaptureManager(this, previewView,
                captureContainer, cropView, scanLine, scanMode, this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the ids below are dispatched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.service_register_rescan:
                rescan();
                break;
            case R.id.iv_light:
                captureManager.toggleLight();
                break;
            case R.id.qrcode_ic_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        // The captured image is shown only when the manager is not decoding. Its bytes come from
        // the bundle's barcode_bitmap entry and are copied into a mutable ARGB_8888 bitmap. With
        // no bytes, the null bitmap clears the image view.
        if (!captureManager.isDecoding()) {
            rescanButton.setVisibility(View.VISIBLE);
            scanImage.setVisibility(View.VISIBLE);
            
            Bitmap barcode = null;
            byte[] compressedBitmap = bundle.getByteArray("barcode_bitmap");
            if (compressedBitmap != null) {
                barcode = BitmapFactory.decodeByteArray(compressedBitmap, 0, compressedBitmap.length, null);
                barcode = barcode.copy(Bitmap.Config.ARGB_8888, true);
            }
            scanImage.setImageBitmap(barcode);
        }
        // Set in both branches, so the rescan button shows after every decode.
        rescanButton.setVisibility(View.VISIBLE);
        scanImage.setVisibility(View.VISIBLE);
        // Text that is not empty ends the screen with the result. Empty text keeps the screen open
        // for a rescan.
        if(!TextUtils.isEmpty(rawResult.getText())){
            Intent intent = new Intent();
            Bundle data = new Bundle();
            data.putString("SCAN_RESULT_TEXT", rawResult.getText());
            intent.putExtras(data);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            ToastUtils.show(this, R.string.scan_img_error);
        }
    }

    @Override
    public void handleError(Exception exception) {
        // Shows the raw exception message. A message that starts with the prefix checked below
        // also hides the preview surface.
        ToastUtils.show(this, exception.getMessage());

        if (exception.getMessage() != null
                && exception.getMessage().startsWith("相机")) {
            previewView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 重新扫描
     */
    private void rescan() {
        // Runs only while a result is shown. It hides the result views and restarts capture, so
        // taps while scanning do nothing.
        if (rescanButton.getVisibility() == View.VISIBLE) {
            rescanButton.setVisibility(View.INVISIBLE);
            scanImage.setVisibility(View.GONE);
            captureManager.restartScan();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result views are reset after resuming, so coming back to this screen always starts
        // with no result shown.
        captureManager.onResume();
        
        rescanButton.setVisibility(View.INVISIBLE);
        scanImage.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume, so the manager's lifecycle follows the activity's lifecycle.
        captureManager.onPause();
    }
}
