/*
 * Runs the withdrawal flow: it fetches the user's wallet, then shows the form fragment and later
 * the confirmation fragment in one container. loadWallet checks the network and login, fetches the
 * wallet, and stores the available balance and the first payment account of type 0 in the
 * activity's intent extras. showStep(STEP_EDIT) then builds CashEditFragment from those extras,
 * and the fragment calls showStep(STEP_SURE) with the filled-in Withdraw once its checks pass.
 * Login and payment-finished events delivered through EventBus run loadWallet again, which
 * rebuilds the edit step with the new balance.
 */
package com.talbenex.xianmao.biz.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.framework.model.UserPaymentAccountVo;
import com.talbenex.xianmao.framework.model.Wallet;
import com.talbenex.framework.model.Withdraw;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;

import de.greenrobot.event.EventBus;

/**
 * 申请提现
 */
public class CashActivity extends AdBaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Step codes for showStep; any other value leaves the container unchanged.
     */
    public static final int STEP_EDIT = 0;
    public static final int STEP_SURE = 1;

    private StatusViewHelper<ViewGroup> emptyState = null;

    private static final int REQUEST_CODE = 100;

    public static void start(Context context) {
        Intent intent = new Intent(context, CashActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cash_layout);
        // Paired with unregister in onDestroy. It lets the onEvent handlers reload the wallet for
        // as long as this activity exists.
        EventBus.getDefault().register(this);

        // 初始化界面
        initViews();

        // 加载账户信息
        loadWallet();
    }

    private void initViews() {
        initTitleBar();
        emptyState = new StatusViewHelper<ViewGroup>(this,
                (ViewGroup) findViewById(R.id.empty_layout_parent));
    }

    private void initTitleBar() {
        // init title-bar
        TextView tv = (TextView) findViewById(R.id.ab_title);
        tv.setText(getString(R.string.cash_apply));
        ImageView iv = (ImageView) findViewById(R.id.back);
        iv.setOnClickListener(this);
    }

    /**
     * 更新视图
     * 
     * @param step
     * @param data
     */
    public void showStep(int step, Withdraw data) {
        switch (step) {
            case STEP_EDIT:
                // Passes the current intent extras, which loadWallet fills just before this call,
                // so the form gets the latest balance and account. replace drops any fragment
                // already in the container, and commitAllowingStateLoss lets the swap happen even
                // when the network callback arrives after the activity has saved its state.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.cash_container,
                                CashEditFragment.newInstance(getIntent().getExtras()))
                        .commitAllowingStateLoss();
                break;

            case STEP_SURE:
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.cash_container, CashSureFragment.newInstance(data))
                        .commitAllowingStateLoss();
                break;
        }
    }

    /**
     * 加载钱包信息
     */
    private void loadWallet() {
        // The network check comes before the login check, and each returns early, leaving its own
        // status view on screen.
        if (!CommonUtils.isNetworkConnected(this)) {
            // 无网络可用
            emptyState.showNetError();
            return;
        }

        // When requireLogin returns false, loading stops here; the RegisterVo event after login
        // calls loadWallet again.
        if (!CommonUtils.requireLogin(CashActivity.this)) {
            return;
        }
        emptyState.showLoading();
        emptyState.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWallet();
            }
        });
        // Without a session user the loading view stays up and no request is sent.
        if (SessionManager.getInstance().getUserInfo() == null) {
            return;
        }
        int id = SessionManager.getInstance().getUserInfo().getUser_id();
        ApiManager.getInstance().getOrderApi().getWallet(id, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                onWalletLoaded((Wallet) data);
            }

            @Override
            public void onException(String errMsg) {
                super.onException(errMsg);
                emptyState.showFail();
            }

            // A null wallet shows the failure view, whose retry action runs loadWallet again.
            private void onWalletLoaded(Wallet wallet) {

                if (wallet == null) {
                    emptyState.showFail();
                    return;
                } else {
                    emptyState.showContent();
                }

                // 查找类型为0的收款账户
                UserPaymentAccountVo alipay = null;
                if (wallet != null && wallet.getPayment_list() != null
                        && wallet.getPayment_list().size() > 0) {
                    // Takes the first account in list order whose type is 0. If none matches, the
                    // form opens with no account filled in.
                    for (UserPaymentAccountVo payment : wallet.getPayment_list()) {
                        if (payment.getType() == 0) {
                            alipay = payment;
                            break;
                        }
                    }
                }

                // 准备参数
                Bundle bundle = new Bundle();
                // The balance always goes into the bundle, while the account key is added only
                // when an account was found; the edit fragment reads both keys.
                bundle.putSerializable("com.talbenex.xianmao.BUNDLE_AVAILABLE_MONEY", wallet
                        .getMoney_info().getAvailable_money());
                if (alipay != null) {
                    bundle.putSerializable("com.talbenex.xianmao.BUNDLE_DATA", alipay);
                }

                // 进入填写提现信息页
                getIntent().putExtras(bundle);
                // putExtras merges into the existing extras, so a later reload that finds no
                // matching account keeps any account stored earlier under the same key.
                showStep(CashActivity.STEP_EDIT, null);
            }
        });
    }

    @Override
    public void onEvent(RegisterVo registerVo) {
        // 用户登陆，开始加载数据
        loadWallet();
    }

    /**
     * 充值付款完成
     * 
     * @param eventPayFinish
     */
    public void onEvent(EventPayFinish eventPayFinish) {
        // Reloads after a payment finishes, so the rebuilt form shows the updated balance.
        loadWallet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
