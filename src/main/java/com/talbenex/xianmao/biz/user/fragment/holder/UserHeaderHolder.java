/*
 * Fills a profile header that is not a list row. The constructor finds the avatar and the fans and
 * follow counters in the given view. bindUserInfo writes the counts through formatted strings and
 * loads the avatar with a default placeholder.
 */
package com.talbenex.xianmao.biz.user.fragment.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.belnevio.freeza.image.MagicImageView;

public class UserHeaderHolder {
    private Context context;
    private TextView fansCount;
    private TextView followCount;
    private MagicImageView avatar;

    /**
     * The context is kept only to resolve strings in bindUserInfo.
     */
    public UserHeaderHolder(Context context, View itemView) {
        this.context = context;

        this.avatar = (MagicImageView) itemView.findViewById(R.id.mine_avatar);
        this.fansCount = (TextView) itemView.findViewById(R.id.user_fans_count);
        this.followCount = (TextView) itemView.findViewById(R.id.user_follow_count);
    }

    public void bindUserInfo(UserInfoVo userInfo) {
        fansCount.setText(getContext().getString(R.string.mine_fans, userInfo.getFans_num()));
        followCount.setText(getContext().getString(R.string.mine_follow, userInfo.getFollow_num()));
        avatar.loadImageWithPlaceholder(userInfo.getAvatar_url(), R.drawable.default_mine_avatar);
    }

    private Context getContext() {
        return context;
    }

}
