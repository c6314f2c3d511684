/*
 * Lets the user pick one picture and shows an estimated price and advice for it. The pick button
 * opens MultiPictureSelectorActivity with room for a single picture. onActivityResult takes the
 * first returned path, shows a downsampled copy and passes the path to EvaluationServiceImpl. The
 * loading dialog stays up from the request until completion or error. Each EvaluationVo received
 * overwrites the price and description text, and an error ends with a toast.
 */
package com.talbenex.xianmao.biz.evaluation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.selector.MultiPictureSelectorActivity;
import com.talbenex.xianmao.framework.model.evaluation.EvaluationVo;
import com.talbenex.xianmao.framework.remote.impl.EvaluationServiceImpl;

import rx.Subscriber;

/**
 * 估价: 选一张商品图片, 上传后显示参考价格和建议 (deep link "evaluation", 发布浮层的估价入口)
 */
public class EvaluationActivity extends AdBaseActivity {

    private static final int REQUEST_PICTURE = 1;

    private ImageView pictureView;
    private TextView priceView;
    private TextView descView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EvaluationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        initBackButton();
        setActionBarTitle(getString(R.string.evaluation_title));
        pictureView = (ImageView) findViewById(R.id.evaluation_picture);
        priceView = (TextView) findViewById(R.id.evaluation_price);
        descView = (TextView) findViewById(R.id.evaluation_desc);
        findViewById(R.id.evaluation_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedCount 0 and maxCount 1 give the selector a limit of 1 - 0 = 1 picture;
                // REQUEST_PICTURE marks the result for onActivityResult.
                MultiPictureSelectorActivity.startForResult(EvaluationActivity.this, 0, REQUEST_PICTURE, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, results for other requests and results without data are ignored.
        if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The selector returns its chosen paths as a String[] under "bitmapUrls"; only the first
        // path is used, and an empty array does nothing.
        String[] paths = data.getStringArrayExtra("bitmapUrls");
        if (paths != null && paths.length > 0) {
            pictureView.setImageBitmap(decodeSampled(paths[0]));
            requestEvaluation(paths[0]);
        }
    }

    /**
     * Keeps doubling the sample size while halving again would still leave either side at least as
     * large as the screen. For example, a 4000x3000 file on a 1080x1920 screen: 4000/2 = 2000 ≥
     * 1080 gives 2, then 1000 and 750 are both smaller, so it decodes at 2000x1500.
     */
    private Bitmap decodeSampled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight, so no pixel memory is used while
        // measuring.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int reqWidth = getResources().getDisplayMetrics().widthPixels;
        int reqHeight = getResources().getDisplayMetrics().heightPixels;
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                || options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        // The flag must be cleared again, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private void requestEvaluation(String path) {
        showLoadingDefault();
        // -1: no category is sent
        new EvaluationServiceImpl().listEvaluations(path, -1).subscribe(new Subscriber<EvaluationVo>() {
            @Override
            public void onNext(EvaluationVo vo) {
                // The evaluation_price format string is filled with the returned price.
                priceView.setText(getString(R.string.evaluation_price, vo.getEvaluation_price()));
                descView.setText(vo.getDesc());
            }

            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                dismissLoading();
                // The dialog is closed before the toast, so a failed upload leaves the old price
                // and description on screen.
                ToastUtils.show(EvaluationActivity.this, R.string.evaluation_failed);
            }
        });
    }
}
