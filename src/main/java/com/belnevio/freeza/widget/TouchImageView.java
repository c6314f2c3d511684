package com.belnevio.freeza.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.image.ImageInfo;

import me.relex.photodraweeview.PhotoDraweeView;

public class TouchImageView extends PhotoDraweeView {

    private static final String HTTP_PREFIX = "http";
    private static final String FILE_PREFIX = "file://";

    public TouchImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadImage(String localPath) {
        if (!TextUtils.isEmpty(localPath)) {
            String imagePath = localPath.startsWith(HTTP_PREFIX)
                    ? localPath : FILE_PREFIX + localPath;

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setUri(Uri.parse(imagePath));
            // Passing the current controller lets the builder reuse it when it can, instead of
            // always creating a new one.
            builder.setOldController(getController());
            builder.setControllerListener(new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    // The listener is a raw BaseControllerListener, so the image info arrives as
                    // Object and must be cast.
                    onImageInfoSet(id, (ImageInfo) imageInfo, animatable);
                }

                public void onImageInfoSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // Without image info the size is not updated, and zoom keeps the previous
                    // dimensions.
                    if (imageInfo != null) {
                        TouchImageView.this.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            });
            setController(builder.build());
        }
    }
}
