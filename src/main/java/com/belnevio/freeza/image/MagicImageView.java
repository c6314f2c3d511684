package com.belnevio.freeza.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belnevio.freeza.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class MagicImageView extends SimpleDraweeView {

    private static final String HTTP_SCHEME = "http";
    private static final String FILE_SCHEME = "file://";
    /**
     * Indexed by the integer value of android:scaleType, so the order must match that attribute's
     * enum, where 0 is matrix and 7 is centerInside; for example the value 6 selects CENTER_CROP.
     */
    private static final ScaleType[] SCALE_TYPES = {
            ScaleType.MATRIX,
            ScaleType.FIT_XY,
            ScaleType.FIT_START,
            ScaleType.FIT_CENTER,
            ScaleType.FIT_END,
            ScaleType.CENTER,
            ScaleType.CENTER_CROP,
            ScaleType.CENTER_INSIDE
    };
    /**
     * Holds a single attribute, so index 0 of the obtained TypedArray is the scale type.
     */
    private static final int[] SCALE_TYPE_ATTRS = { android.R.attr.scaleType };

    /**
     * The supplied hierarchy does not survive, because initAttributes builds a new one and sets it
     * in its place.
     */
    public MagicImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        initAttributes(context, null, 0, 0);
    }

    public MagicImageView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public MagicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, 0, defStyle);
    }

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public MagicImageView(Context context,
                            AttributeSet attrs,
                            int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads only android:scaleType from attrs. With null attrs the default index 0 gives MATRIX,
     * which falls through to CENTER_CROP, so views built in code always crop.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, SCALE_TYPE_ATTRS);

        int scaleTypeIndex = attributes.getInt(0, 0);
        ImageView.ScaleType androidScaleType = SCALE_TYPES[scaleTypeIndex];

        ScalingUtils.ScaleType actualScaleType;
        // Only CENTER_CROP and CENTER_INSIDE keep their meaning, and every other type maps to
        // CENTER_CROP; for example fitCenter (3) is displayed as a center crop.
        switch (androidScaleType) {
            case CENTER_CROP:
                actualScaleType = ScalingUtils.ScaleType.CENTER_CROP;
                break;
            case CENTER_INSIDE:
                actualScaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
                break;
            case CENTER:
            default:
                actualScaleType = ScalingUtils.ScaleType.CENTER_CROP;
                break;
        }

        // Recycled once the index has been read and before the hierarchy is built, because the
        // array is not touched again.
        attributes.recycle();

        // Now build the hierarchy
        GenericDraweeHierarchyBuilder hierarchyBuilder =
                new GenericDraweeHierarchyBuilder(getResources())
                        .setFadeDuration(300)
                        .setActualImageScaleType(actualScaleType);

        // Replaces whatever hierarchy the superclass constructor installed, so any hierarchy
        // settings must be applied after this call.
        setHierarchy(hierarchyBuilder.build());
    }

    /**
     * An empty or null URL leaves the view untouched, and that includes the placeholder. The
     * placeholder is applied only for a positive resource id, so 0 keeps the current one.
     */
    public void loadImageWithPlaceholder(String photoUrl, int placeHolderDrawable) {
        if (!TextUtils.isEmpty(photoUrl)) {
            if (placeHolderDrawable > 0) {
                applyPlaceholder(getResources().getDrawable(placeHolderDrawable));
            }
            if (!TextUtils.isEmpty(photoUrl)) {
                // setImageURI attaches a controller first. getController() below then hands that
                // controller to the builder as the old one, and the new controller adds animation
                // auto-play.
                setImageURI(Uri.parse(photoUrl));
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                DraweeController controller = builder.setOldController(getController())
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse(photoUrl))
                        .build();
                setController(controller);
            }
        }
    }

    /**
     * Uses the shared default drawable as the placeholder and otherwise behaves like
     * loadResizedImage.
     */
    public void loadImageWithDefault(String photoUrl, int width, int height) {
        loadResizedImage(photoUrl, width, height, R.drawable.image_default);
    }

    /**
     * The placeholder is applied even when the URL is empty, so placeHoldId must name an existing
     * drawable or getDrawable throws. The request asks the pipeline to decode at roughly width by
     * height.
     */
    public void loadResizedImage(String photoUrl, int width, int height, int placeHoldId) {
        Drawable placeholder = getResources().getDrawable(placeHoldId);
        applyPlaceholder(placeholder);
        if (!TextUtils.isEmpty(photoUrl)) {
            Uri uri = Uri.parse(photoUrl.startsWith(HTTP_SCHEME)?photoUrl:resolveUri(photoUrl));
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();
            setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(getController())
                    .setImageRequest(imageRequest)
                    .setAutoPlayAnimations(true)
                    .build());
        }
    }

    public void loadImage(String imgUrl) {
        loadImageWithDrawable(imgUrl, getResources().getDrawable(R.drawable.image_default));
    }

    public void loadFileImage(String imgUrl, int width, Drawable placeholder) {
        applyPlaceholder(placeholder);
        if (!TextUtils.isEmpty(imgUrl)) {
            setImageURI(Uri.parse(FILE_SCHEME + imgUrl));
        }
    }

    public void loadImageWithDrawable(String imgUrl, Drawable placeHolder) {
        applyPlaceholder(placeHolder);
        if (!TextUtils.isEmpty(imgUrl)) {
            // Reassigns the parameter, so the URI set on the view and the controller's URI both
            // use the prefixed form.
            if (!imgUrl.startsWith(HTTP_SCHEME)) {
                imgUrl = FILE_SCHEME + imgUrl;
            }
            setImageURI(Uri.parse(imgUrl));
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            DraweeController controller = builder.setOldController(getController())
                    .setAutoPlayAnimations(true)
                    .setUri(Uri.parse(imgUrl))
                    .build();
            setController(controller);
        }
    }

    /**
     * A null URI does nothing. The URI is used exactly as given, with no scheme added.
     */
    public void loadUriImage(Uri imgUri, int placeholderId) {
        if (imgUri != null) {
            if (placeholderId > 0) {
                applyPlaceholder(getResources().getDrawable(placeholderId));
            }
            setImageURI(imgUri);
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            DraweeController controller = builder.setOldController(getController())
                    .setAutoPlayAnimations(true)
                    .setUri(imgUri)
                    .build();
            setController(controller);
        }
    }

    /**
     * A null placeholder leaves both the placeholder and the background as they were. A non-null
     * one also sets the background from a color resource.
     */
    private void applyPlaceholder(Drawable placeholder) {
        if (placeholder != null) {
            GenericDraweeHierarchy hierarchy = getHierarchy();
            hierarchy.setPlaceholderImage(placeholder);
            hierarchy.setBackgroundImage(getResources().getDrawable(R.color.default_img_color));
        }
    }

    /**
     * Throws NullPointerException on a null argument because startsWith is called on it directly.
     */
    public static String resolveUri(String uri) {
        return uri.startsWith(HTTP_SCHEME) ? uri : (FILE_SCHEME + uri);
    }
}
