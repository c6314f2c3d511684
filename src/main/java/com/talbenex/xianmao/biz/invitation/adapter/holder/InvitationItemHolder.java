/*
 * Binds one row of the invitation list: the referred user's avatar with a default placeholder, the
 * user's name, the action type, a relative time and the reward money.
 */
package com.talbenex.xianmao.biz.invitation.adapter.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.invitation.InvitationItem;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.image.MagicImageView;

public class InvitationItemHolder extends BaseViewHolder<InvitationItem> {

    public InvitationItemHolder(ViewGroup parent) {
        super(parent, R.layout.invitation_person_layout);
    }

    @Override
    public void setData(InvitationItem item) {
        super.setData(item);
        MagicImageView icon = (MagicImageView) findView(R.id.icon);
        TextView name = (TextView) findView(R.id.name);
        TextView action = (TextView) findView(R.id.action);
        TextView date = (TextView) findView(R.id.date);
        TextView money = (TextView) findView(R.id.money);
        icon.loadImageWithPlaceholder(item.getRefUserAvatar(), R.drawable.default_mine_avatar);
        action.setText(item.getTypeName());
        name.setText(item.getRefUsername());
        // The time is shown relative to now through CommonUtils, not as a fixed date.
        date.setText(CommonUtils.formatRelativeTime(item.getTime()));
        // The reward is cast to int before it goes into the invitation_money string, so 3.99 shows
        // as 3.
        money.setText(getContext().getString(R.string.invitation_money, (int) item.getRewardMoney()));
    }
}
