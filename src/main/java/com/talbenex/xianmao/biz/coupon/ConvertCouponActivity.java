/*
 * Turns a coupon code into a Bonus through the bonus API for a logged-in user, returns that Bonus
 * to the caller as an OK result and finishes. A code arrives in one of three ways: typed and sent
 * with the button, passed in the launch intent under the data key, or returned by an activity
 * started with REQUEST_CODE. The last two go through fillAndConvert, which fills the field and
 * converts at once. onCreate calls initViews before loadCouponFromIntent because fillAndConvert
 * returns early while codeInput is still null.
 */
package com.talbenex.xianmao.biz.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;

/**
 * 优惠券激活
 */
public class ConvertCouponActivity extends AdBaseActivity {

    private EditText codeInput = null;
    /**
     * onActivityResult reads a code only from results that carry this request code and RESULT_OK.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Starts with no code, so the user types one. The result is delivered to the fragment.
     */
    public static void startForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ConvertCouponActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes a code for immediate conversion. Because this uses startActivity, the OK result set
     * on success goes back to no caller.
     */
    public static void launch(Context context, String cardId) {
        Intent intent = new Intent(context, ConvertCouponActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", cardId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convert_coupon_layout);

        initViews();

        loadCouponFromIntent();
    }

    /**
     * 读取启动时传入的券码，并执行激活
     */
    private void loadCouponFromIntent() {
        String cardId = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
        fillAndConvert(cardId);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        initTitleBar();

        codeInput = (EditText) findViewById(android.R.id.edit);
        //得到焦点
        codeInput.requestFocus();

        Button convertBtn = (Button) findViewById(android.R.id.button1);
        convertBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertCoupon();
            }
        });
    }

    /**
     * 填充显示界面，并且执行激活操作
     *
     * @param cardId
     */
    private void fillAndConvert(String cardId) {
        // An empty or null code leaves the field unchanged and sends nothing.
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        if (codeInput == null) {
            return;
        }
        codeInput.setText(cardId);
        // Puts the cursor after the last character, for example at 8 for an 8-character code.
        codeInput.setSelection(cardId.length());
        convertCoupon();
    }

    /**
     * 激活操作
     */
    private void convertCoupon() {
        // Stops here when CommonUtils.requireLogin returns false.
        if (!CommonUtils.requireLogin(this)) {
            return;
        }
        if (TextUtils.isEmpty(codeInput.getText())) {
            ToastUtils.show(this, R.string.coupon_active_empty);
            return;
        }
        // The loading view shown here is dismissed on both the success path and the exception
        // path.
        showLoadingDefault();
        int user_id = SessionManager.getInstance().getUserInfo().getUser_id();
        ApiManager.getInstance().getBonusApi().convertBonus(codeInput.getText().toString(), user_id, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                Bonus convertBonus = (Bonus) data;
                handleConvertSuccess(convertBonus);
            }

            // On success the Bonus goes back under the data key with RESULT_OK and the screen
            // closes.
            public void handleConvertSuccess(Bonus bonus) {
                ConvertCouponActivity.this.dismissLoading();
                ToastUtils.show(ConvertCouponActivity.this, R.string.coupon_convert_success);
                Intent toBeActive = new Intent();
                toBeActive.putExtra("com.talbenex.xianmao.BUNDLE_DATA", bonus);
                ConvertCouponActivity.this.setResult(RESULT_OK, toBeActive);
                ConvertCouponActivity.this.finish();
            }

            @Override
            public void onException(String e) {
                // After a failure only the loading view is removed, so the screen stays open with
                // the code still in the field.
                super.onException(e);
                ConvertCouponActivity.this.dismissLoading();
            }
        });
    }

    /**
     * 加载标题栏
     */
    private void initTitleBar() {
        TextView titleBar = (TextView) findViewById(R.id.ab_title);
        titleBar.setText(R.string.coupon_active_title);
        View backArrow = findViewById(R.id.back);
        TextView scan = (TextView) findViewById(R.id.ab_edit);
        Drawable scanIcon = getResources().getDrawable(R.drawable.mine_scan);
        scan.setCompoundDrawablesWithIntrinsicBounds(scanIcon, null, null, null);

        // Taps on the scan and back views go to this activity's onClick, which hands them to the
        // AdBaseActivity handler.
        scan.setOnClickListener(this);
        backArrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (data == null) {
                return;
            }
            String cardId = data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
            fillAndConvert(cardId);
        }
    }
}
