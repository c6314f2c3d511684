/*
 * Runs a capture screen that collects up to 21 minus an existing count of photos, taken with the
 * back camera or picked from the album. Each photo first becomes pendingPicture and is shown for
 * review. Only "use", inline or via CameraPreviewActivity under request 123, moves it into
 * pictures. The camera is opened on a worker thread in onResume and released in onPause. Focus and
 * capture run through the flags isFocusing, isFocused and isShotClicked, which autoFocusCallback
 * and hideFocusRunnable reset. Leaving returns pictures under the "path" extra.
 */
package com.talbenex.xianmao.biz.common.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.PictureDescVo;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.belnevio.freeza.util.PhotoPicker;
import com.belnevio.freeza.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own Camera.PictureCallback, so takePicture delivers JPEG bytes to
 * onPictureTaken on this instance.
 */
public class CameraActivity extends AdBaseActivity implements Camera.PictureCallback {

    /**
     * Callers pass how many photos they already hold ("count"), a category id for the guidance
     * text ("catId") and a title ("category"). The result arrives under requestCode.
     */
    public static void launch(Activity activity, int currentGoodsNum, int catId, String title, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("count", currentGoodsNum);
        intent.putExtra("catId", catId);
        intent.putExtra("category", title);
        activity.startActivityForResult(intent, requestCode);
    }

    private boolean isFocusing; // 是否正在自动聚焦
    private boolean isFocused; // 是否聚焦成功
    /**
     * Set by a shutter tap and cleared when a picture arrives or the activity pauses. While set,
     * further taps are ignored.
     */
    private boolean isShotClicked; // 是否点击拍照按钮
    /**
     * Lets the camera-open callback see that onPause ran meanwhile, so it can release the camera
     * instead of showing it.
     */
    private boolean isPaused;
    /**
     * Available preview height in pixels from setupPreview, used to centre the focus indicator for
     * a shutter tap.
     */
    private int previewHeight; // 预览区域高度
    /**
     * Counts toward the limit in isFull and offsets the counter and the guidance index in
     * updateCounter.
     */
    private int existingCount; // 已经获取的图片数

    private boolean isFlashOn; // 是否打开了闪光灯
    private Camera.Size previewSize;

    private Camera.Size pictureSize;
    private Camera camera;
    private CameraPreview cameraPreview;
    private ViewGroup previewContainer;
    private View focusLayout; // 聚焦中间布局
    private ImageView focusView; // 聚焦View
    private View completeButton; // 完成button

    private TextView descText; // 说明文字
    private TextView titleText;
    private MagicImageView descImage;

    private TextView countText; // 计数
    private View albumButton;
    private View shotButton;
    private ImageView flashButton; // 闪光灯
    /**
     * Confirmed photos only; this is the list returned as the "path" extra.
     */
    private ArrayList<PictureVo> pictures = new ArrayList<PictureVo>();

    /**
     * The latest captured or picked photo awaiting "use". Retaking leaves it set until the next
     * capture replaces it.
     */
    private PictureVo pendingPicture;

    /**
     * Null until the description request answers; updateCounter skips counter and guidance while
     * it is null or empty.
     */
    private List<PictureDescVo> pictureDescs;

    /**
     * Created on the main thread, so posted work, including the camera-open result, runs on the UI
     * thread.
     */
    private Handler handler = new Handler();

    private View bottomLayout;
    private View previewLayout;
    private MagicImageView previewImage;
    private View retakeButton;
    private View useButton;

