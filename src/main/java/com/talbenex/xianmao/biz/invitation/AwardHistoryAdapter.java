/*
 * Shows a list of reward records: each row holds the record's username, its type description and
 * its reward money, and reuses a recycled row view when the list passes one in.
 */
package com.talbenex.xianmao.biz.invitation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.framework.model.RewardRecord;

import java.util.ArrayList;

@Deprecated
public class AwardHistoryAdapter extends BaseListAdapter<RewardRecord> {
    public AwardHistoryAdapter(Context context) {
        super(context);
        // Starts with an empty record list, so the adapter draws no rows until records are added.
        items = new ArrayList<RewardRecord>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.invitation_history_item_layout, parent, false);
        }
        TextView code = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.code);
        TextView type = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.type);
        TextView money = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.money);
        RewardRecord rewardRecord = items.get(position);
        code.setText(rewardRecord.getUsername());
        type.setText(rewardRecord.getType_desc());
        // Always shows two decimals, so 12.5 becomes 12.50. The decimal mark follows the device's
        // default locale.
        money.setText(String.format("%.2f", rewardRecord.getReward_money()));
        return convertView;
    }
}
