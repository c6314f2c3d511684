/*
 * Shows one image path for review before it is used. The caller learns the choice only from the
 * result code: "use" returns RESULT_OK, while retake and back return no result.
 */
package com.talbenex.xianmao.biz.common.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.belnevio.freeza.image.MagicImageView;

public class CameraPreviewActivity extends AdBaseActivity {

    /**
     * The path travels as the "path" string extra and the answer comes back under requestCode.
     */
    public static void start(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, CameraPreviewActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, requestCode);
    }

    private MagicImageView previewImage;
    private View retakeButton;
    private View useButton;
    private TextView titleText;

    @Override
    public void onClick(View paramView) {
        // The base class sees every click first, then the two preview buttons are handled here.
        super.onClick(paramView);
        switch (paramView.getId()) {
            default:
                return;
            // Finishing without setResult gives the caller RESULT_CANCELED, so the pending picture
            // is not committed.
            case R.id.camera_preview_retake:
                finish();
                return;
            case R.id.camera_preview_use:
                setResult(Activity.RESULT_OK);
                finish();
                return;
        }

    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        String path = getIntent().getStringExtra("path");
        // A missing or empty path closes the screen before any layout is set, which the caller
        // sees as a cancel.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        } else {
            setContentView(R.layout.camera_preview);
            initBackButton();
            initViews();
            previewImage.loadImage(path);
        }
    }

    private void initViews() {
        previewImage = ((MagicImageView) findViewById(R.id.camera_preview_image));

        retakeButton = findViewById(R.id.camera_preview_retake);
        retakeButton.setOnClickListener(this);

        useButton = findViewById(R.id.camera_preview_use);
        useButton.setOnClickListener(this);

        titleText = ((TextView) findViewById(R.id.camera_preview_title_text));
    }

}
