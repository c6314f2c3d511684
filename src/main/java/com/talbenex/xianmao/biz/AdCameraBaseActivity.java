/*
 * Extends the deprecated base activity for screens that take or choose a photo. On API 23 and
 * later it asks for the camera permission at creation and closes the screen once a denial is
 * acknowledged. Its pickers show a two-item list whose first item launches the camera through
 * PhotoPicker and whose second opens the album. The camera path stores the returned Uri in
 * photoUri for the subclass to read when the result comes back.
 */
package com.talbenex.xianmao.biz;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.talbenex.xianmao.R;
import com.belnevio.freeza.util.PhotoPicker;

/**
 * 需要拍照的Activity的基础类
 */
@Deprecated
public class AdCameraBaseActivity extends AdBaseActivity {

    protected String photoPath;
    protected Uri photoUri;

    /**
     * The item index follows R.array.pic_items: 0 starts the camera and keeps the Uri, 1 opens the
     * album, and any other index does nothing.
     */
    protected DialogInterface.OnClickListener pickerListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if(which == 0) {
                photoUri = PhotoPicker.takePhoto(AdCameraBaseActivity.this);
            } else if (which == 1) {
                PhotoPicker.pickPhoto(AdCameraBaseActivity.this);
            }
        }

    };

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // Runtime permissions exist from API 23; request code 1000 is matched again in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1000);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission was requested, so only the first result is checked; an empty result
        // array, as when the request is interrupted, is ignored.
        if (grantResults.length > 0 && requestCode == 1000) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Only the button finishes the activity; the dialog is cancelable by default, so
                // dismissing it another way leaves the screen open.
                new AlertDialog.Builder(this, R.style.BDAlertDialog).setTitle("提示").setMessage("请在系统设置中为App开启摄像头权限后重试").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
            }
        }
    }

    /**
     * Uses the BDAlertDialog style and the shared pickerListener, which calls the PhotoPicker
     * overloads without request codes.
     */
    protected void showPicPicker(String title) {
        new AlertDialog.Builder(this, R.style.BDAlertDialog)
                .setTitle(title)
                .setItems(R.array.pic_items, pickerListener)
                .create().show();
    }

    /**
     * Lets the caller choose the request codes so that onActivityResult can tell camera and album
     * results apart; this dialog uses the default theme.
     */
    protected void showPicPickerWithRequest(String title, final int cameraRequestCode, final int albumRequestCode) {

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setItems(R.array.pic_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == 0) {
                            photoUri = PhotoPicker.takePhoto(AdCameraBaseActivity.this, cameraRequestCode);
                        } else if (which == 1) {
                            PhotoPicker.pickPhoto(AdCameraBaseActivity.this, albumRequestCode);
                        }
                    }
                }).show();
    }

}
