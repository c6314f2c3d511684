/*
 * Shows the user's wallet screen. onCreate inflates the layout, subscribes to the default
 * EventBus, sets up the title bar and a status helper over the content area, and then loads the
 * wallet. refreshData shows a network error or a loading state. When a user is signed in, it asks
 * the API for that user's wallet through UserWalletCallback. Login (RegisterVo) and
 * payment-finished events rerun the same load, and showStep swaps the cash edit and confirm
 * fragments into the content container.
 */
package com.talbenex.xianmao.biz.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.framework.core.AppContext;
import com.talbenex.framework.core.account.UserManager;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.framework.model.RegisterVo;
import com.talbenex.framework.model.Withdraw;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.LoadMoreHelper;

import de.greenrobot.event.EventBus;

/**
 * 我的钱包
 */
public class WalletActivity extends AdBaseFragmentActivity implements View.OnClickListener {

    /**
     * Null until initViews runs, so refreshData must not be called before it.
     */
    LoadMoreHelper<View> statusView = null;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    private void initViews() {
        bindViews();
        // Wraps the content layout so loading, error and retry states can be shown over it.
        statusView = new LoadMoreHelper<>(this, (ViewGroup) findViewById(R.id.contentLayout));
    }

    private void bindViews() {
        ((TextView) findViewById(R.id.title_content)).setText(getString(R.string.my_wallet));
        ((ImageView) findViewById(R.id.title_back)).setOnClickListener(this);
        TextView rightBtn = (TextView) findViewById(R.id.title_right);
        rightBtn.setText(getString(R.string.application_record));
        // The right title button's clicks go to ActionClickListener, which is given this activity.
        rightBtn.setOnClickListener(new ActionClickListener(this));
    }

    final void refreshData() {
        if (!CommonUtils.isNetworkConnected(this)) {
            statusView.showNetworkError();
        } else if (CommonUtils.isNetworkConnected(this)) {
            // 刷新数据
            statusView.showLoading();
            // The retry listener is set only on the connected path; with no network only the error
            // view is shown.
            statusView.setOnRetryListener(new RetryListener(this));
            // With no signed-in user, no request is sent and the loading state stays shown.
            if (UserManager.getInstance().getCurrentUser() != null) {
                int userId = UserManager.getInstance().getCurrentUser().getUser_id();
                AppContext.getInstance().getApi().getUserWallet(userId, new UserWalletCallback(this, this));
            }
        }
    }

    /**
     * Step values accepted by showStep; any other value leaves the shown fragment unchanged.
     */
    private static final int WALLET_STEP_EDIT = 0, WALLET_STEP_SURE = 1;

    public void showStep(int step, Withdraw wallet) {
        switch (step) {
            case WALLET_STEP_EDIT:
                // The edit fragment is built from this activity's launch extras.
                getSupportFragmentManager().beginTransaction().replace(R.id.content, CashEditFragment.newInstance(getIntent().getExtras())).commitAllowingStateLoss();
                break;
            case WALLET_STEP_SURE:
                // commitAllowingStateLoss lets the swap run even after the activity state is
                // saved, but the change can then be lost on restore.
                getSupportFragmentManager().beginTransaction().replace(R.id.content, CashSureFragment.newInstance(wallet)).commitAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_layout);
        // Registered before the first load and unregistered in onDestroy, so the event handlers
        // run only while the activity is alive.
        EventBus.getDefault().register(this);
        initViews();
        refreshData();
    }

    @Override
    public void onEvent(RegisterVo logVo) {
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(EventPayFinish event) {
        refreshData();
    }
}
