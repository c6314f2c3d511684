/*
 * Shows one BankVo as a row. The constructor inflates the bank list item layout and finds the
 * image and name views, and setData loads the bank image and sets the name on each bind.
 */
package com.talbenex.wallet.lib.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.wallet.lib.R;
import com.belnevio.freeza.widget.RoundedCornersImage;
import com.talbenex.framework.model.BankVo;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class BankViewHolder extends BaseViewHolder<BankVo> {
    private RoundedCornersImage bankImage;
    private TextView bankName;

    public BankViewHolder(ViewGroup parent) {
        super(parent, R.layout.wl_bank_list_item_layout);
        bankImage = (RoundedCornersImage) $(R.id.bank_img);
        bankName = (TextView) $(R.id.bank_name);
    }

    @Override
    public void setData(BankVo data) {
        bankImage.loadImage(data.getBankImg());
        bankName.setText(data.getBankName());
    }
}
