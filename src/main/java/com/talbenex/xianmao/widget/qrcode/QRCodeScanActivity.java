/*
 * Hosts the scan screen. onCreate binds the back and light buttons and hands the preview surface,
 * container, crop frame and scan line to a CaptureManager, which reports back through handleDecode
 * and handleError. onResume and onPause forward to the manager so it follows the activity's
 * lifecycle. The return_result extra, set only by the for-result starters, decides whether decoded
 * text goes back to the caller or is opened.
 */
package com.talbenex.xianmao.widget.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.scan.CaptureCallback;
import com.talbenex.xianmao.utils.scan.CaptureManager;

/**
 * QR code scanner on the scan layout. Started for a result, it hands the scanned text back under
 * BUNDLE_DATA; started plainly, it opens the scanned link through the redirect screen.
 */
public class QRCodeScanActivity extends AppCompatActivity implements CaptureCallback, View.OnClickListener {

    private static final String BUNDLE_DATA = "com.talbenex.xianmao.BUNDLE_DATA";
    /**
     * Boolean extra read in handleDecode. A missing extra reads as false.
     */
    private static final String KEY_RETURN_RESULT = "return_result";

    private CaptureManager captureManager;

    /**
     * Sets no extra, so a scan started this way is always opened rather than returned.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, QRCodeScanActivity.class));
    }

    public static void start(Activity activity, boolean returnResult, int requestCode) {
        startForResult(activity, returnResult, requestCode);
    }

    /**
     * Through the fragment's startActivityForResult the result comes back to the fragment, while
     * the fragment's host activity serves as the intent's context.
     */
    public static void start(Fragment fragment, boolean returnResult, int requestCode) {
        startForResult(fragment, returnResult, requestCode);
    }

    public static void startForResult(Activity activity, boolean returnResult, int requestCode) {
        activity.startActivityForResult(newIntent(activity, returnResult), requestCode);
    }

    public static void startForResult(Fragment fragment, boolean returnResult, int requestCode) {
        fragment.startActivityForResult(newIntent(fragment.getActivity(), returnResult), requestCode);
    }

    private static Intent newIntent(Activity activity, boolean returnResult) {
        return new Intent(activity, QRCodeScanActivity.class).putExtra(KEY_RETURN_RESULT, returnResult);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while the user aims the camera.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scan_code);
        ((TextView) findViewById(R.id.scan_hint)).setText(R.string.scan_qrcode_hint);
        findViewById(R.id.qrcode_ic_back).setOnClickListener(this);
        findViewById(R.id.iv_light).setOnClickListener(this);
        // 512 is passed through as given. This activity serves as both the context and the
        // callback for decodes and errors.
        captureManager = new CaptureManager(this, (SurfaceView) findViewById(R.id.capture_preview),
                findViewById(R.id.capture_container), findViewById(R.id.capture_crop_view),
                (ImageView) findViewById(R.id.capture_scan_line), 512, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_light) {
            captureManager.toggleLight();
        } else if (v.getId() == R.id.qrcode_ic_back) {
            finish();
        }
    }

    @Override
    public void handleDecode(Result rawResult, Bundle bundle) {
        String text = rawResult.getText();
        // An empty decode keeps the screen open and restarts scanning instead of finishing.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.scan_img_error, Toast.LENGTH_SHORT).show();
            captureManager.restartScan();
            return;
        }
        // For-result callers get RESULT_OK with the text under BUNDLE_DATA. When returnResult is
        // false, no result is set, so a for-result caller gets the default RESULT_CANCELED once
        // the link has been opened.
        if (getIntent().getBooleanExtra(KEY_RETURN_RESULT, false)) {
            setResult(Activity.RESULT_OK, new Intent().putExtra(BUNDLE_DATA, text));
        } else {
            CommonUtils.openRedirectUri(this, text);
        }
        finish();
    }

    @Override
    public void handleError(Exception exception) {
        // Shows only a toast. The activity stays open and restartScan is not called here.
        Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded after super. onPause also forwards after its super call.
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }
}
