/*
 * Loads one image through Fresco into a zoomable PhotoDraweeView and lets a caller add tap
 * handling on top of the zoom gestures. loadImage builds a request resized toward the given size
 * and, once the image is set, passes its real dimensions to update so zooming works on the image's
 * own size. onTouchEvent runs every event through the tap detector before the view's own handling.
 */
package com.talbenex.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Zoomable picture that loads a web or local image decoded near the given size, and tells a
 * tap listener about single and double taps.
 */
public class CustomPhotoDraweeView extends PhotoDraweeView {

    /**
     * Null until setOnDoubleTapListener is called; each call replaces it.
     */
    private GestureDetector tapDetector;

    public CustomPhotoDraweeView(Context context) {
        super(context);
    }

    public CustomPhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty or null path leaves the current image in place.
     */
    public void loadImage(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri = Uri.parse(path.startsWith("http") ? path : "file://" + path);
        // Passing the old controller lets Fresco reuse the current one where it can.
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width, height)).build())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                        if (info != null) {
                            update(info.getWidth(), info.getHeight());
                        }
                    }
                })
                .build());
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener());
        tapDetector.setOnDoubleTapListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tapDetector != null) {
            tapDetector.onTouchEvent(event);
        }
        // Returning true once a detector is set claims the gesture, so its later events, including
        // a second tap, keep arriving here.
        return super.onTouchEvent(event) || tapDetector != null;
    }
}
