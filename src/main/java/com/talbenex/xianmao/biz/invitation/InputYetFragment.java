/*
 * Shown once an invitation code has been entered. It sizes the coupon block from the screen width,
 * shows the reward amount with a smaller last character, the reward description and the invite
 * text. Its button fetches the user's own invitation code and opens InvitationCodeActivity with
 * it. Apart from the coupon sizing, everything depends on the RewardInfo read from the arguments.
 */
package com.talbenex.xianmao.biz.invitation;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.InvitationCode;
import com.talbenex.xianmao.framework.model.RewardInfo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;

/**
 * 你已经填写过
 */
@Deprecated
public class InputYetFragment extends AdBaseFragment {

    private RewardInfo rewardInfo = null;
    private TextView inviteDescView = null;
    /**
     * Coupon height as a fraction of its width; a width of 1000 gives a height of 583.
     */
    private static final float COUPON_RATIO = 0.5833333f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rewardInfo = getArguments().getParcelable("com.talbenex.xianmao.BUNDLE_DATA");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invitation_input_yet_fragment_layout,container,false);
        initViews(view);
        return view;
    }

    /**
     * 初始化视图
     * @param view
     */
    private void initViews(View view) {
        // The coupon is resized even when rewardInfo is null; the rest of the setup is skipped in
        // that case.
        resizeCoupon(view);
        if(rewardInfo != null){

            TextView rewardView = (TextView) view.findViewById(R.id.reward_money);
            // The cast drops any fraction of the reward, so 12.9 is shown as 12.
            SpannableString rewardText = new SpannableString(getString(R.string.invitation_value, (int) rewardInfo.getReward_money()));
            // Only the last character of the formatted text is drawn at 16, with true meaning the
            // size is in dp.
            rewardText.setSpan(new AbsoluteSizeSpan(16,true),rewardText.toString().length()-1,rewardText.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            rewardView.setText(rewardText);

            TextView rewardDesc = (TextView) view.findViewById(R.id.reward_money_desc);
            rewardDesc.setText(rewardInfo.getReward_desc());

            Button button = (Button) view.findViewById(R.id.btn_invite);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When requireLogin returns false, the tap does nothing.
                    if(CommonUtils.requireLogin(getActivity())) {
                        final int userId = SessionManager.getInstance().getUserInfo().getUser_id();
                        showLoadingDefault();
                        ApiManager.getInstance().getCartApi().getInvitationCode(userId, new WeakContextCallback(getActivity()) {
                            @Override
                            public void onDataReceived(Object data) {
                                onCodeReceived((InvitationCode) data);
                            }

                            /**
                             * 正确的返回InvitationCode
                             * @param invitationCode
                             */
                            public void onCodeReceived(InvitationCode invitationCode) {
                                dismissLoading();
                                // A null code only dismisses the loading indicator; no screen
                                // opens.
                                if(invitationCode != null) {
                                    InvitationCodeActivity.start(InputYetFragment.this.getActivity(), invitationCode);
                                }
                            }

                            @Override
                            public void onException(String errorMsg) {
                                super.onException(errorMsg);
                                dismissLoading();
                            }
                        });
                    }
                }
            });

            // 邀请码下方的说明
            inviteDescView = (TextView) view.findViewById(R.id.invitation_yet_desc);
            // Line breaks are removed from the invite text before it is shown.
            inviteDescView.setText(rewardInfo.getInvite_text().replace("\n",""));

        }
    }

    /**
     * 调整优惠券布局的尺寸
     * @param rootView
     */
    private void resizeCoupon(View rootView) {
        //优惠券
        View couponView = rootView.findViewById(R.id.coupon_layout);
        ViewGroup.LayoutParams params = couponView.getLayoutParams();
        // Screen width minus 40 dp on each side. For example, if the screen is 1080 px and
        // dpToPx(40) is 80, the width is 920 and the height is (int) (920 * 0.5833333) = 536.
        params.width = CommonUtils.getScreenSize(getActivity()).x - CommonUtils.dpToPx(getActivity(),40)*2;
        params.height = (int) (params.width*COUPON_RATIO);
        couponView.setLayoutParams(params);
    }

}
