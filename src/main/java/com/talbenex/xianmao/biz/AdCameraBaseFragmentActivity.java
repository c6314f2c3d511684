/*
 * Photo-picking variant of the fragment base activity: the same two-item camera-or-album picker
 * that stores the camera Uri in photoUri, but with no permission request and with default-themed
 * dialogs.
 */
package com.talbenex.xianmao.biz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.talbenex.xianmao.R;
import com.belnevio.freeza.util.PhotoPicker;

@Deprecated
public class AdCameraBaseFragmentActivity extends AdBaseFragmentActivity {

    protected String photoPath;
    protected Uri photoUri;

    /**
     * Index 0 takes a photo and keeps its Uri, 1 picks from the album, following the order of
     * R.array.pic_items; other indexes do nothing.
     */
    protected DialogInterface.OnClickListener pickerListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == 0) {
                photoUri = PhotoPicker.takePhoto(AdCameraBaseFragmentActivity.this);
            } else if (which == 1) {
                PhotoPicker.pickPhoto(AdCameraBaseFragmentActivity.this);
            }
        }

    };

    protected void showPicPicker(String title) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(R.array.pic_items, pickerListener)
                .create().show();
    }

    /**
     * Caller-supplied codes let onActivityResult separate camera and album results.
     */
    protected void showPicPickerWithRequest(String title, final int cameraRequestCode, final int albumRequestCode) {

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(R.array.pic_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == 0) {
                            photoUri = PhotoPicker.takePhoto(AdCameraBaseFragmentActivity.this, cameraRequestCode);
                        } else if (which == 1) {
                            PhotoPicker.pickPhoto(AdCameraBaseFragmentActivity.this, albumRequestCode);
                        }
                    }
                }).show();
    }

}
