/*
 * Binds one WithdrawalsAccountVo to a bank card row: the three views are found once in the
 * constructor, and setData writes the icon, bank name and breviary account text each time the row
 * is bound.
 */
package com.talbenex.wallet.lib.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.wallet.lib.R;
import com.belnevio.freeza.widget.RoundedCornersImage;
import com.talbenex.xianmao.framework.model.WithdrawalsAccountVo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class WithdrawalsAccountViewHolder extends BaseViewHolder<WithdrawalsAccountVo>{

    private RoundedCornersImage bankIcon;
    private TextView bankName;
    private TextView bankCard;

    public WithdrawalsAccountViewHolder(ViewGroup parent) {
        super(parent, R.layout.wl_bank_card_item);
        bankIcon = (RoundedCornersImage) $(R.id.bank_icon);
        bankName = (TextView) $(R.id.bank_name);
        bankCard = (TextView) $(R.id.bank_card);
    }

    @Override
    public void setData(WithdrawalsAccountVo data) {
        // Unlike the rows in SelectCardAdapter, this row has no check mark and no surplus line, so
        // the item's type and account are not read here.
        bankIcon.loadImageWithDrawable(data.getIcon(), null);
        bankName.setText(data.getBank_name());
        bankCard.setText(data.getBreviary_account());
    }
}
