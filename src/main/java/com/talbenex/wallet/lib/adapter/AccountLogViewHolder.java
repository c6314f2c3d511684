/*
 * Binds one AccountLogVo to a list row. The constructor inflates the row layout and looks up its
 * five views once, and setData fills them each time the row is bound, with the creation time
 * turned into relative text by CommonUtils.
 */
package com.talbenex.wallet.lib.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.wallet.lib.R;
import com.talbenex.widget.units.CommonUtils;
import com.talbenex.framework.model.AccountLogVo;
import com.belnevio.freeza.image.MagicImageView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class AccountLogViewHolder extends BaseViewHolder<AccountLogVo> {

    private TextView title;
    private TextView date;
    private TextView money;
    private TextView status;
    private MagicImageView icon;

    public AccountLogViewHolder(ViewGroup parent) {
        super(parent, R.layout.wl_account_record_list_item_layout);
        title = (TextView) $(R.id.title);
        date = (TextView) $(R.id.date);
        money = (TextView) $(R.id.money);
        status = (TextView) $(R.id.status);
        // The icon view is found by the platform id android.R.id.icon rather than an id from the
        // library's own R class, so the row layout must declare it under that id.
        icon = (MagicImageView) $(android.R.id.icon);
    }

    @Override
    public void setData(AccountLogVo data) {
        title.setText(data.getTitle());
        date.setText(CommonUtils.formatRelativeTime(data.getCreatetime()));
        money.setText(data.getAmount_text());
        status.setText(data.getSubtitle());
        icon.loadImage(data.getIcon_url());
    }
}
