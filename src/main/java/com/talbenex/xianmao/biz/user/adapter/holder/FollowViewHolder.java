/*
 * Binds one FollowVo to a follow list row: the avatar with a placeholder, the username, the sold
 * count and a follow button. The button shows one of two styles and hides itself on the signed-in
 * user's own row. The FollowVo is stored in the button's tag, and the click listener passed in is
 * attached, so a tap can find its item.
 */
package com.talbenex.xianmao.biz.user.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.R;
import com.talbenex.framework.model.FollowVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.belnevio.freeza.widget.RoundedCornersImage;

public class FollowViewHolder extends BaseViewHolder<FollowVo> {

    public FollowViewHolder(ViewGroup parent) {
        super(parent, R.layout.follow_list_item_layout);
    }

    public void bind(FollowVo followVo, View.OnClickListener clickListener) {
        super.setData(followVo);

        ((RoundedCornersImage) findView(android.R.id.icon)).loadImageWithPlaceholder(followVo.getAvatar_url(), R.drawable.default_mine_avatar);
        ((TextView) findView(android.R.id.text1)).setText(followVo.getUsername());

        Button button = (Button) findView(R.id.btn_follow);
        // A value of 1 means the user is already followed: the button then offers cancel, with
        // white text on a filled background. Any other value shows the follow label, with the info
        // colour on a hollow background.
        if (followVo.getIsfollowing() == 1) {
            button.setText(getContext().getString(R.string.follow_cancel));
            button.setTextColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.btn_color_info_fill_corner_shape);
        } else {
            button.setText(getContext().getString(R.string.follow_follow));
            button.setTextColor(getContext().getResources().getColor(R.color.color_info));
            button.setBackgroundResource(R.drawable.btn_color_info_hollow_corner_shape);
        }


        // The listener reads this tag to know which item was tapped. FollowAdapter.onFollowClick
        // casts it back to FollowVo.
        button.setTag(followVo);
        button.setOnClickListener(clickListener);
        ((TextView) findView(R.id.count_sold)).setText(String.format(getContext().getString(R.string.follow_sold_count), followVo.getSold_num()));

        UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
        // Both branches set visibility because row views are recycled. A row hidden for the
        // signed-in user must become visible again when it is bound to someone else. With no
        // session user info, the button is always shown.
        if (userInfoVo != null && userInfoVo.getUser_id() == followVo.getUser_id()) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }
    }
}
