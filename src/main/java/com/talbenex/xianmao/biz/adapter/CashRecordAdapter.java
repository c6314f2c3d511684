/*
 * Lists withdrawal records, one row per WithDrawalsVo held in a fresh ArrayList, each showing the
 * date, the amount, the status message and a title and icon chosen by record type.
 */
package com.talbenex.xianmao.biz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.WithDrawalsVo;
import com.talbenex.xianmao.utils.CommonUtils;

import java.util.ArrayList;

public class CashRecordAdapter extends BaseListAdapter<WithDrawalsVo> {

    private String[] statusNames = null;

    /**
     * 构造函数
     * @param context 上下文对象
     */
    public CashRecordAdapter(Context context) {
        super(context);
        items = new ArrayList<>();
        statusNames = context.getResources().getStringArray(R.array.cash_record_status);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0 ;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A layout is inflated only when there is no view to recycle, and ViewHolderUtil
            // caches the child lookups on that view's tag.
            convertView = inflater.inflate(R.layout.cash_record_list_item_layout, parent, false);
        }
        ImageView icon=(ImageView)ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
        TextView title=(TextView)ViewHolderUtil.findViewCached(convertView, R.id.title);
        TextView date=(TextView)ViewHolderUtil.findViewCached(convertView, R.id.date);
        // Every field is read from items by position, since getItem here returns null.
        date.setText(CommonUtils.formatRelativeTime(items.get(position).getCreate_time()));
        TextView money=(TextView)ViewHolderUtil.findViewCached(convertView, R.id.money);
        // The amount is shown as a debit, with a minus sign placed before its string form, so 50
        // appears as "-50".
        money.setText("-"+String.valueOf(items.get(position).getAmount()));
        TextView status=(TextView)ViewHolderUtil.findViewCached(convertView, R.id.status);
        status.setText(items.get(position).getMessage());
        // Type 0 gets the wallet record title and the record_alipay icon; every other type gets
        // the second title and the default avatar icon.
        if(items.get(position).getType() == 0){
            title.setText(context.getString(R.string.wallet_record_item_title));
            icon.setImageResource(R.drawable.record_alipay);
        }else{
            icon.setImageResource(R.drawable.default_mine_avatar);
            title.setText(context.getString(R.string.wallet_record_item_title_1));
        }
        return convertView;
    }
}
