/*
 * Shows the invite-a-friend screen: the invitation code, an invite text with a tappable detail
 * link, the total reward earned and a grid of share icons. The invitation comes either from the
 * launching intent or, when it is missing there, from a server fetch for the logged-in user. Both
 * routes end in refreshContent, which sizes the coupon card, binds the data and scrolls back to
 * the top. The invitation field is the state the click handlers read, and it stays null until data
 * arrives, so the history button does nothing before then.
 */
package com.talbenex.xianmao.biz.invitation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.InvitationCode;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.ShareHelper;

/**
 * 邀请有奖界面
 */
@Deprecated
public class InvitationCodeActivity extends AdBaseActivity {
    /**
     * Coupon height as a fraction of its width, used by adjustCouponLayout.
     */
    private static final float COUPON_RATIO = 0.5833333F;
    /**
     * Stays null until the intent supplies it or the fetch succeeds. Listeners check it before
     * they use it.
     */
    private InvitationCode invitation = null;

    /**
     * Passes the invitation as a parcelable extra, so onCreate can render at once without a
     * network call.
     */
    public static void start(Context context, InvitationCode invitationCode) {
        Intent intent = new Intent(context, InvitationCodeActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", invitationCode);
        context.startActivity(intent);
    }

    /**
     * Without the extra, onCreate fetches the invitation from the server, which needs a logged-in
     * user.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, InvitationCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_code_layout);
        // The intent extra must be read before the branch below, because it decides whether to
        // render at once or fetch. Both paths run refreshContent; the server path calls it from
        // handleInvitation once the data arrives.
        loadIntentData();
        initTitleBar();
        if (invitation != null) {
            refreshContent();
        } else {
            loadInvitation();
        }
    }

    private void loadIntentData() {
        // Leaves invitation null when the extra is missing.
        invitation = getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.ab_title);
        title.setText(R.string.invite_friend);
        initBackButton();
        TextView edit = (TextView) findViewById(R.id.ab_edit);
        edit.setText(R.string.invitation_code_history);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is wired before any data exists, so a tap before loading finishes is
                // ignored.
                if (invitation != null) {
                    AwardHistoryActivity.start(InvitationCodeActivity.this,invitation.getGain_reward_money());
                }
            }
        });
    }

    private void refreshContent() {
        adjustCouponLayout();
        bindInvitationData();
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_view);
        //滚动到顶部
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    private void bindInvitationData() {
        showInviteText((int) invitation.getReward_money());
        TextView inviteCode = (TextView) findViewById(R.id.invitation_code);
        inviteCode.setText(invitation.getInvitation_code());
        inviteCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (invitation == null) {
                    return false;
                }
                // Reads the field when the press happens rather than when binding ran, so it
                // copies the current invitation's code.
                CommonUtils.copyTextToClipboard(InvitationCodeActivity.this, invitation.getInvitation_code());
                return true;
            }
        });
        TextView money = (TextView) findViewById(R.id.total_money);
        money.setText(getString(R.string.invitation_yuan,
                String.format("%.2f", invitation.getGain_reward_money())));

        GridView gridView = (GridView) findViewById(android.R.id.list);
        gridView.setAdapter(new GridIconAdapter(this));

        // With no session user, the share target id falls back to 0.
        UserInfoVo userInfo = SessionManager.getInstance().getUserInfo();
        int userId = userInfo != null ? userInfo.getUser_id() : 0;
        // Each grid cell tap goes to the listener ShareHelper builds. It carries the share text,
        // the user id as target and 5 as the source id.
        gridView.setOnItemClickListener(ShareHelper.createBuilder(InvitationCodeActivity.this).setDescription(invitation.getShare_text()).setTargetId(userId).setSourceId(5).createItemClickListener());
    }

    private void adjustCouponLayout() {
        final View couponLayout = findViewById(R.id.coupon_layout);
        ViewGroup.LayoutParams layoutParams = couponLayout.getLayoutParams();
        Point screenSize = CommonUtils.getScreenSize(this);
        // The coupon spans the screen width less 40 dp on each side. On a 1080 px screen at
        // density 3 that is 1080 - 240 = 840 px, and the height comes to about 490 px, with the
        // int cast dropping any fraction.
        layoutParams.width = screenSize.x - 2 * CommonUtils.dpToPx(this, 40.0F);
        layoutParams.height = (int) (layoutParams.width * COUPON_RATIO);
        couponLayout.setLayoutParams(layoutParams);
    }

    private void showInviteText(int reward_money) {
        // Leaves the description view untouched when there is no invite text.
        if (invitation == null || TextUtils.isEmpty(invitation.getInvite_text())) {
            return;
        }
        TextView descText = (TextView) findViewById(R.id.input_desc);
        // Appends the detail string after the server's invite text. Its last five characters are
        // then made yellow and clickable, opening the redirect URI in the web view.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(invitation.getInvite_text());
        stringBuilder.append(getString(R.string.invitation_code_detail));
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CommonWebViewActivity.start(InvitationCodeActivity.this, invitation.getRedirect_uri());
            }
        }, stringBuilder.length() - 5, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_color)),
                stringBuilder.length() - 5, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        descText.setText(stringBuilder);
        descText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadInvitation() {
        // Stops here when requireLogin returns false: no request is made and the content stays
        // unbound.
        if (!CommonUtils.requireLogin(this)) {
            return;
        }
        showLoadingDefault();
        int userId = SessionManager.getInstance().getUserInfo().getUser_id();
        showLoadingDefault();
        ApiManager.getInstance().getCartApi().getInvitationCode(userId, new WeakContextCallback(this) {
            @Override
            public void onDataReceived(Object data) {
                handleInvitation((InvitationCode) data);
            }

            public void handleInvitation(InvitationCode invitationCode) {
                InvitationCodeActivity.this.dismissLoading();
                // A null payload only hides the loading indicator and leaves the screen unbound.
                if (invitationCode == null) {
                    return;
                }
                InvitationCodeActivity.this.invitation = invitationCode;
                InvitationCodeActivity.this.refreshContent();
            }

            @Override
            public void onException(String errorMsg) {
                super.onException(errorMsg);
                // On an error the loading indicator is also hidden, and the screen keeps what it
                // already showed.
                InvitationCodeActivity.this.dismissLoading();
            }
        });
    }

    /**
     * Supplies the share grid with a fixed array of five icons. getItem and getItemId return
     * constants, so grid clicks can only be told apart by position.
     */
    final class GridIconAdapter extends BaseAdapter {
        private Context context = null;
        private int[] iconIds = new int[]{R.drawable.share_wechat, R.drawable.share_moment, R.drawable.share_qq,
                R.drawable.share_weibo, R.drawable.share_sms};

        public GridIconAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return iconIds.length;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new ImageView on every call, and convertView is not reused.
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(iconIds[position]);
            return imageView;
        }

    }
}
