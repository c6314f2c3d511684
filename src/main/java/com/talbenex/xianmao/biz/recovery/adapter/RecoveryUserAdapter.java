/*
 * Binds users to rows that show an avatar, username and recovery count. Taps on each row's bid
 * button go to an optional listener as the row position. getView writes the position into the
 * button's tag on each bind and onClick reads it back, so a recycled row reports the position it
 * currently shows. Taps are ignored while no listener is set.
 */
package com.talbenex.xianmao.biz.recovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.framework.model.recovery.RecoveryUserVo;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * 发起竞拍我的列表Adapter
 */
public class RecoveryUserAdapter extends BaseListAdapter<RecoveryUserVo> implements View.OnClickListener {
    /**
     * Receives the adapter position of the row whose bid button was tapped.
     */
    public interface OnUserBidClickListener {
        void onBidClick(int position);
    }
    private OnUserBidClickListener listener;
    public void setListener(OnUserBidClickListener l) {
        this.listener = l;
    }

    public RecoveryUserAdapter(final Context context) {
        super(context);
        // Starts with an empty, non-null list of users.
        this.items = new ArrayList<RecoveryUserVo>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.recovery_user_item_layout, parent, false);
        }
        MagicImageView img =  (MagicImageView) ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
        TextView username = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.username);
        TextView recoveryNum = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.recovery_num);
        // The default avatar drawable shows while the avatar loads.
        img.loadImageWithPlaceholder(items.get(position).getAvatar(), R.drawable.default_mine_avatar);
        username.setText(this.items.get(position).getUsername());
        // The user's recovery count is formatted into the bid count resource string.
        String recoveryNumStr = context.getString(R.string.recovery_bid_num,
                this.items.get(position).getRecoveryNum());
        recoveryNum.setText(recoveryNumStr);

        View  bidBtn = ViewHolderUtil.findViewCached(convertView, R.id.bid_button);
        // The position is re-tagged on every bind because recycled buttons would otherwise report
        // their old row.
        bidBtn.setTag(position);
        bidBtn.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bid_button: //竞拍按钮
                // Because of the null check, taps made before setListener is called do nothing.
                if (listener != null) {
                    listener.onBidClick((Integer) v.getTag());
                }
                break;
        }
    }
}