    /**
     * Clears isFocusing first so a new autoFocus can start. A pending shot is taken whether or not
     * focus succeeded. The indicator then hides 3000 ms later.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            isFocusing = false;
            if (success) {
                focusView.setImageResource(R.drawable.ic_focus_focused);
                isFocused = true;
            } else {
                focusView.setImageResource(R.drawable.ic_focus_failed);
            }
            if (isShotClicked) {
                takePicture();
            }
            // Cancelling before re-posting keeps only one hide pending, so each focus result gets
            // a full 3 seconds.
            handler.removeCallbacks(hideFocusRunnable);
            handler.postDelayed(hideFocusRunnable, 3000);
        }
    };



    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
            return;
            case R.id.back:
                onBackPressed();
                return;
            // Complete acts like back, so both return the confirmed pictures through
            // onBackPressed.
            case R.id.camera_complete:
                onBackPressed();
                return;
            case R.id.camera_flash:
                // Flash needs camera parameters, so taps before the camera opens or after pause do
                // nothing.
                if (camera == null) {
                    return;
                }
                isFlashOn = !isFlashOn;
                setFlash(isFlashOn);
                return;
            // Album and shutter share the same limit check, so neither can add past 21 minus
            // existingCount.
            case R.id.camera_album_btn:
                if (isFull()) {
                    ToastUtils.show(CameraActivity.this, R.string.multi_picture_selected_full);
                    return;
                }
                PhotoPicker.pickPhoto(this);
                return;
            case R.id.camera_shot_btn:
                if (isFull()) {
                    ToastUtils.show(CameraActivity.this, R.string.multi_picture_selected_full);
                    return;
                }
                takePhoto();
                return;
            // Dropping back to live view restarts the camera preview. pendingPicture is not
            // cleared here.
            case R.id.camera_preview_retake:
                showPreview(false, "");
                return;
            // Same commit as request 123 in onActivityResult, for the inline preview overlay.
            case R.id.camera_preview_use:
                if (pendingPicture != null) {
                    pictures.add(pendingPicture);
                }
                pendingPicture = null;
                updateCounter();
                showPreview(false, "");
                return;
        }
    }



    @Override
    public void onBackPressed() {
        // With no pictures no result is set, so the caller gets the default RESULT_CANCELED.
        if (pictures.size() > 0) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("path", pictures);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        // Devices without a camera feature toast and finish before any view or extra is read.
        if (!getPackageManager().hasSystemFeature("android.hardware.camera")) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_back_camera), Toast.LENGTH_LONG).show();
            super.finish();
            return;
        }

        // Must be read before updateCounter, since the counter and the limit both subtract it.
        existingCount = getIntent().getIntExtra("count", 0);
        setContentView(R.layout.camera_main);
        initBackButton();
        initViews();
        updateCounter();
        loadDescriptions();
    }

    /**
     * Request 123 comes back from CameraPreviewActivity on "use" and commits pendingPicture.
     * Request PhotoPicker.REQUEST_PICK_PHOTO carries a picked Uri; it is compressed with 1280 x 1280
     * bounds, then shown in CameraPreviewActivity under request 123.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Reached only on RESULT_OK, which CameraPreviewActivity sets on "use". A retake
                // there returns no result and commits nothing.
                case 123:
                    if (pendingPicture != null) {
                        pictures.add(pendingPicture);
                    }
                    pendingPicture = null;
                    updateCounter();
                    break;
                case PhotoPicker.REQUEST_PICK_PHOTO:
                    Uri uri = data.getData();
                    if (uri != null) {
                        PictureVo vo = CommonUtils.saveCompressedUriPicture(this, uri, 1_280, 1_280);
                        if (vo != null) {
                            pendingPicture = vo;
                            CameraPreviewActivity.start(CameraActivity.this, pendingPicture.getPic_url(), 123);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reached after takePicture. Success switches to the review overlay. A null buffer or a failed
     * save restarts the preview and toasts a parse failure.
     */
    @Override
    public void onPictureTaken(byte[] paramArrayOfByte, Camera paramCamera) {
        // Cleared first so another shutter tap is accepted whatever happens below.
        isShotClicked = false;

        if (paramArrayOfByte != null) {
            int width = this.pictureSize.width;
            int height = this.pictureSize.height;
            // The third argument is the chosen picture area, e.g. a 1600 x 1200 size gives
            // 1,920,000.
            PictureVo vo = CommonUtils.saveCompressedBytes(CameraActivity.this, paramArrayOfByte, width * height);
            if (vo != null) {
                pendingPicture = vo;
                showPreview(true, pendingPicture.getPic_url());
                return;
            }
        }
        // The live preview stays stopped after a capture, so on failure it must be restarted for
        // the next shot.
        if (camera != null) {
            camera.startPreview();
        }
        ToastUtils.show(CameraActivity.this, "图片解析失败，请重试...");
    }

    /**
     * Starts one autofocus cycle when none is running. isFocusing blocks overlapping requests from
     * drag events or repeated taps.
     */
    private void autoFocus() {
        Camera localCamera = camera;
        try {
            if ((localCamera != null) && (isFocusing != true)) {
                isFocused = false;
                focusView.setImageResource(R.drawable.ic_focus_focusing);
                isFocusing = true;
                camera.autoFocus(autoFocusCallback);
            }
            return;
        } catch (RuntimeException localRuntimeException) {
            autoFocusCallback.onAutoFocus(false, localCamera);
        }
    }

