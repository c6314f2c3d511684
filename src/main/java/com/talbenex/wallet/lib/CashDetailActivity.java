/*
 * Runs the withdrawal order screen: it takes the wallet balance and the account list from its
 * Intent, picks a first account, and then leads the user through entering an amount, checking the
 * password and sending the withdrawal request. onCreate chooses the selected account. The amount
 * field's watcher enables or locks the withdraw-all control against walletBalance, and the cash
 * button checks the input before it opens the password dialog. verifyPassword and requestWithdraw
 * chain two WalletRepository calls; openSuccessPage then stores the account type used in
 * CashTypeStore and hands off to CashSuccessActivity. selectedAccount is the shared state that the
 * selection dialog and onActivityResult replace and that each submit step reads.
 */
package com.talbenex.wallet.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.api.InstanceCache;
import com.talbenex.config.SdkConfig;
import com.talbenex.wallet.lib.api.WalletRepository;
import com.talbenex.wallet.lib.cash.CashTypeStore;
import com.talbenex.wallet.lib.dialog.CashPasswordDialog;
import com.talbenex.wallet.lib.dialog.SelectCashDialog;
import com.belnevio.freeza.widget.RoundedCornersImage;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.framework.model.BankCardListVo;
import com.talbenex.xianmao.framework.model.EmptyResultVo;
import com.talbenex.framework.model.WithDrawResult;
import com.talbenex.framework.model.Withdraw;
import com.talbenex.xianmao.framework.model.WithdrawalsAccountVo;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import rx.Subscriber;

/**
 * 提现订单界面
 */
public class CashDetailActivity extends BaseWidgetActivity implements View.OnClickListener{
    /**
     * Request code for both CardAddActivity launches, from the selection dialog and from the
     * missing-bank-info dialog; onActivityResult handles both results the same way.
     */
    public static final int REQUEST_ADD_CARD = 0x02;

    private RoundedCornersImage bankIcon;
    private TextView bankName;
    private TextView bankCardText;
    private ImageView selectArrow;
    private View selectView;
    private TextView surplusAvailableText;
    private TextView cashTimeText;
    private EditText cashMoneyInput;
    private TextView balanceText;
    private TextView withdrawAllButton;
    private Button cashButton;

    private SelectCashDialog selectDialog;
    private CashPasswordDialog passwordDialog;

