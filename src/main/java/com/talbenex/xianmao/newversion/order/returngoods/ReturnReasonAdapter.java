/*
 * Binds each system dictionary entry to an item_reason row by putting the entry's value into the
 * tv_reason text view.
 */
package com.talbenex.xianmao.newversion.order.returngoods;

import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.sys.SystermDictList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReturnReasonAdapter extends BaseQuickAdapter<SystermDictList.ListBean, BaseViewHolder> {

    public ReturnReasonAdapter(List<SystermDictList.ListBean> data) {
        super(R.layout.item_reason, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystermDictList.ListBean listBean) {

        // A null entry leaves the row as inflated. Any exception from the lookup or the cast is
        // printed rather than thrown, so one bad row does not stop the list.
        if (listBean != null) {
            try {
                TextView tvReason = (TextView) helper.itemView.findViewById(R.id.tv_reason);
                tvReason.setText(listBean.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
