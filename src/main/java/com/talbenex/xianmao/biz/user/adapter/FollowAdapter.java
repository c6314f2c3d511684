/*
 * Shows a list of users with a follow button on each row, and flips the follow state when that
 * button is tapped. OnCreateViewHolder builds a FollowViewHolder. OnBindViewHolder gives it the
 * row's FollowVo and this adapter as the click listener. The holder stores the FollowVo in the
 * button's tag, and onFollowClick reads it back from there. The new state is applied and redrawn
 * before the follow request goes out. onException puts the captured old value back.
 */
package com.talbenex.xianmao.biz.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.biz.user.adapter.holder.FollowViewHolder;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.FollowVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;

public class FollowAdapter extends RecyclerAdapterBase<FollowVo> implements View.OnClickListener {

    public FollowAdapter(Context context) {
        super(context);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(com.jude.easyrecyclerview.adapter.BaseViewHolder holder, int position) {
        FollowViewHolder followViewHolder = (FollowViewHolder) holder;
        followViewHolder.bind(getItem(position), this);
    }

    @Override
    public void onClick(View v) {
        // Only the follow button is handled; clicks on any other view id do nothing.
        switch (v.getId()) {
            case R.id.btn_follow:
                onFollowClick(v);
                break;
        }
    }

    private void onFollowClick(View v) {
        // When requireLogin returns false, neither the local state nor the server is touched.
        if (CommonUtils.requireLogin(getContext())) {
            // The tag is the FollowVo that FollowViewHolder.bind stored on the button, so the tap
            // changes the bound list item itself.
            final FollowVo followVo = (FollowVo) v.getTag();
            // The old value is captured as final so onException can restore it exactly. With
            // values 0 and 1, ^ 1 flips them: 1 becomes 0, and 0 becomes 1.
            final int isfollowing = followVo.getIsfollowing();
            // Toggle optimistically; restored if the request fails
            followVo.setIsfollowing(isfollowing ^ 1);
            notifyDataSetChanged();
            // The request carries the same flipped value that was just set locally, so the server
            // and the row agree unless the call fails.
            ApiManager.getInstance().getOrderApi().followUser(SessionManager.getInstance().getUserId(),
                    followVo.getUser_id(), isfollowing ^ 1, new WeakContextCallback(getContext()) {
                        @Override
                        public void onDataReceived(Object data) {
                            Integer flag = (Integer) data;
                            handleResult(flag);
                        }

                        @SuppressWarnings("UnusedParameters")
                        public void handleResult(Integer flag) {
                            // Nothing to do
                        }

                        @Override
                        public void onException(String exception) {
                            super.onException(exception);
                            // Rebinding after the restore redraws the button with its previous
                            // label and colours.
                            followVo.setIsfollowing(isfollowing);
                            FollowAdapter.this.notifyDataSetChanged();
                        }
                    });
        }

    }
}
