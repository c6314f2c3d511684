/*
 * Shows a list of users, each with an avatar, a name, a sold count and a follow button, and lets
 * the viewer flip the follow state from the row. A button click reads the row position from the
 * button's tag, flips the stored state with XOR and calls toggleFollow. toggleFollow updates the
 * item at once, refreshes the list and then asks the order API to follow or unfollow, reverting
 * the item if the request fails. The button is hidden on the signed-in user's own row.
 */
package com.talbenex.xianmao.biz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.FollowVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.widget.RoundedCornersImage;

import java.util.ArrayList;

public class FollowAdapter extends BaseListAdapter<FollowVo> {


    /**
     * 构造函数
     * @param context 上下文对象
     */
    public FollowAdapter(Context context) {
        super(context);
        items = new ArrayList<FollowVo>();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.follow_list_item_layout, parent, false);
        }
        RoundedCornersImage head = (RoundedCornersImage)
                ViewHolderUtil.findViewCached(convertView, android.R.id.icon);
        // A missing or failed avatar falls back to default_mine_avatar.
        head.loadImageWithPlaceholder(items.get(position).getAvatar_url(),
                R.drawable.default_mine_avatar);

        TextView username = (TextView)
                ViewHolderUtil.findViewCached(convertView, android.R.id.text1);
        username.setText(items.get(position).getUsername());

        final Button followButton =(Button)
                ViewHolderUtil.findViewCached(convertView, R.id.btn_follow);
        // Only the value 1 counts as followed and shows the cancel label on a filled button; any
        // other value shows the follow label on a hollow button.
        if (items.get(position).getIsfollowing() == 1)
        {
            followButton.setText(context.getString(R.string.follow_cancel));
            followButton.setTextColor(Color.WHITE);
            followButton.setBackgroundResource(R.drawable.btn_color_info_fill_corner_shape);
        }
        else
        {
            followButton.setText(context.getString(R.string.follow_follow));
            followButton.setTextColor(context.getResources().getColor(R.color.color_info));
            followButton.setBackgroundResource(R.drawable.btn_color_info_hollow_corner_shape);
        }
        // The tag is rewritten on every bind, so a recycled button always carries the position of
        // the row it now shows; the click handler reads the tag back rather than using the
        // captured position.
        followButton.setTag(position);
        followButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int position = (int) followButton.getTag();
                FollowVo followVo = items.get(position);
                int status = followVo.getIsfollowing();
                // XOR with 1 flips the state: 1 becomes 0 (unfollow) and 0 becomes 1 (follow).
                int follow = status ^ 1;
                toggleFollow(followVo.getUser_id(), follow, position);
            }
        });

        TextView soldCount = (TextView)
                ViewHolderUtil.findViewCached(convertView, R.id.count_sold);
        soldCount.setText(String.format(context.getString(R.string.follow_sold_count),
                items.get(position).getSold_num()));

        //隐藏自己的按钮
        UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
        // The row's user id is compared with the signed-in user's id on every bind; when no user
        // is signed in, the button stays visible.
        if (userInfoVo != null && userInfoVo.getUser_id() == items.get(position).getUser_id())
        {
            followButton.setVisibility(View.GONE);
        }
        else
        {
            followButton.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * 设置关注
     * @param targetId
     * @param status
     * @param position
     */
    private void toggleFollow(int targetId, final int status, final int position)
    {
        // Nothing changes unless requireLogin returns true.
        if (CommonUtils.requireLogin(context))
        {
            //先进行置位
            items.get(position).setIsfollowing(status);
            notifyDataSetChanged();
            UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
            if (userInfoVo != null)
            {

                // The signed-in user's id is sent as the follower, and targetId as the user being
                // followed or unfollowed.
                ApiManager.getInstance().getOrderApi().followUser(userInfoVo.getUser_id(), targetId,
                        status, new WeakContextCallback(context)
                        {
                            @Override
                            public void onDataReceived(Object result)
                            {
                                onSuccess((Integer)result);
                            }

                            // Success needs no work, because the new state was already applied.
                            public void onSuccess(Integer data)
                            {
                            }

                            @Override
                            public void onException(String errorMessage)
                            {
                                super.onException(errorMessage);
                                //失败则回滚
                                items.get(position).setIsfollowing(status ^ 1);
                                notifyDataSetChanged();
                            }

                        });
            }

        }
    }
}
