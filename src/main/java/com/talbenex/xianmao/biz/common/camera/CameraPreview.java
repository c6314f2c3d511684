/*
 * Hosts a camera preview by giving a single SurfaceView child a size that keeps the preview's
 * aspect ratio while covering the whole view, with any excess placed outside the view's bounds.
 * The constructor creates the SurfaceView and registers this class as its holder callback. Once
 * the surface exists, surfaceCreated points the camera passed to the constructor at it and starts
 * preview. This class never opens, configures or releases the camera.
 */
package com.talbenex.xianmao.biz.common.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talbenex.xianmao.R;

/**
 * 相机预览界面
 */
public class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {

    /**
     * SurfaceView 相关属性
     */
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    /**
     * 第一次加载view时，需要调用 onLayout 进行布局
     */
    private boolean firstLayout = true;

    /**
     * 相机相关属性
     */
    private Camera camera;
    /**
     * May be null, in which case onLayout swaps the view's own width and height, so the child
     * exactly fills the view.
     */
    private Camera.Size previewSize;

    public CameraPreview(Context context, Camera camera, Camera.Size previewSize) {
        super(context);
        this.camera = camera;
        this.previewSize = previewSize;
        setupSurfaceView(context);
    }

    /**
     * 创建 SurfaceView
     */
    private void setupSurfaceView(Context context) {
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Legacy surface type that early Android releases require for camera preview; later
        // releases set it automatically and ignore this call.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize returns the exact size under an EXACTLY spec, and otherwise falls back to
        // the suggested minimum, which caps wrap_content at that minimum; the child SurfaceView is
        // never measured here.
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * 布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if ((changed || firstLayout) && getChildCount() != 0) {
            final View child = getChildAt(0);

            final int width = r - l;
            final int height = b - t;

            // 未指定预览尺寸时，宽高互换
            int previewWidth = height;
            int previewHeight = width;
            // Preview width is matched against the view height and preview height against the view
            // width, so the camera frame is treated as turned a quarter turn to fit the view.
            if (previewSize != null) {
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;
            }

            int left, top, right, bottom;
            // 宽度铺满，上下裁剪
            if (width * previewWidth > height * previewHeight) {
                // Example: a 1080x1080 view with a 640x480 preview gives 691200 > 518400, so
                // scaleHeight = 640*1080/480 = 1440, top = -180 and bottom = 1260, and 180 px
                // extend past the top and bottom edges.
                final int scaleHeight = previewWidth * width / previewHeight;
                left = 0;
                top = (height - scaleHeight) / 2;
                right = width;
                bottom = height - top;
            } else { // 高度铺满，左右裁剪
                // Example: a 1080x1920 view with a 640x480 preview gives 691200 <= 921600, so
                // scaleWidth = 480*1920/640 = 1440, and the child spans -180 to 1260 horizontally.
                final int scaleWidth = previewHeight * height / previewWidth;
                left = (width - scaleWidth) / 2;
                top = 0;
                right = width - left;
                bottom = height;
            }
            // Only child 0 is placed, and its negative offsets put part of the surface outside
            // this view's bounds.
            child.layout(left, top, right, bottom);

            if (firstLayout) {
                firstLayout = false;
            }
        }
    }

    /**
     * 预览方法
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                // setPreviewDisplay must come before startPreview so that frames have a target.
                // Any exception, such as the IOException from setPreviewDisplay, only shows a
                // short toast and leaves preview off.
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), getContext().getString(R.string.camera_preview_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
