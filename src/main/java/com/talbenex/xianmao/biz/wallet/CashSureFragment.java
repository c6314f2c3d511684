/*
 * Confirm step of a withdrawal: it shows the account and account name of a Withdraw passed in,
 * then submits it. newInstance stores the Withdraw in the arguments Bundle under a fixed key, and
 * onCreateView reads it back before building the views. The confirm button sends a new Withdraw
 * wrapping the passed one to the order API. A non-null result saves the account details in shared
 * preferences under keys built from the session phone, shows the server message and posts
 * EventPayFinish on the default EventBus. The change link tells the hosting CashActivity to go
 * back to step 0.
 */
package com.talbenex.xianmao.biz.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.framework.model.WithDrawResult;
import com.talbenex.framework.model.Withdraw;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.belnevio.freeza.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class CashSureFragment extends AdBaseFragment {
    private TextView accountView = null;
    private TextView nameView = null;
    /**
     * Null when the fragment was created without a Withdraw; then no account info is shown and the
     * confirm button does nothing.
     */
    private Withdraw withdraw = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cash_sure_fragment_layout, container, false);
        // Must run before initViews, because showAccountInfo inside it reads withdraw.
        loadWithdrawArgs();
        initViews(v);
        return v;
    }

    public static CashSureFragment newInstance(Withdraw withdraw) {
        CashSureFragment f = new CashSureFragment();

        if (withdraw != null) {
            Bundle b = new Bundle();
            // This key must match the one read in loadWithdrawArgs. No Bundle is set at all for a
            // null withdraw, so getArguments returns null there.
            b.putParcelable("com.talbenex.xianmao.BUNDLE_WITHDRAW", withdraw);
            f.setArguments(b);
        }

        return f;
    }

    private void loadWithdrawArgs() {
        Bundle args = getArguments();
        if (args != null) {
            this.withdraw = args.getParcelable("com.talbenex.xianmao.BUNDLE_WITHDRAW");
        }
    }

    private void initViews(View v) {
        accountView = (TextView) v.findViewById(R.id.cash_account);
        nameView = (TextView) v.findViewById(R.id.cash_name);

        Button payButton = (Button) v.findViewById(R.id.cash_sure);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmWithdraw();
            }

            private void confirmWithdraw() {
                if (withdraw != null) {
                    // The analytics event is recorded only when there is a Withdraw to submit.
                    MobclickAgent.onEvent(context, "click_withdrawals");
                    submitWithdraw();
                }
            }
        });

        TextView changeView = (TextView) v.findViewById(R.id.cash_change);
        changeView.setOnClickListener(new View.OnClickListener() {

            // Casts the host to CashActivity, so hosting this fragment in any other activity
            // throws ClassCastException on this click.
            @Override
            public void onClick(View v) {
                ((CashActivity) getActivity()).showStep(0, null);
            }
        });

        showAccountInfo();
    }

    private void submitWithdraw() {
        Withdraw request = new Withdraw();
        // The argument is sent wrapped inside a fresh Withdraw through setWithdraw, not sent
        // itself.
        request.setWithdraw(this.withdraw);

        ApiManager.getInstance().getOrderApi().withdraw(request,
                new WeakContextCallback(getActivity()) {

                    @Override
                    public void onDataReceived(Object data) {
                        onResultReceived((WithDrawResult) data);
                    }

                    public void onResultReceived(WithDrawResult dataResult) {
                        // A null result saves nothing and posts no event. Failures go to
                        // WeakContextCallback's own onException, since it is not overridden here.
                        if (dataResult != null) {
                            saveAccountInfo();
                            ToastUtils.show(getActivity(), dataResult.getMessage());
                            EventBus.getDefault().post(new EventPayFinish());
                        }
                    }
                });
    }

    private void saveAccountInfo() {
        String phone = SessionManager.getInstance().getPhone();
        if (!TextUtils.isEmpty(phone)) {
            // Keys are prefixed with the session phone so each login keeps its own saved account;
            // for phone "555" the keys are "555_SP_W_ACCOUNT" and "555_SP_W_ACCOUNT_NAME". Nothing
            // is saved when the phone is empty.
            String accountKey = phone + "_SP_W_ACCOUNT";
            String accountNameKey = phone + "_SP_W_ACCOUNT_NAME";
            SharedPrefs.putString(accountKey, withdraw.getAccount());
            SharedPrefs.putString(accountNameKey, withdraw.getAccount_name());
        }
    }

    private void showAccountInfo() {
        if (this.withdraw != null) {
            accountView.setText(String.format(getString(R.string.cash_account),
                    this.withdraw.getAccount()));

            nameView.setText(String.format(getString(R.string.cash_name),
                    this.withdraw.getAccount_name()));
        }
    }

}
