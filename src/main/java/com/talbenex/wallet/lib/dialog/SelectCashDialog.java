/*
 * Offers a full-screen sheet for choosing a cash-out account, filled when show runs from a
 * BankCardListVo set beforehand. Existing accounts are listed through SelectCardAdapter, built
 * with the cash type passed to the constructor. An optional add-account row is taken from the
 * first entry of the add-icon list. Tapping an account or the add row reports through
 * OnCashSelectListener and closes the sheet. An account of type 0 with zero available funds is
 * refused with a toast instead.
 */
package com.talbenex.wallet.lib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talbenex.wallet.lib.R;
import com.talbenex.wallet.lib.adapter.SelectCardAdapter;
import com.talbenex.xianmao.widget.NoScrollListView;
import com.belnevio.freeza.widget.RoundedCornersImage;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.framework.model.AddAccountIconVo;
import com.talbenex.xianmao.framework.model.BankCardListVo;
import com.talbenex.xianmao.framework.model.WithdrawalsAccountVo;

/**
 *
 * 提现方式选择
 */
public class SelectCashDialog extends WalletBaseDialog {

    private String cashType;

    /**
     * Must be set before show; the list and the add row are filled only there.
     */
    private BankCardListVo bankCardList;

    private NoScrollListView cardList;

    private SelectCardAdapter cardAdapter;

    private RoundedCornersImage addIcon;
    private TextView addInfo;
    private TextView addName;
    private OnCashSelectListener cashSelectListener;

    private View dialogBackground;
    private View addView;

    public void setCashSelectListener(OnCashSelectListener cashSelectListener) {
        this.cashSelectListener = cashSelectListener;
    }

    public void setBankCardList(BankCardListVo bankCardList) {
        this.bankCardList = bankCardList;
    }

    public SelectCashDialog(Context context, String cashType) {
        super(context, R.style.Base_Dialog);
        this.cashType = cashType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.wl_select_cash_dialog);
        // The window takes the whole screen, clear: dialog_bg is the backdrop above the sheet.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogBackground = findViewById(R.id.dialog_bg);
        dialogBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        addView = findViewById(R.id.add_view);
        addIcon = (RoundedCornersImage) findViewById(R.id.add_icon);
        addName = (TextView) findViewById(R.id.add_name);
        addInfo = (TextView) findViewById(R.id.add_info);

        cardList = (NoScrollListView) findViewById(R.id.card_list);

        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // cardAdapter is set whenever the list has rows, since show assigns it together
                // with the list's adapter.
                WithdrawalsAccountVo vo = cardAdapter.getItemAt(position);
                // Example: type 0 with a surplus of 0.00 gives a toast and the sheet stays open;
                // the same type with 5.00, or any other type, passes through.
                if( vo.getType() == 0 && vo.getSurplus_available().doubleValue() == 0d ){

                    ToastUtils.show(getContext(), getContext().getString(R.string.toast_cash_alipay_null,
                            getContext().getString(R.string.label_boss_alipay_title)));

                }else {

                    if (cashSelectListener != null) {
                        // The position is the adapter index; the caller maps it back through its
                        // own copy of the list.
                        cashSelectListener.onCardSelected(position);
                    }
                    dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        // Called first because the first show runs onCreate, and the views below do not exist
        // before that.
        super.show();

        // With a null card list nothing is filled, and the add row keeps the visibility set in its
        // layout.
        if( bankCardList != null ){
            if( bankCardList.getWithdrawalsAccountVoList() != null
                    && bankCardList.getWithdrawalsAccountVoList().size() > 0 ){

                cardAdapter = new SelectCardAdapter(getContext(), cashType);
                cardAdapter.appendItems(bankCardList.getWithdrawalsAccountVoList());
                cardList.setAdapter(cardAdapter);
            }

            if( bankCardList.getAddAccountIconVoList() != null && bankCardList.getAddAccountIconVoList().size() > 0 ){
                // Only the first entry is used, and only type 1 shows the add row; any other type
                // hides it.
                AddAccountIconVo addAccountIcon = bankCardList.getAddAccountIconVoList().get(0);
                if( addAccountIcon.getType() == 1 ){
                    addView.setVisibility(View.VISIBLE);
                    addIcon.loadImage(addAccountIcon.getIcon());
                    addName.setText(addAccountIcon.getName());
                    addInfo.setText(addAccountIcon.getCaption());
                    addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a listener the tap does nothing and the sheet stays open.
                            if( cashSelectListener != null ){
                                cashSelectListener.onAddAccountClick();
                                dismiss();
                            }
                        }
                    });
                }else {
                    addView.setVisibility(View.GONE);
                }
            }else {
                addView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onConfirm() {

    }

    public interface OnCashSelectListener{

        void onCardSelected(int position);

        void onAddAccountClick();
    }
}
