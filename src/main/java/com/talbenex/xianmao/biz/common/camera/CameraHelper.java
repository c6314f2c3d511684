/*
 * Static camera utilities for CameraActivity. They choose picture and preview sizes by aspect
 * ratio within a pixel-area window, apply focus mode, sizes and display rotation in one parameter
 * update, and read the status bar height. The size finders run before configure, which takes their
 * results.
 */
package com.talbenex.xianmao.biz.common.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import com.talbenex.xianmao.R;

public class CameraHelper {

    /**
     * Inclusive area window in pixels; e.g. 1920 x 1080 = 2,073,600 lies inside it, smaller or
     * larger sizes are skipped.
     */
    private static final int PIXELS_MAX = 3_686_400;
    private static final int PIXELS_MIN = 921_600;

    /**
     * Only sets "auto" focus when supported. Display orientation is set for the back camera before
     * the parameter update. A rejected setParameters is logged, not thrown, so the camera keeps
     * its old sizes.
     */
    public static void configure(Activity activity, Camera camera, Camera.Size previewSize, Camera.Size pictureSize) {
        Camera.Parameters localParameters = camera.getParameters();
        if (localParameters.getSupportedFocusModes().contains("auto")) {
            localParameters.setFocusMode("auto");
        }
        localParameters.setPreviewSize(previewSize.width, previewSize.height);
        localParameters.setPictureSize(pictureSize.width, pictureSize.height);
        setOrientation(activity, Camera.CameraInfo.CAMERA_FACING_BACK, camera);
        try {
            camera.setParameters(localParameters);
            return;
        } catch (Exception localException) {
            Log.w("CameraHelper", "setParameters failed", localException);
        } catch (Throwable localThrowable) {
            Log.w("CameraHelper", "setParameters failed", localThrowable);
        }
    }

    /**
     * Picks the supported picture size whose aspect ratio is closest to the given area. An exact
     * match returns at once, and when none fits the window the current preview size is used.
     */
    public static Camera.Size findPictureSize(Camera camera, boolean featureHigh, int previewWidth, int previewHeight) {
        // Swaps the area to landscape order, since supported sizes are listed with width >=
        // height.
        if (previewWidth < previewHeight) {
            int swap = previewHeight;
            previewHeight = previewWidth;
            previewWidth = swap;
        }

        int minDiff = Integer.MAX_VALUE;
        Camera.Size holderSize = null;
        for (Camera.Size size : camera.getParameters().getSupportedPictureSizes()) {
            int picSize = size.height * size.width;
            if (picSize < PIXELS_MIN) {
                continue;
            }

            if (picSize > PIXELS_MAX) {
                continue;
            }

            // With featureHigh false, height takes the size's width and width its height. The
            // returned Size(height, width) then restores the original orientation.
            int height = featureHigh ? size.height : size.width;
            int width = featureHigh ? size.width : size.height;
            // Cross-multiplication compares ratios without division. Example: area 1344 x 1080
            // against 1600 x 1200 gives |1344*1200 - 1600*1080| = 115200, beating 1920 x 1080 at
            // 622080.
            int delta = Math.abs(previewWidth * width - height * previewHeight);
            if (delta == 0) {
                holderSize = camera.new Size(height, width);
                break;
            }
            if (delta < minDiff) {
                holderSize = camera.new Size(height, width);
                minDiff = delta;
            }
        }
        // No supported size fell inside the area window, so the camera's current preview size is
        // used.
        if (holderSize == null) {
            Camera.Size localSize = camera.getParameters().getPreviewSize();
            holderSize = camera.new Size(localSize.width, localSize.height);
        }
        return holderSize;
    }

    /**
     * Same ratio search as findPictureSize, over supported preview sizes, with the same fallback
     * to the current preview size.
     */
    public static Camera.Size findPreviewSize(Camera camera, boolean featureHigh, int previewWidth, int previewHeight) {
        if (previewWidth < previewHeight) {
            int swap = previewHeight;
            previewHeight = previewWidth;
            previewWidth = swap;
        }

        int minDiff = Integer.MAX_VALUE;
        Camera.Size holderSize = null;
        for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
            int picSize = size.height * size.width;
            if (picSize < PIXELS_MIN) {
                continue;
            }

            if (picSize > PIXELS_MAX) {
                continue;
            }

            int height = featureHigh ? size.height : size.width;
            int width = featureHigh ? size.width : size.height;
            int delta = Math.abs(previewWidth * width - height * previewHeight);
            if (delta == 0) {
                holderSize = camera.new Size(height, width);
                break;
            }
            if (delta < minDiff) {
                holderSize = camera.new Size(height, width);
                minDiff = delta;
            }
        }
        if (holderSize == null) {
            Camera.Size localSize = camera.getParameters().getPreviewSize();
            holderSize = camera.new Size(localSize.width, localSize.height);
        }
        return holderSize;
    }

    /**
     * Sets the preview rotation so the image appears upright for the current display rotation.
     */
    public static void setOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = 0;
        // Display rotation codes 0 to 3 map to 0, 90, 180 and 270 degrees.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            default:
                break;
            case 1:
                rotation = 90;
                break;
            case 2:
                rotation = 180;
                break;
            case 3:
                rotation = 270;
                break;
        }

        int result;
        // The front camera mirrors, so its sum is negated. E.g. orientation 270 with rotation 90
        // gives 0, and 360 - 0 mod 360 is 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + rotation) % 360;
            result = (360 - result) % 360;
        } else {
            // Example: back camera orientation 90 with display rotation 0 gives 90.
            result = (info.orientation - rotation + 360) % 360;
        }

        camera.setDisplayOrientation(result);
    }

    /**
     * Reads the system status bar height through reflection on the internal dimension class. Any
     * failure keeps the app's detail_size_avatar dimension as the result.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = context.getResources().getDimensionPixelSize(R.dimen.detail_size_avatar);
        Class<?> localClass;
        Object localObject;
        int resourceId;
        try {
            localClass = Class.forName("com.android.internal.R$dimen");
            localObject = localClass.newInstance();
            resourceId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

}