    private void initViews() {
        previewContainer = (ViewGroup) findViewById(R.id.camera_preview);
        focusLayout = findViewById(R.id.camera_focus_layout);
        focusView = ((ImageView) findViewById(R.id.camera_focus_view));

        descText = (TextView) findViewById(R.id.camera_desc_text);
        descImage = (MagicImageView) findViewById(R.id.camera_desc_image);

        flashButton = (ImageView) findViewById(R.id.camera_flash);
        flashButton.setOnClickListener(this);

        shotButton = findViewById(R.id.camera_shot_btn);
        shotButton.setOnClickListener(this);

        albumButton = findViewById(R.id.camera_album_btn);
        albumButton.setOnClickListener(this);

        countText = (TextView) findViewById(R.id.camera_count);

        completeButton = findViewById(R.id.camera_complete);
        completeButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.camera_title_text);

        bottomLayout = findViewById(R.id.camera_bottom_layout);
        previewLayout = findViewById(R.id.camera_preview_layout);
        previewImage = (MagicImageView) findViewById(R.id.camera_preview_image);

        retakeButton = findViewById(R.id.camera_preview_retake);
        retakeButton.setOnClickListener(this);

        useButton = findViewById(R.id.camera_preview_use);
        useButton.setOnClickListener(this);

        // Only drag (ACTION_MOVE) events trigger focusing. Returning true consumes every touch on
        // the layout.
        focusLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        showFocus(focusView, event.getRawX(), event.getRawY());
                        autoFocus();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Shows the category title at once, then fetches guidance for catId (0 if absent) and
     * refreshes the counter when it arrives.
     */
    private void loadDescriptions() {
        titleText.setText(getIntent().getStringExtra("category"));

        // WeakContextCallback is given this activity, and onDataReceived casts the payload to a
        // list of PictureDescVo.
        ApiManager.getInstance().getLaunchApi().getPictureDescs(getIntent().getIntExtra("catId", 0), new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                onDescriptionsReceived((List<PictureDescVo>) data);
            }

            public void onDescriptionsReceived(List<PictureDescVo> paramList) {
                CameraActivity.this.pictureDescs = paramList;
                CameraActivity.this.updateCounter();
            }

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before releasing so a camera still being opened on the worker thread is released
        // when its result is posted.
        isPaused = true;
        isShotClicked = false;
        // The camera is released and its preview view removed, so onResume must open a fresh one
        // and rebuild the preview.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            previewContainer.removeAllViews();
        }

