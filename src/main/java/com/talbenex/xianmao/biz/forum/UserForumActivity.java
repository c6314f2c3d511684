/*
 * Shows the forum posts of one user, titled with that user's name. A caller uses start to put the
 * user id, an optional name and an avatar URL into an Intent. onCreate inflates the layout, builds
 * the custom action bar and then runs initData. initData finishes when no id came in; otherwise it
 * titles the bar from the Intent name, installs a USER-type ForumFragment in fragment_container
 * and asks the API for the user's details, whose callback retitles the bar with the server's
 * username.
 */
package com.talbenex.xianmao.biz.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.forum.adapter.ForumPostAdapter;
import com.talbenex.xianmao.biz.forum.fragment.ForumFragment;
import com.talbenex.xianmao.biz.user.UserDetailActivity;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.UserDetailInfoVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.utils.CommonUtils;

/**
 * 个人论坛界面
 *
 */
public class UserForumActivity extends AdBaseFragmentActivity {

    /**
     * Handed to UserDetailActivity.startWithAction as the action whenever the action bar button is
     * tapped.
     */
    public static final String ACTION_TAG = "ACTION_UserForumActivity";

    /**
     * Passes a null name and avatar, so the title keeps the layout's text until loadUserInfo
     * supplies a username.
     */
    public static void start(Context context, int userId){
        start(context, userId, null, null);
    }
    /**
     * The extra keys must match those read in initData. A userId of -1 makes the
     * activity finish at once.
     */
    public static void start(Context context, int userId,String userName, String headImgUrl){
        Intent intent = new Intent(context, UserForumActivity.class);
        intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, userId);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_USER", userName);
        intent.putExtra(AppConstants.ANALYTICS_USER_TAG, headImgUrl);
        intent.setAction("com.talbenex.xianmao.FORUM_ACTION_USER");
        context.startActivity(intent);
    }

    /**
     * Filled by initData from the Intent; -1 when the extra is absent.
     */
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_forum_activity);
        // The action bar is set up before initData because setTitle looks up
        // R.id.ab_title.
        initTitleBar();
        initData();
    }

    /**
     * Uses ab_custom as the action bar, adds the back button and turns ab_button into a visible
     * head icon that opens the user's detail screen.
     */
    private void initTitleBar() {
        CommonUtils.setCustomActionBarLayout(R.layout.ab_custom, this);
        initBackButton();
        //添加按钮
        ImageButton abBtn = (ImageButton) this.findViewById(R.id.ab_button);
        abBtn.setImageResource(R.drawable.user_forum_head_icon);
        abBtn.setVisibility(View.VISIBLE);
        abBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Reads the userId field at click time, so it sees the value set in
                    // initData, which runs after this listener is attached.
                    UserDetailActivity.startWithAction(UserForumActivity.this, userId, ACTION_TAG);

            }
        });
    }

    private void setTitle(String userName, String headImgUrl){
        // Null or empty names are skipped, so a missing Intent name or server username leaves the
        // current title as it is.
        if(!TextUtils.isEmpty(userName)){
        TextView title = (TextView) this.findViewById(R.id.ab_title);
        title.setText(userName);}
    }

    private void initData() {
        userId = getIntent().getIntExtra(AppConstants.ANALYTICS_USER_ID_KEY, -1);
        if(userId == -1){
            // Returning here skips the title, the fragment and the network request, as happens for
            // start(context, -1).
            finish();
        }else {

            String userName = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_USER");
            String imgUrl = getIntent().getStringExtra(AppConstants.ANALYTICS_USER_TAG);
            setTitle(userName, imgUrl);
            // The list is built for ForumType.USER with this user's id; the other three arguments
            // are left null.
            ForumFragment fragment = ForumFragment.newInstance(null, null, ForumPostAdapter.ForumType.USER, null, userId);
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
            // Runs after setTitle, so a username from the server replaces the one from the Intent.
            loadUserInfo(userId);
        }
    }

    private void loadUserInfo(int userId){
        ApiManager.getInstance().getOrderApi().getUserDetail(userId, new WeakContextCallback(UserForumActivity.this){

            @Override
            public void onDataReceived(Object data) {
                bindUserInfo((UserDetailInfoVo)data);

            }

            public void bindUserInfo(UserDetailInfoVo userInfo){
                // A null response or a missing user_info leaves the title untouched.
                if (userInfo == null || userInfo.getUser_info() == null){
                    return;
                }
                setTitle(userInfo.getUser_info().getUsername(), userInfo.getUser_info().getAvatar_url());

            }

            @Override
            public void onException(String errorMsg) {
                // Errors get only the superclass handling, and the title stays as it was.
                super.onException(errorMsg);
            }
        });
    }
}
