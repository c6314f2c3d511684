/*
 * Shows the signed-in user's payment QR code and lets the user save it to the photo album. If
 * requireLogin returns false the activity finishes instead. Otherwise the code URL is built from
 * the session user id and the encoded username. The code is encoded on the computation scheduler
 * and the bitmap is set on qrImageView on the main thread. The download button saves whatever
 * bitmap the image view holds at that moment.
 */
package com.talbenex.xianmao.biz.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;

import com.talbenex.widget.qrcode.QRCodeEncoder;
import com.talbenex.widget.units.CommonUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.ImageSaver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

/**
 * 用户二维码
 */
public class UserQRCodeActivity extends BaseAppCompatActivity {

    public static final String PAYCODE_PATH = "/store/paycode";

    /**
     * Filled with the session user id and the URL-encoded username: id 42 and name "a b" give the
     * path ?user_id=42&title=a+b.
     */
    public static final String PAYCODE_URL_FORMAT = "http://m.mall.example"
            + PAYCODE_PATH + "?user_id=%d&title=%s";

    private ImageView qrImageView;

    public static final void start(Context context) {
        Intent intent = new Intent(context, UserQRCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_qr_code_activity);
        setupToolbar();
        setToolbarTitleRes(R.string.qr_code_money);

        qrImageView = (ImageView) findViewByIdTyped(R.id.qr_code_image);
        showQrCode();

        findViewById(R.id.download_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 to 28 the storage write permission is checked at runtime; without
                // it only the explanation dialog shows and nothing is saved. From 29 the media
                // store takes the image without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ActivityCompat.checkSelfPermission(UserQRCodeActivity
                        .this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    CommonUtils.showPermissionDialog(UserQRCodeActivity.this,
                            getString(R.string.permission_text_camera_storage));
                } else {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) qrImageView.getDrawable();
                    // If the image view holds no drawable yet, nothing is saved and no message is
                    // shown.
                    if (bitmapDrawable != null) {
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        if (bitmap != null)
                            ImageSaver.saveBitmapToAlbum(UserQRCodeActivity.this, bitmap);
                    }
                }
            }
        });
    }

    private void showQrCode() {
        if (!com.talbenex.xianmao.utils.CommonUtils.requireLogin(this)) {
            finish();
        } else {
            // The code is square, size by size pixels from the user_qr_width dimension, with a
            // 15dp margin converted to pixels.
            final int size = (int) getResources().getDimension(R.dimen.user_qr_width);
            final int padding = com.talbenex.xianmao.utils.CommonUtils.dpToPx(this, 15f);

            // Stays empty when there is no session user or encoding throws, which leaves title=
            // with nothing after it.
            String title = "";
            if (SessionManager.getInstance().getUserInfo() != null) {
                try {
                    // Encoding keeps spaces, ampersands and non-ASCII names from breaking the
                    // query string; a space becomes a plus sign.
                    title = URLEncoder.encode(SessionManager.getInstance()
                            .getUserInfo().getUsername(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            // The URL string is built at once on the main thread; only the map step runs later on
            // another thread.
            Observable.just(String.format(PAYCODE_URL_FORMAT, SessionManager.getInstance()
                    .getUserId(), title)).map(new Func1<String,
                    Bitmap>() {
                @Override
                public Bitmap call(String content) {
                    // Logo decoding and QR encoding both run on the computation scheduler, keeping
                    // this work off the main thread.
                    Bitmap logo = BitmapFactory.decodeResource(getResources(),
                            R.drawable.qr_code_center_icon);
                    return new QRCodeEncoder.Builder().width(size).height(size).margin(padding)
                            .logo(logo).build().encode(content);
                }
            }).subscribeOn(rx.schedulers.Schedulers.computation()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    // The bitmap arrives on the main thread, where the image view may be updated.
                    if (qrImageView != null)
                        qrImageView.setImageBitmap(bitmap);
                }
            });
        }
    }
}
