/*
 * Shows the user's available wallet funds and starts a withdrawal. onResume reloads the wallet
 * each time the screen returns and stores the balance in availableMoney. The cash button needs a
 * positive balance and a bound phone; it then loads the account list and either opens
 * CashDetailActivity with the list and balance or offers to add a card. A toolbar menu leads to
 * the transaction records and the bound account list.
 */
package com.talbenex.wallet.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.activity.library.BaseWidgetActivity;
import com.talbenex.api.InstanceCache;
import com.talbenex.config.SdkConfig;
import com.talbenex.wallet.lib.api.WalletRepository;
import com.talbenex.wallet.lib.dialog.BottomMenuDialog;
import com.talbenex.widget.units.CommonUtils;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.framework.model.BankCardListVo;
import com.talbenex.xianmao.framework.model.WalletVo;

import java.math.BigDecimal;

import rx.Subscriber;

/**
 * 个人钱包界面
 */
public class PersonalWalletActivity extends BaseWidgetActivity implements View.OnClickListener{
    private TextView walletNumText;
    private Button cashButton;
    private ImageView toolbarRightImage;

    /**
     * Kept as a field so the item listener can dismiss it after a choice.
     */
    private BottomMenuDialog menuDialog;

    //可用资金
    private BigDecimal availableMoney;

    /**
     * Opens the wallet with no extras; everything it shows is fetched in onResume.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalWalletActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wl_personal_wallet_activity);
        initViews();
    }

    private void initViews() {
        setupToolbar();
        setToolbarTitle(R.string.label_boss_mine_wallet);

        walletNumText = (TextView) findViewById(R.id.wallet_num);
        cashButton = (Button) findViewById(R.id.cash_btn);
        toolbarRightImage = (ImageView) findViewById(R.id.toolbar_right_img);
        toolbarRightImage.setVisibility(View.VISIBLE);
        toolbarRightImage.setImageResource(R.mipmap.title_right_more_black);
        toolbarRightImage.setOnClickListener(this);

        cashButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // availableMoney stays null until the first wallet load succeeds. A press before then, or
        // with a zero or negative balance, only shows the empty-wallet notice. Otherwise the
        // account list loads only when CommonUtils.checkPhoneBound returns true.
        if (v.getId() == R.id.cash_btn) {
            //钱包体现按钮
            if (availableMoney == null || availableMoney.compareTo(new BigDecimal(0)) <= 0) {
                //可用资金小于等于0
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.label_boss_wallet_zero);
                builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                });
                builder.show();
            } else if (CommonUtils.checkPhoneBound(this, null)){
                //绑定了手机号码
                //加载银行卡列表
                loadBankCards();
            }
        } else if (v.getId() == R.id.toolbar_right_img) {
            menuDialog = new BottomMenuDialog(this);
            menuDialog.setItems(getResources().getStringArray(R.array.wallet_bottom_menu));
            menuDialog.setOnItemSelectListener(new BottomMenuDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(int position) {
                    // Positions follow the wallet_bottom_menu string array: 0 opens transaction
                    // records, 1 the account list. The dialog is dismissed for any position.
                    switch (position) {
                        case 0:
                            //交易记录
                            startActivity(new Intent(PersonalWalletActivity.this, WalletDetailActivity.class));
                            break;
                        case 1:
                            //绑定账号
                            startActivity(new Intent(PersonalWalletActivity.this, CardListActivity.class));
                            break;
                    }

                    if (menuDialog != null) {
                        menuDialog.dismiss();
                    }
                }
            });
            menuDialog.show();
        }
    }

    //获取钱包信息
    private void loadWalletInfo() {
        // Runs from onResume, so the balance is fetched again whenever the screen comes back, for
        // example after CashDetailActivity finishes a withdrawal and closes.
        showLoading();

        addSubscription(InstanceCache.getInstance().get(WalletRepository.class).getWallet(SdkConfig.getInstance().getUserId())
                .subscribe(new Subscriber<WalletVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the previous availableMoney is kept, so the cash button works from
                // the last loaded balance.
                dismissProgressDialog();
                ToastUtils.show(PersonalWalletActivity.this, e.getMessage());
            }

            @Override
            public void onNext(WalletVo vo) {
                dismissProgressDialog();
                // A null response leaves both the stored balance and the label unchanged.
                if (vo != null) {
                    availableMoney = vo.getMoney_info().getAvailable_money();
                    // Rounding is half-up, so 12.345 displays as 12.35.
                    // availableMoney itself keeps its full precision.
                    walletNumText.setText(String.valueOf(availableMoney.setScale(2, BigDecimal.ROUND_HALF_UP)));
                }
            }
        }));
    }

    //加载银行卡列表
    private void loadBankCards() {
        // Failure only dismisses the loading indicator: no message appears and nothing opens.
        showLoading();

        addSubscription(InstanceCache.getInstance().get(WalletRepository.class).getAccountList()
                .subscribe(new Subscriber<BankCardListVo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onNext(BankCardListVo vo) {
                dismissProgressDialog();

                if (vo != null) {
                    // Only a non-empty list opens the withdrawal screen, which reads the first
                    // entry when there is a single account. An empty or null list offers to add a
                    // card instead. availableMoney is sent as a double because CashDetailActivity
                    // reads it with getDoubleExtra.
                    if (vo.getWithdrawalsAccountVoList() != null && vo.getWithdrawalsAccountVoList().size() > 0) {
                        Intent intent = new Intent(PersonalWalletActivity.this, CashDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", vo);
                        intent.putExtras(bundle);
                        intent.putExtra("com.talbenex.xianmao.BUNDLE_WALLET", availableMoney.doubleValue());
                        startActivity(intent);
                    } else {
                        showNoCardDialog();
                    }
                }
            }
        }));
    }

    //弹出确认框
    private void showNoCardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.label_boss_wallet_tjyhk);
        builder.setPositiveButton(R.string.label_boss_wallet_add_card, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Started without a request code, so a new card is picked up only by the next
                // account-list load on a later cash button press.
                startActivity(new Intent(PersonalWalletActivity.this, CardAddActivity.class));
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        });
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadWalletInfo();
    }
}