        // A pending hide is dropped and the indicator hidden directly, so no stale runnable
        // touches the views later.
        handler.removeCallbacks(hideFocusRunnable);
        focusView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        if (camera == null) {
            // Camera.open can block, so it runs off the UI thread and only the result is handed
            // back through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        camera = Camera.open();
                    } catch (RuntimeException e) {
                        camera = null;
                    } catch (Exception e) {
                        camera = null;
                    }
                    // The UI work runs on the main thread, after the open attempt has either
                    // succeeded or failed.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // onPause ran while opening, so the new camera is released rather than
                            // shown.
                            if (isPaused) {
                                if (camera != null) {
                                    camera.release();
                                    camera = null;
                                }
                                return;
                            }
                            // A failed open (any exception sets camera to null) toasts and closes
                            // the screen.
                            if (camera == null) {
                                Toast.makeText(CameraActivity.this, getString(R.string.open_camera_fail), Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // Sizes must be chosen and configured before CameraPreview is
                                // built with previewSize. Focus flags restart so the first shot
                                // refocuses.
                                setupPreview(camera);
                                setFlash(isFlashOn);
                                isFocused = false;
                                isFocusing = false;
                                cameraPreview = new CameraPreview(CameraActivity.this, camera, previewSize);
                                previewContainer.addView(cameraPreview);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Chooses picture and preview sizes for the area left under the title and bottom bars and the
     * status bar.
     */
    private void setupPreview(Camera paramCamera) {
        DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
        int width = localDisplayMetrics.widthPixels;
        // Example: a 1080 x 1920 screen with a 144 title, 360 bottom bar and 72 status bar leaves
        // 1344.
        int height = localDisplayMetrics.heightPixels - getResources().getDimensionPixelSize(R.dimen.title_height) - getResources().getDimensionPixelSize(R.dimen.bottom_height) - CameraHelper.getStatusBarHeight(this);
        // Passing featureHigh false keeps each size in its supported orientation; the helper swaps
        // 1080 x 1344 to landscape before matching.
        pictureSize = CameraHelper.findPictureSize(paramCamera, false, width, height);
        previewHeight = height;
        previewSize = CameraHelper.findPreviewSize(paramCamera, false, width, height);
        CameraHelper.configure(this, paramCamera, previewSize, pictureSize);
    }

    /**
     * true shows path in the review overlay and hides controls and focus. false restores live
     * capture, which needs a non-null camera for startPreview.
     */
    private void showPreview(boolean show, String path) {
        if (show) {
            bottomLayout.setVisibility(View.GONE);
            previewImage.setVisibility(View.VISIBLE);
            previewImage.loadImage(path);
            previewLayout.setVisibility(View.VISIBLE);
            focusLayout.setVisibility(View.GONE);
        } else {
            previewImage.setVisibility(View.GONE);
            previewImage.setImageDrawable(null);
            previewLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            focusLayout.setVisibility(View.VISIBLE);
            camera.startPreview();
        }
    }

    /**
     * Example: with existingCount 5, the limit is reached at 16 confirmed pictures.
     */
    private boolean isFull() {
        return pictures.size() >= 21 - existingCount;
    }

    /**
     * Shows the focus indicator and cancels any pending hide. The indicator is not moved to the
     * given coordinates.
     */
    private void showFocus(View focus, float x, float y) {
        focusView.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideFocusRunnable);
    }

    /**
     * Needs an open camera, since getParameters runs before the try. A failed setParameters is
     * swallowed and leaves the button icon unchanged.
     */
    private void setFlash(boolean flashOn) {
        Camera.Parameters localParameters = camera.getParameters();
        if (flashOn) {
            localParameters.setFlashMode("on");
        } else {
            localParameters.setFlashMode("off");
        }
        try {
            camera.setParameters(localParameters);
            flashButton.setImageResource(flashOn ? R.drawable.shot_flash_on : R.drawable.shot_flash_off);
            return;
        } catch (Exception localException) {
        } catch (Throwable localThrowable) {
        }
    }

    private void takePhoto() {
        // Repeated taps are ignored while a shot is pending, until onPictureTaken or onPause
        // clears the flag.
        if (isShotClicked) {
            return;
        }

        isShotClicked = true;

        // If focus already succeeded within the last 3 seconds, capture happens at once; otherwise
        // autoFocusCallback captures after focusing.
        if (isFocused) {
            takePicture();
        } else {
            // Focus is shown at the horizontal screen centre and half the preview height.
            Resources resources = getResources();
            int screenCenterX = resources.getDisplayMetrics().widthPixels / 2;
            showFocus(focusView, screenCenterX, previewHeight / 2);
            autoFocus();
        }
    }

    /**
     * Only a JPEG callback is registered; shutter and raw callbacks are null.
     */
    private void takePicture() {
        camera.takePicture(null, null, this);
    }

    /**
     * Refreshes the "next/total" counter, the complete button and the guidance for the next photo.
     * Guidance and counter are left as they are until pictureDescs arrives.
     */
    private void updateCounter() {
        int totalSize = 0;
        if (pictureDescs != null) {
            totalSize = pictureDescs.size();
        }
        int finishSize = pictures.size();
        if (totalSize > 0) {
            // Once no slots remain the counter is hidden; nothing here makes it visible again.
            if (totalSize - existingCount - finishSize <= 0) {
                countText.setVisibility(View.INVISIBLE);
            } else {
                // Example: 6 descriptions, existingCount 2 and 1 confirmed give "2/4". finishSize
                // + 1 is added as numbers before the string join.
                countText.setText(finishSize + 1 + "/" + (totalSize - existingCount));
            }
        }

        if (finishSize > 0) {
            completeButton.setVisibility(View.VISIBLE);
        } else {
            completeButton.setVisibility(View.GONE);
        }

        if (pictureDescs != null && pictureDescs.size() > 0) {
            // Guidance is indexed by photos held in total; e.g. 2 existing plus 1 confirmed shows
            // description 3.
            int index = finishSize + existingCount;
            if (index < pictureDescs.size()) {
                PictureDescVo vo = pictureDescs.get(index);
                descText.setText(vo.getExplain());
                descImage.loadImage(vo.getPic_url());
            } else {
                // Beyond the last description its text is reused and the sample image hidden.
                descText.setText(pictureDescs.get(pictureDescs.size() - 1).getExplain());
                descImage.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Runs 3 seconds after a focus result unless cancelled.
     */
    private Runnable hideFocusRunnable = new Runnable() {

        @Override
        public void run() {
            focusView.setVisibility(View.GONE);
            // Clearing isFocused makes the next shutter tap refocus instead of reusing an old
            // result.
            isFocused = false;
        }
    };

}
