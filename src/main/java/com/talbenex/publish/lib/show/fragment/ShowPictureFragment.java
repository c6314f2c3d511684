/*
 * Single page of the picture viewer. The factory stores the URL and size in the arguments,
 * onCreate reads them back along with the screen width, and onCreateView loads the image scaled to
 * fill that width. A long press on a web URL opens a one-item list dialog, and its choice comes
 * back to onListItemSelected, which saves the image. A single tap closes the hosting activity.
 */
package com.talbenex.publish.lib.show.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.widget.CustomPhotoDraweeView;
import com.talbenex.widget.units.CachedImageSaver;
import com.talbenex.widget.units.CommonUtils;
import com.avast.android.dialogs.iface.IListDialogListener;
import com.avast.android.dialogs.fragment.ListDialogFragment;
import com.merchant.talbenex.publish.lib.R;

public class ShowPictureFragment extends Fragment implements IListDialogListener {

    private CustomPhotoDraweeView photoView;
    private String url;
    private int width;
    private int height;
    /**
     * Screen width in pixels, read in onCreate; the image is always laid out at this width.
     */
    private int displayWidth;

    public static ShowPictureFragment newInstance(String url, int width, int height) {
        ShowPictureFragment fragment = new ShowPictureFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("width", width);
        args.putInt("height", height);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments() != null ? getArguments().getString("url") : "";
        width = getArguments().getInt("width");
        height = getArguments().getInt("height");
        displayWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pl_show_goods_image_item, container, false);
        photoView = (CustomPhotoDraweeView) v.findViewById(R.id.show_goods_image);

        String usedUrl = url;
        int intheight = 0;
        if (width != 0 && height != 0) {
            // The height keeps the picture's aspect ratio at screen width, using integer division:
            // an 800x600 picture on a 1080-pixel screen gives 1080 * 600 / 800 = 810. If either
            // dimension is 0, the height stays 0 and the URL is left unchanged.
            intheight = (displayWidth * height) / width;
            if (!TextUtils.isEmpty(usedUrl) && usedUrl.startsWith("http://")) {
                // 按显示尺寸拼接图片地址
                usedUrl = CommonUtils.buildImageUrl(url, displayWidth, intheight);
            }
        }
        // With no known height, the full screen height is used as the target instead.
        photoView.loadImage(usedUrl, displayWidth, intheight == 0 ? CommonUtils.getScreenSize(getContext()).y : intheight);
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                    return false;
                }
                String[] items = new String[]{getString(R.string.menu_save_photo)};
                ListDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
                        .setItems(items).setTargetFragment(ShowPictureFragment.this, 0).show();
                return true;
            }
        });
        photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                getActivity().finish();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onListItemSelected(CharSequence text, int requestCode, int whichButton) {
        // The dialog lists a single item, so any selection saves the image from the stored url,
        // not from the resized one.
        CachedImageSaver.saveImage(url, getActivity());
    }
}
