/*
 * Hosts the invitation-code flow. start passes a RewardInfo extra, and onCreate shows
 * InputFragment or InputYetFragment in fragment_container according to the reward's is_receive
 * value. InputFragment calls showState(STATE_YET) after a successful submit. Both fragments get
 * the activity's intent extras as their arguments, so they read RewardInfo under the same key.
 */
package com.talbenex.xianmao.biz.invitation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.framework.model.RewardInfo;

/**
 * 邀请码 的控制器
 */
@Deprecated
public class InputInvitationActivity extends AdBaseFragmentActivity{

    /**
     * 状态  输入邀请码
     */
    private static final int STATE_INPUT = 0;

    /**
     * 状态 已经输入的提示
     */
    public static final int STATE_YET = 1;

    /**
     * 启动
     * @param context
     */
    public static void start(Context context,RewardInfo rewardInfo){
        Intent intent = new Intent(context,InputInvitationActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA",rewardInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_invitation_layout);
        //初始化标题栏
        initTitleBar();

        // Without the extra, no fragment is added and the container stays empty.
        RewardInfo rewardInfo = getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
        if(rewardInfo != null){
            showState(rewardInfo.getIs_receive());
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {

        TextView textView = (TextView) findViewById(R.id.ab_title);
        textView.setText(R.string.invitation_code);
        //加载返回布局背景按钮
        initBackButton();

    }

    /**
     * 显示状态
     * @param state
     */
    public void showState(int state){
        // replace swaps out whichever fragment is showing. Any state other than 0 or 1 does
        // nothing.
        switch (state){
            case STATE_INPUT:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, Fragment.instantiate(this,InputFragment.class.getName(),getIntent().getExtras())).commit();
                break;
            case STATE_YET:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, Fragment.instantiate(this,InputYetFragment.class.getName(),getIntent().getExtras())).commit();
                break;
        }
    }
}
