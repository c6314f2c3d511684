/*
 * View holder for a user profile header with follow and chat buttons. setData fills the name, fan
 * and sold counts and the summary, and stores the bound user as the tag of both buttons. Clicks go
 * through onClick, which reads that tag. Follow sends a follow or unfollow request and updates the
 * button and fan count on success. Chat opens a conversation and shows a progress dialog
 * meanwhile. Both buttons are hidden when the bound user is the logged-in user.
 */
package com.talbenex.xianmao.biz.user.fragment.holder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserDetailHeaderHolder extends BaseViewHolder<UserInfoVo> implements View.OnClickListener {
    /**
     * Created in onPre when null and set back to null in onPost, so a later chat builds a new
     * dialog.
     */
    private ProgressDialog loadingDialog;

    private Button followButton;
    private Button chatButton;

    private TextView nameText;

    private TextView fansText;
    private TextView soldText;

    private TextView descText;

    public UserDetailHeaderHolder(ViewGroup parent) {
        super(parent, R.layout.user_detail_avatar_header_layout);

        followButton = $(R.id.follow);

        chatButton = $(R.id.chat);

        nameText = $(R.id.name);

        fansText = $(R.id.count_fans);
        soldText = $(R.id.count_sold);

        descText = $(R.id.user_desc);

        followButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
    }

    @Override
    public void setData(UserInfoVo itemInfo) {
        super.setData(itemInfo);
        // A null user leaves every view as it was before.
        if (itemInfo != null) {
            if (itemInfo != null && itemInfo.getIsfollowing() == 1) {
                followButton.setText(R.string.user_followed);
            } else {
                followButton.setText(R.string.person_follow);
            }

            // The tag is how the click handlers get the user, so it must be set before any click.
            followButton.setTag(itemInfo);
            chatButton.setTag(itemInfo);

            // 加载用户信息
            if (itemInfo != null) {
                nameText.setText(itemInfo.getUsername());
                updateFansCount(itemInfo);
                soldText.setText(String.valueOf(itemInfo.getSold_num()));
                if (TextUtils.isEmpty(itemInfo.getSummary())) {
                    descText.setText(R.string.user_desc_null);
                } else {
                    descText.setText(itemInfo.getSummary());
                }
            }

            // Compares the session user id with the bound user's id; on the user's own profile,
            // neither follow nor chat is offered.
            if (SessionManager.getInstance().getUserId() == itemInfo.getUser_id()) {
                followButton.setVisibility(View.GONE);
                chatButton.setVisibility(View.GONE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                chatButton.setVisibility(View.VISIBLE);
            }
        }
    }


    private void updateFansCount(UserInfoVo userInfo) {
        fansText.setText(String.valueOf(userInfo.getFans_num()));
    }

    /**
     * 关注或取消关注用户
     */
    private void toggleFollow(final View view) {
        if (!CommonUtils.requireLogin(getContext())) {
            return;
        }

        final UserInfoVo user = (UserInfoVo) view.getTag();
        if (user == null) {
            return;
        }

        // The button stays disabled until the result or exception callback runs, so repeated taps
        // cannot send a second request.
        view.setEnabled(false);

        // Captured before the request, so the callback flips the state relative to the request it
        // sent: following sends 0 and not following sends 1.
        final boolean wasFollowing = user.getIsfollowing() == 1;
        ApiManager.getInstance().getOrderApi().followUser(
                SessionManager.getInstance().getUserId(),
                user.getUser_id(),
                wasFollowing ? 0 : 1,
                new WeakContextCallback(getContext()) {
                    @Override
                    public void onDataReceived(Object data) {
                        onFollowResult((Integer) data);
                    }


                    public void onFollowResult(Integer data) {
                        // A non-negative result counts as success. Otherwise the follow state,
                        // label and count stay unchanged, and only the button is re-enabled.
                        if (data >= 0) {
                            user.setIsfollowing(wasFollowing ? 0 : 1);
                            if (wasFollowing) {
                                ((Button) view).setText(getContext().getString(R.string.person_follow));
                            } else {
                                ((Button) view).setText(getContext().getString(R.string.user_followed));
                            }
                            if (user != null) {
                                if (!wasFollowing) {
                                    // Example: 5 fans become 6 on follow, while on unfollow a
                                    // count of 0 stays 0 instead of going to -1.
                                    user.setFans_num(user.getFans_num() + 1);
                                } else {
                                    int fansNum = user.getFans_num() - 1;
                                    user.setFans_num(fansNum >= 0 ? fansNum : 0);
                                }
                                // The new count is stored on the tagged user object as well as
                                // shown.
                                updateFansCount(user);
                            }
                        }
                        view.setEnabled(true);
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        view.setEnabled(true);
                    }
                }
        );
    }

    public static final String ACTION_FRONT = "ACTION_FRONT";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow:
                toggleFollow(v);
                break;
            case R.id.chat:
                startChat(v);
                break;
            // Sends the local ACTION_FRONT broadcast only when the clicked view is tagged with the
            // logged-in user.
            case android.R.id.icon:
                UserInfoVo userInfo = (UserInfoVo) v.getTag();
                if (userInfo != null && SessionManager.getInstance().getUserId() == userInfo.getUser_id()) {
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent(ACTION_FRONT));
                }
                break;
            default:
                break;
        }
    }

    private void startChat(View v) {
        if (!CommonUtils.requireLogin(getContext())) {
            return;
        }

        // The chat target comes from the button tag set in setData.
        final UserInfoVo userInfo = (UserInfoVo) v.getTag();
        if (userInfo == null) {
            return;
        }

        HxManager.getInstance().chat(getContext(),
                userInfo.getUser_id(),
                new HxManager.OnChatListener() {

                    @Override
                    public void onPre() {
                        // Reuses an existing dialog and shows it only if it is not already on
                        // screen.
                        if (loadingDialog == null) {
                            loadingDialog = new ProgressDialog(
                                    getContext());
                            loadingDialog.show();
                        } else {
                            if (!loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onPost(EmUserVo emUserInfo) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Cleared even when the dialog was not showing, so the next chat creates a
                        // new one.
                        loadingDialog = null;
                    }
                });
    }
}
