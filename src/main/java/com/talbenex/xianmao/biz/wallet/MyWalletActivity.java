/*
 * Wallet screen showing the available balance with a rising-number animation, plus links to the
 * account records, recharge and cash screens. loadWallet checks the network and the login, puts
 * the status view into loading with a retry hook, then fetches the wallet for the session user. It
 * runs at creation and again on each RegisterVo or RechargeEvent from EventBus. A recharge
 * finished in MyRechargeActivity therefore refreshes the balance here. The registration in
 * onCreate is undone in onDestroy.
 */
package com.talbenex.xianmao.biz.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.RechargeEvent;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.Wallet;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.RiseNumberTextView;
import com.talbenex.xianmao.widget.StatusViewHelper;

import de.greenrobot.event.EventBus;

public class MyWalletActivity extends AdBaseActivity implements View.OnClickListener {

    private RiseNumberTextView balanceView;
    private StatusViewHelper<ViewGroup> emptyLayout = null;//异常界面

    public static void start(Context context){
        Intent intent = new Intent(context, MyWalletActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_wallet_activity);

        // Registers at default priority; RechargeEvent reaches this screen through that
        // registration.
        EventBus.getDefault().register(this);

        initViews();
        loadWallet();
    }

    private void initViews() {
        setActionBarTitle(getString(R.string.wallet_talbenex_title));
        ImageButton imageButton = (ImageButton) findViewById(R.id.ab_button);
        imageButton.setImageResource(R.drawable.menu_more_icon);
        imageButton.setOnClickListener(this);
        imageButton.setVisibility(View.VISIBLE);
        findViewById(R.id.back).setOnClickListener(this);

        balanceView = (RiseNumberTextView) findViewById(R.id.balance_text);

        emptyLayout = new StatusViewHelper<>(this, (ViewGroup) findViewById(R.id.empty_layout_parent));
    }


    private void loadWallet() {
        // Offline, only the network-error state is shown and the retry listener is not set on this
        // path.
        if (!CommonUtils.isNetworkConnected(this))
            emptyLayout.showNetError();
        else {
            // When the user is not logged in, the method returns before any status change or
            // request.
            if (!CommonUtils.requireLogin(this)) return;
            emptyLayout.showLoading();
            // The retry listener runs the whole method again, network and login checks included.
            emptyLayout.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadWallet();
                }
            });
            // Without user info no request is sent, and the status view stays in the loading state
            // set above.
            if (SessionManager.getInstance().getUserInfo() != null) {
                int uid = SessionManager.getInstance().getUserInfo().getUser_id();
                ApiManager.getInstance().getOrderApi().getWallet(uid, new WeakContextCallback(this) {
                    @Override
                    public void onDataReceived(Object data) {
                        onWalletReceived((Wallet) data);
                    }

                    public void onWalletReceived(Wallet wallet) {
                        if (wallet == null)
                            emptyLayout.showFail();
                        else {
                            emptyLayout.showContent();
                            // Shows the available money from the wallet's money info, converted to
                            // double for the animation.
                            balanceView.animateTo(wallet.getMoney_info().getAvailable_money().doubleValue());
                        }
                    }

                    @Override
                    public void onException(String exception) {
                        super.onException(exception);
                        emptyLayout.showFail();
                    }
                });
            }
        }
    }

    //用户信息改变(注册&登陆)
    @Override
    public void onEvent(RegisterVo reg) {
        // Runs after a register or login so the balance matches the new user.
        loadWallet();
    }

    //充值完成
    public void onEvent(RechargeEvent rechargeEvent) {
        loadWallet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ab_button:
                // The top-right menu button opens the account record list.
                ActivityNavigator.startActivity(MyWalletActivity.this, AccountRecordActivity.class);
                break;
            case R.id.recharge_btn:
                MyRechargeActivity.start(MyWalletActivity.this);
                break;
            case R.id.cash_btn:
                CashActivity.start(MyWalletActivity.this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register in onCreate, so events stop reaching this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