    /**
     * Account number and belong value of the current selection, kept in step by onCreate and
     * showSelectedAccount; account goes to SelectCashDialog and accountBelong to
     * CardAddActivity.startWithValue.
     */
    private String account;
    private String accountBelong;
    /**
     * Upper limit for the typed amount; it falls back to 0 when the extra is absent, and then any
     * positive amount is rejected.
     */
    private double walletBalance;
    private BankCardListVo bankCardList;
    private WithdrawalsAccountVo selectedAccount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wl_cash_detail_activity);

        // Read before initViews because initViews prints walletBalance into balanceText; both keys
        // match the extras that PersonalWalletActivity.loadBankCards writes.
        walletBalance = getIntent().getDoubleExtra("com.talbenex.xianmao.BUNDLE_WALLET", 0);
        bankCardList = getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
        initViews();

        // Without an account list there is nothing to withdraw to, so the screen closes at once.
        if (bankCardList == null) {
            finish();
            return;
        }

        if (bankCardList.getWithdrawalsAccountVoList() != null) {
            // With several accounts, the one whose type matches the type stored after the last
            // successful withdrawal is preselected. Example: stored type 1 with accounts of types
            // 0 and 1 selects the type 1 account. If no type matches, selectedAccount stays null,
            // and the first press of the cash button opens the selector.
            if (bankCardList.getWithdrawalsAccountVoList().size() > 1) {
                int defaultType = CashTypeStore.getCashType();

                for (int i = 0; i < bankCardList.getWithdrawalsAccountVoList().size(); i++) {
                    WithdrawalsAccountVo withdrawalsAccountVo = bankCardList.getWithdrawalsAccountVoList().get(i);
                    if (withdrawalsAccountVo.getType() == defaultType) {
                        selectedAccount = withdrawalsAccountVo;
                        break;
                    }
                }

                selectArrow.setVisibility(View.VISIBLE);
                selectView.setOnClickListener(this);
            } else {
                // A single account is always preselected; the selector stays reachable only when
                // that account is type 0.
                selectedAccount = bankCardList.getWithdrawalsAccountVoList().get(0);
                if (selectedAccount.getType() == 0) {
                    selectArrow.setVisibility(View.VISIBLE);
                    selectView.setOnClickListener(this);
                }
            }

            // Same display steps as showSelectedAccount, except that here the surplus line is only
            // ever shown, never hidden.
            if (selectedAccount != null) {
                account = selectedAccount.getAccount();
                accountBelong = selectedAccount.getBelong();

                bankIcon.loadImage(selectedAccount.getIcon());
                bankName.setText(selectedAccount.getBank_name());
                bankCardText.setText(selectedAccount.getBreviary_account());
                if (selectedAccount.getType() == 0) {
                    surplusAvailableText.setVisibility(View.VISIBLE);
                    surplusAvailableText.setText(getString(R.string.label_boss_alipay_surplus_available, String.valueOf(selectedAccount.getSurplus_available())));
                }
            }
        }
    }

    private void initViews() {
        setupToolbar();
        setToolbarTitle(R.string.label_boss_wallet_cash_title);

        bankIcon = (RoundedCornersImage) findViewById(R.id.bank_icon);
        bankName = (TextView) findViewById(R.id.bank_name);
        bankCardText = (TextView) findViewById(R.id.bank_card);
        selectArrow = (ImageView) findViewById(R.id.select_arrow);
        selectView = findViewById(R.id.select_view);
        surplusAvailableText = (TextView) findViewById(R.id.surplus_available);
        cashTimeText = (TextView) findViewById(R.id.cash_time);
        cashMoneyInput = (EditText) findViewById(R.id.cash_money);
        balanceText = (TextView) findViewById(R.id.wallet_ktx);
        withdrawAllButton = (TextView) findViewById(R.id.wallet_qbtx);
        cashButton = (Button) findViewById(R.id.cash_btn);

        //可提现金额
        balanceText.setText(getString(R.string.label_boss_wallet_ktx, String.valueOf(walletBalance)));

        withdrawAllButton.setOnClickListener(this);
        cashButton.setOnClickListener(this);

        // Recomputes the withdraw-all control on every edit: above walletBalance it shows the
        // over-limit text and colour and becomes unclickable; otherwise it is restored. Example:
        // with a balance of 100.0, input 150 locks it and input 80 restores it.
        cashMoneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(cashMoneyInput.getEditableText())) {
                    double inputValue;
                    try {
                        // Text that does not parse, such as a lone ".", counts as 0 and so
                        // restores the normal state.
                        inputValue = Double.valueOf(cashMoneyInput.getEditableText().toString());
                    } catch (NumberFormatException e) {
                        inputValue = 0;
                    }
                    if (inputValue > walletBalance) {
                        withdrawAllButton.setText(R.string.label_boss_wallet_cgxz);
                        withdrawAllButton.setTextColor(Color.parseColor("#F4433E"));
                        withdrawAllButton.setClickable(false);
                        return;
                    }
                }
                withdrawAllButton.setText(R.string.label_boss_wallet_qbtx);
                withdrawAllButton.setTextColor(Color.parseColor("#434342"));
                withdrawAllButton.setClickable(true);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wallet_qbtx) {
            //全部提现
            if (withdrawAllButton.getText().toString().equals(getString(R.string.label_boss_wallet_qbtx))) {
                cashMoneyInput.setText(String.valueOf(walletBalance));
            }
        } else if (v.getId() == R.id.cash_btn) {
            //提现按钮
            //判断提现金额
            if (!isAmount(cashMoneyInput.getEditableText().toString()) ||
                    Double.valueOf(cashMoneyInput.getEditableText().toString()) > walletBalance) {
                // An empty or unreadable amount, or one above the balance, is rejected before any
                // account checks.
                ToastUtils.show(this, R.string.toast_cash_moeny_error);
                return;
            }

            // When no preselection was possible, performClick opens the selector through the
            // listener that onCreate registered for the multi-account case.
            if (selectedAccount == null) {
                selectView.performClick();
                return;
            }

            // A type 1 account must have region, deposit bank, belong and identity card filled in;
            // if any is empty, the user is offered the card form instead of a withdrawal.
            if (selectedAccount.getType() == 1) {
                if (TextUtils.isEmpty(selectedAccount.getRegion()) ||
                        TextUtils.isEmpty(selectedAccount.getBank_deposit()) ||
                        TextUtils.isEmpty(selectedAccount.getBelong()) ||
                        TextUtils.isEmpty(selectedAccount.getIdentity_card())) {
                    showBankInfoError();
                    return;
                }
            }

            //计算金额的向下整合处理
            cashMoneyInput.setText(String.valueOf(floorToCents(Double.valueOf(cashMoneyInput.getEditableText().toString()))));

            //弹出输入支付密码框
            passwordDialog = new CashPasswordDialog(this);
            // By this point the amount field already holds the floored value, so requestWithdraw
            // and openSuccessPage later read the same figure the user saw.
            passwordDialog.setPasswordListener(new CashPasswordDialog.OnPasswordListener() {
                @Override
                public void onPasswordEntered(String password) {
                    if (passwordDialog != null) {
                        passwordDialog.dismiss();
                    }

                    verifyPassword(password);
                }
            });
            passwordDialog.show();
        } else if (v.getId() == R.id.select_view) {
            //选择银行卡或者提现方式
            selectDialog = new SelectCashDialog(this, account);
            selectDialog.setBankCardList(bankCardList);
            selectDialog.setCashSelectListener(new SelectCashDialog.OnCashSelectListener() {
                @Override
                public void onCardSelected(int position) {
                    // position indexes bankCardList's account list directly, so the dialog's rows
                    // must follow that list's order.
                    selectedAccount = bankCardList.getWithdrawalsAccountVoList().get(position);
                    showSelectedAccount();
                }

                @Override
                public void onAddAccountClick() {
                    //添加新银行卡
                    CardAddActivity.startWithValue(CashDetailActivity.this, REQUEST_ADD_CARD, accountBelong);
                }
            });
            selectDialog.show();
        }
    }

    //提示修改银行卡
    private void showBankInfoError() {
        // The positive button reopens CardAddActivity, passing true and the current account; its
        // result comes back through REQUEST_ADD_CARD.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.lable_boss_bank_info_error);
        builder.setPositiveButton(R.string.lable_boss_bank_info_add, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CardAddActivity.startWithAccount(CashDetailActivity.this, REQUEST_ADD_CARD, true, selectedAccount);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });
        builder.show();
    }

    //验证支付密码
    private void verifyPassword(String password) {
        // The password is checked first. Only its onNext starts the withdrawal; an error just
        // shows the message and leaves the screen open for another attempt.
        showLoading();

        addSubscription(InstanceCache.getInstance().get(WalletRepository.class).validatePassword(password)
                .subscribe(new Subscriber<EmptyResultVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                ToastUtils.show(CashDetailActivity.this, e.getMessage());
            }

            @Override
            public void onNext(EmptyResultVo vo) {
                dismissProgressDialog();
                // The account name sent depends on the type: belong for type 0, bank name for type
                // 1. For any other type nothing is sent once the loading indicator is dismissed.
                if (selectedAccount.getType() == 0) {
                    requestWithdraw(selectedAccount.getAccount(), selectedAccount.getBelong(), 0);
                } else if (selectedAccount.getType() == 1) {
                    requestWithdraw(selectedAccount.getAccount(), selectedAccount.getBank_name(), 1);
                }
            }
        }));
    }

    //请求提现接口
    private void requestWithdraw(String account, String accountName, int type) {
        // showLoading is needed again because verifyPassword dismissed the indicator before
        // calling here.
        showLoading();

        Withdraw withdraw = new Withdraw();
        withdraw.setUser_id(SdkConfig.getInstance().getUserId());
        withdraw.setAccount(account);
        withdraw.setAccount_name(accountName);
        // Flooring an already floored value changes nothing: 12.34 stays 12.34.
        withdraw.setAmount(floorToCents(Double.valueOf(cashMoneyInput.getEditableText().toString())));
        withdraw.setType(type);

        addSubscription(InstanceCache.getInstance().get(WalletRepository.class).withdraw(withdraw)
                .subscribe(new Subscriber<WithDrawResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                ToastUtils.show(CashDetailActivity.this, e.getMessage());
            }

            @Override
            public void onNext(WithDrawResult result) {
                dismissProgressDialog();
                openSuccessPage();
            }
        }));
    }

    //跳转提现成功页面
    private void openSuccessPage() {
        // Saving the type here lets onCreate preselect the same kind of account the next time the
        // list has several entries.
        CashTypeStore.setCashType(selectedAccount.getType());

        Intent intent = new Intent(this, CashSuccessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", selectedAccount);
        intent.putExtras(bundle);
        // The amount is read back from the field, which holds the floored value set by the cash
        // button.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_WALLET", Double.valueOf(cashMoneyInput.getEditableText().toString()));
        startActivity(intent);

        // Finishing takes this screen off the back stack, so leaving the success page does not
        // return to an order that was already submitted.
        finish();
    }

    /**
     * Used by the selection dialog and onActivityResult. Unlike onCreate, it hides the surplus
     * line for accounts that are not type 0, so an earlier type 0 selection does not leave it
     * showing.
     */
    private void showSelectedAccount() {
        account = selectedAccount.getAccount();
        accountBelong = selectedAccount.getBelong();

        bankIcon.loadImage(selectedAccount.getIcon());
        bankName.setText(selectedAccount.getBank_name());
        bankCardText.setText(selectedAccount.getBreviary_account());
        if (selectedAccount.getType() == 0) {
            surplusAvailableText.setVisibility(View.VISIBLE);
            surplusAvailableText.setText(getString(R.string.label_boss_alipay_surplus_available, String.valueOf(selectedAccount.getSurplus_available())));
        } else {
            surplusAvailableText.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts any text Double.valueOf parses; empty text throws NumberFormatException and returns
     * false.
     */
    private static boolean isAmount(String text) {
        try {
            Double.valueOf(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    //计算金额向下取整
    private double floorToCents(double moneyInput) {
        // Zero returns early, unchanged.
        if (moneyInput == 0) {
            return 0;
        }
        // US symbols force a '.' decimal point, so parseDouble can read the result in any device
        // locale. Grouping size 0 keeps thousands separators out, and FLOOR drops extra digits
        // instead of rounding. Example: 12.349 formats as "12.34" and returns 12.34; 1234.5
        // formats as "1234.5".
        DecimalFormat df_five = new DecimalFormat();
        df_five.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        df_five.setMaximumFractionDigits(2);
        df_five.setGroupingSize(0);
        df_five.setRoundingMode(RoundingMode.FLOOR);
        return Double.parseDouble(df_five.format(moneyInput));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_ADD_CARD) {
                // This result reuses the BUNDLE_WALLET key to carry the new account object, not a
                // balance as in onCreate.
                WithdrawalsAccountVo accountVo = data.getParcelableExtra("com.talbenex.xianmao.BUNDLE_WALLET");
                if (accountVo != null) {
                    //总账户列表添加新增的账户
                    bankCardList.getWithdrawalsAccountVoList().add(accountVo);
                    //如果新增的是储蓄卡  则清空添加账户图标列表
                    if (accountVo.getType() == 1) {
                        // When a type 1 account is added, the add-account icon list held in
                        // bankCardList is emptied, if it exists.
                        if (bankCardList.getAddAccountIconVoList() != null) {
                            bankCardList.getAddAccountIconVoList().clear();
                        }
                    }
                    //如果选中添加新增账户
                    int key = data.getIntExtra("com.talbenex.xianmao.BUNDLE_KEY", 0);
                    // BUNDLE_KEY 1 makes the new account the selection. Any other value, including
                    // the default 0, only appends it to the list.
                    if (key == 1) {
                        selectedAccount = accountVo;
                        showSelectedAccount();
                    }
                }
            }
        }
    }
}
