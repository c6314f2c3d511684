/*
 * Builds the user's personal tab. It inflates the layout, sends every tappable row to one click
 * handler, and fills in counts, avatar, name and order badges from the session and from network
 * calls. onCreateView binds the views and may start a tooltip tour over the adviser row, and
 * onViewCreated attaches the header fade. onResume refreshes the profile, the cart count and the
 * order counts each time the tab comes back. Network replies arrive through WeakContextCallback
 * subclasses, and event-bus messages and the profile-edit result update the same views through the
 * same show and load helpers, most of which first check rootView.
 */
package com.talbenex.xianmao.biz.tab.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.wallet.lib.PersonalWalletActivity;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.commission.MyCommissionListActivity;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.coupon.CardCouponActivity;
import com.talbenex.xianmao.biz.invitation.InvitationActivity;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.biz.platform.FeedbackActivity;
import com.talbenex.xianmao.biz.platform.SettingActivity;
import com.talbenex.xianmao.biz.user.FollowActivity;
import com.talbenex.xianmao.biz.user.LikeGoodsActivity;
import com.talbenex.xianmao.biz.user.ProfileEditActivity;
import com.talbenex.xianmao.biz.user.UserDetailActivity;
import com.talbenex.xianmao.biz.user.goods.UserBoughtActivity;
import com.talbenex.xianmao.biz.user.goods.common.GoodsRecordStatus;
import com.talbenex.xianmao.biz.user.goods.common.OrderStatus;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.analytics.AnalyticsView;
import com.talbenex.xianmao.framework.cache.GuideState;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventChangeFont;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.UserGeneral;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.view.BadgeView;
import com.talbenex.xianmao.widget.ShareHelper;
import com.talbenex.xianmao.widget.coordinatorLayout.AppBarStateListener;
import com.belnevio.freeza.image.MagicImageView;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * The analytics id comes from an integer resource, and onClick reports entry to AnalyticsManager2
 * with this fragment on each accepted tap.
 */
@AnalyticsView(R.integer.analytics_mine)
public class MineFragment extends AdBaseFragment implements View.OnClickListener {

    /**
     * 上导张图实际高度=屏幕宽度*比例
     */
    public static final float HEADER_RATIO = 0.416F;

    /**
     * Passed when the avatar opens profile editing; onActivityResult reads the returned user only
     * when this code comes back together with RESULT_OK.
     */
    private static final int REQUEST_EDIT_PROFILE = 0x0a;

    /**
     * Set in onCreateView and used for every later view lookup. Most show and load helpers return
     * early while it is still null, for example when an event-bus message arrives before the view
     * exists.
     */
    private View rootView = null;

    /** 待付款 */
    private BadgeView payBadge;
    /**
     * Badge on the awaiting-shipment row. bindViews creates it and showOrderBadges sets its text
     * and visibility.
     */
    private BadgeView deliverBadge;
    /**
     * Badge on the awaiting-receipt row, created and filled the same way as the shipment badge.
     */
    private BadgeView receiveBadge;
    /**
     * The tour over the adviser row, or null when none is held. The overlay tap,
     * dismissAdviserGuide and the sell-row tap each call cleanUp before dropping it.
     */
    private TourGuide adviserGuide;
    /** The adviser guide may be shown; its own state (GuideState) still decides whether it is. */
    private boolean guideEnabled = true;

    /**
     * Takes no arguments; all data comes from the session and the API at runtime.
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Registration happens before any view exists, so an onEvent can land while rootView is
        // null; that is why showUserInfo and the other helpers check it.
        registerEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        rootView = inflater.inflate(R.layout.tab_me_fragment, container, false);
        // bindViews needs rootView, so it must run after the inflate above.
        bindViews();
        // Must follow the assignment of rootView, because showAdviserGuide returns without effect
        // while rootView is null.
        showAdviserGuide();
        // Starts with the welcome string; showUserName replaces it once a non-empty name arrives.
        setToolbarTitle(getString(R.string.mine_name_welcome));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fade listener needs the inflated header views and dimension resources, so it is
        // attached once the view is created.
        setupAppBarFade();
    }

    /**
     * Sets this fragment as the click listener on each entry row, shows the session's cached
     * avatar, creates the three order badges and adds status-bar top margins to the header bars. A
     * new id wired here needs a matching case in onClick; otherwise the tap falls through to the
     * default branch after the login check and analytics call.
     */
    private void bindViews() {
        rootView.findViewById(R.id.back).setOnClickListener(this);

        // 购物车
        rootView.findViewById(R.id.badge_view).setOnClickListener(this);
        rootView.findViewById(R.id.user_fans_count).setOnClickListener(this);
        // 头像
        MagicImageView avatar = (MagicImageView) rootView.findViewById(R.id.mine_avatar);
        // Shows the avatar stored in the session right away, so the header is not left empty until
        // loadUserInfo replies after onResume. Nothing loads when no user is stored.
        UserInfoVo userInfo = SessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            String avatarUrl = userInfo.getAvatar_url();
            loadAvatar(avatarUrl);
        }
        avatar.setOnClickListener(this);

        rootView.findViewById(R.id.user_follow_count).setOnClickListener(this);
        rootView.findViewById(R.id.user_wallet).setOnClickListener(this);
        rootView.findViewById(R.id.user_coupon).setOnClickListener(this);
        // 收藏夹
        rootView.findViewById(R.id.user_like).setOnClickListener(this);
        rootView.findViewById(R.id.user_adviser).setOnClickListener(this);
        rootView.findViewById(R.id.user_order).setOnClickListener(this);
        View topLayoutDeliver = rootView.findViewById(R.id.user_order_deliver);
        topLayoutDeliver.setOnClickListener(this);

        rootView.findViewById(R.id.user_order_success).setOnClickListener(this);

        View topLayoutReceive = rootView.findViewById(R.id.user_order_receive);
        topLayoutReceive.setOnClickListener(this);

        // 待付款
        View topLayoutPay = rootView.findViewById(R.id.user_order_wait_pay);
        topLayoutPay.setOnClickListener(this);
        rootView.findViewById(R.id.mine_invitation).setOnClickListener(this);
        // 联系客服
        rootView.findViewById(R.id.user_contact).setOnClickListener(this);
        // 在线客服
        rootView.findViewById(R.id.user_chat).setOnClickListener(this);
        // 使用帮助
        rootView.findViewById(R.id.user_help).setOnClickListener(this);
        // 意见反馈
        rootView.findViewById(R.id.user_feedback).setOnClickListener(this);
        // 店铺
        rootView.findViewById(R.id.user_shop).setOnClickListener(this);
        // 我要卖
        rootView.findViewById(R.id.user_sell).setOnClickListener(this);

        rootView.findViewById(R.id.share_app).setOnClickListener(this);

        // Each badge is attached to its order row with margins of 3 dp and 6 dp. It gets no count
        // here; showOrderBadges sets the number and visibility once the order counts arrive.
        deliverBadge = new BadgeView(getContext());
        deliverBadge.setTargetView(topLayoutDeliver);
        deliverBadge.setBadgeMargin(0, CommonUtils.dpToPx(getContext(), 3), CommonUtils.dpToPx(this.getContext(), 6), 0);
        deliverBadge.refresh();

        receiveBadge = new BadgeView(getContext());
        receiveBadge.setBadgeMargin(0, CommonUtils.dpToPx(getContext(), 3), CommonUtils.dpToPx(this.getContext(), 6), 0);
        receiveBadge.setTargetView(topLayoutReceive);
        receiveBadge.refresh();

        payBadge = new BadgeView(getContext());
        payBadge.setBadgeMargin(0, CommonUtils.dpToPx(getContext(), 3), CommonUtils.dpToPx(this.getContext(), 6), 0);
        payBadge.setTargetView(topLayoutPay);
        payBadge.refresh();

        // adjust height
        View titleView = rootView.findViewById(R.id.title_view);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.mine_toolbar);
        // Both the title view and the toolbar get a status-bar top margin. setupAppBarFade
        // subtracts the same status-bar height when it works out its fade range.
        CommonUtils.applyStatusBarTopMargin(getActivity(), titleView, 0);
        CommonUtils.applyStatusBarTopMargin(getContext(), toolbar, 0);
    }

    /**
     * getter.
     * @param context
     * @return {0: width, 1: height}
     */
    public static int[] getHeaderSize(Context context) {
        // Width is the full screen width in pixels, and height is that width times HEADER_RATIO,
        // truncated. For example, 1080 gives 1080 × 0.416 = 449.28, which becomes 449.
        int[] size = new int[2];
        size[0] = CommonUtils.getScreenSize(context).x;
        size[1] = (int) (size[0] * HEADER_RATIO);
        return size;
    }

    /**
     * Fades the avatar and follow row out as the app bar collapses and back in as it expands,
     * driven by the offset listener below.
     */
    private void setupAppBarFade() {
        final View followView = rootView.findViewById(R.id.follow_layout);
        final View avatarView = rootView.findViewById(R.id.mine_avatar);
        final float headerHeight = getResources().getDimension(R.dimen.user_detail_header_height);
        final float statusBarHeight = CommonUtils.getStatusBarHeightOrZero(getContext());
        final float toolbarHeight = getResources().getDimension(R.dimen.title_height);
        // The fade distance is what remains of the header once the status bar and toolbar are
        // subtracted. For example, a 600 px header, a 72 px status bar and a 144 px toolbar give
        // 384.
        final float scrollRange = headerHeight - statusBarHeight - toolbarHeight;

        AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // The two end states are set to exact alphas of 1 and 0 rather than computed from
                // the last reported offset.
                if (state == State.EXPANDED) {
                    avatarView.setAlpha(1.0F);
                    followView.setAlpha(1.0F);
                    return;
                }

                if (state == State.COLLAPSED) {
                    avatarView.setAlpha(0.0F);
                    followView.setAlpha(0.0F);
                    return;
                }

                // Between the ends, alpha falls linearly with the offset. With scrollRange 384 and
                // verticalOffset -96, chasm is 0.25 and alpha is 0.75. The offset is negative
                // while collapsing, hence Math.abs.
                float chasm = Math.abs(verticalOffset) / scrollRange;
                float alpha = 1.0f - chasm;
                avatarView.setAlpha(alpha);
                followView.setAlpha(alpha);
            }
        });
    }

    @Override
    public void onResume() {
        // Runs on every return to the tab, so changes made in screens opened from here show up.
        // Both network loads do nothing when logged out, while the cart count is always read from
        // the local cache.
        super.onResume();
        loadUserInfo();
        updateCartBadge();
        loadOrderCounts();
    }

    /**
     * Returns true only when a tour was actually removed, so a caller can tell whether anything
     * was dismissed.
     */
    public boolean dismissAdviserGuide() {
        if (adviserGuide != null) {
            adviserGuide.cleanUp();
            adviserGuide = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts the tour only when guides are enabled, the view exists and GuideState permits it. It
     * highlights the adviser row with a circle and shows a bottom-left tooltip.
     */
    private void showAdviserGuide() {
        if (!guideEnabled || rootView == null) {
            return;
        }
        View adviserView = rootView.findViewById(R.id.user_adviser);
        if (adviserView != null) {
            // A true result from consumeAdviserGuide skips the tour entirely.
            if (GuideState.consumeAdviserGuide()) {
                return;
            }
            ToolTip toolTip = new ToolTip();
            // With clicks disabled both on the overlay and through its hole, a tap does not reach
            // the adviser row. Instead the overlay listener cleans up the tour and clears the
            // field, so dismissAdviserGuide then returns false.
            Overlay overlay = new Overlay()
                    .disableClick(true)
                    .disableClickThroughHole(true)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adviserGuide != null) {
                                adviserGuide.cleanUp();
                            }
                            adviserGuide = null;
                        }
                    })
                    .setStyle(Overlay.Style.Circle);
            toolTip.setDescription(getString(R.string.mine_adviser_guide))
                    .setTextColor(Color.parseColor("#FFFFFF"))
                    .setBackgroundColor(getResources().getColor(R.color.color_info))
                    .setGravity(Gravity.LEFT | Gravity.BOTTOM);
            // A new tour starts only when none is held, so a repeated call does not stack
            // overlays.
            if (adviserGuide == null) {
                adviserGuide = TourGuide.init(getActivity())
                        .with(TourGuide.Technique.Click)
                        .setPointer(new Pointer())
                        .setToolTip(toolTip)
                        .setOverlay(overlay)
                        .playOn(adviserView);
            }
        }
    }

    /** 获取用户信息 */
    private void loadUserInfo() {
        // Requests the current user's profile by session id; only logged-in sessions send the
        // request.
        if (SessionManager.getInstance().isLoggedIn()) {
            ApiManager.getInstance().getOrderApi().getUserInfo(SessionManager.getInstance().getUserId(),
                    new WeakContextCallback(getActivity()) {
                        @Override
                        public void onDataReceived(Object data) {
                            UserInfoVo userInfo = (UserInfoVo) data;
                            handleUserInfo(userInfo);
                        }

                        private void handleUserInfo(UserInfoVo userInfo) {
                            // The reply can arrive after the fragment is detached, when getString
                            // and the views can no longer be used, so the update is dropped.
                            if (!MineFragment.this.isAdded() || MineFragment.this.getActivity() == null) {
                                return;
                            }
                            if (userInfo != null) {
                                // The counts, avatar, cover and name are set first, then the like
                                // and coupon labels, which need a non-null userInfo.
                                showUserInfo(userInfo);
                                showLikeCoupon(userInfo);
                            }
                        }
                    });
        }
    }

    private void loadOrderCounts() {
        if (SessionManager.getInstance().isLoggedIn()) {
            // Fetches the per-status order counts shown on the three badges.
            ApiManager.getInstance().getOrderApi().getUserGeneral(
                    new WeakContextCallback(getActivity()) {
                        @Override
                        public void onDataReceived(Object data) {
                            UserGeneral orderCountVo = (UserGeneral) data;
                            handleUserGeneral(orderCountVo);
                        }

                        // Passes the counts straight on; showOrderBadges itself ignores a null
                        // result or a missing root view.
                        private void handleUserGeneral(UserGeneral orderCountVo) {
                            showOrderBadges(orderCountVo);
                        }

                        // Only the base handling runs on failure, so the badges keep whatever they
                        // showed before.
                        @Override
                        public void onException(String msg) {
                            super.onException(msg);
                        }
                    }
            );
        }
    }

    /**
     * Shared by the profile request, the UserInfoVo event and the registration event. Null input
     * or a missing root is ignored.
     */
    private void showUserInfo(UserInfoVo userInfo) {
        if (rootView == null || userInfo == null) {
            return;
        }

        TextView fansCount = (TextView) rootView.findViewById(R.id.user_fans_count);
        TextView followCount = (TextView) rootView.findViewById(R.id.user_follow_count);

        fansCount.setText(getString(R.string.mine_fans, userInfo.getFans_num()));
        followCount.setText(getString(R.string.mine_follow, userInfo.getFollow_num()));

        // Each helper skips an empty value, so a reply missing a field leaves the previous avatar,
        // cover or name on screen.
        loadAvatar(userInfo.getAvatar_url());
        showFrontCover(userInfo.getFront_url());
        showUserName(userInfo.getUsername());
    }

    /**
     * Formats each label through the brackets resource with a label string and a count. It needs a
     * non-null userInfo; its one caller checks that first.
     */
    private void showLikeCoupon(UserInfoVo userInfo) {
        if (rootView == null) {
            return;
        }
        TextView tvLike = (TextView) rootView.findViewById(R.id.user_like);
        TextView tvCoupon = (TextView) rootView.findViewById(R.id.user_coupon);
        tvLike.setText(getString(R.string.brackets, getString(R.string.mine_like), userInfo.getLike_num()));
        tvCoupon.setText(getString(R.string.brackets, getString(R.string.mine_card_coupon), userInfo.getBonus_num()));
    }

    /**
     * Each badge shows its count and is visible only when the count is above zero. For example,
     * two unshipped orders show "2" on the shipment row, and zero hides that badge. A null badge
     * is skipped.
     */
    private void showOrderBadges(UserGeneral orderCountVo) {
        if (rootView == null || orderCountVo == null) {
            return;
        }
        if (receiveBadge != null) {
            receiveBadge.setText(String.valueOf(orderCountVo.getMyOrderReceiving()));
            if (orderCountVo.getMyOrderReceiving() > 0) {
                receiveBadge.setVisibility(View.VISIBLE);
            } else {
                receiveBadge.setVisibility(View.GONE);
            }
        }

        if (deliverBadge != null) {
            deliverBadge.setText(String.valueOf(orderCountVo.getMyOrderNotSend()));
            if (orderCountVo.getMyOrderNotSend() > 0) {
                deliverBadge.setVisibility(View.VISIBLE);
            } else {
                deliverBadge.setVisibility(View.GONE);
            }
        }

        if (payBadge != null) {
            payBadge.setText(String.valueOf(orderCountVo.getMyOrderNotPayed()));
            if (orderCountVo.getMyOrderNotPayed() > 0) {
                payBadge.setVisibility(View.VISIBLE);
            } else {
                payBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新购物车标记
     */
    private void updateCartBadge() {
        // Reads the size of the goods API's cached list, with no network call.
        if (rootView == null) {
            return;
        }
        TextView countView = (TextView) rootView.findViewById(R.id.badge_count);
        int cartCount = ApiManager.getInstance().getGoodsApi().getCachedGoods().size();
        // Zero hides the count, and anything above 99 is shown as "99". So 150 displays 99, while
        // 42 displays 42.
        if (cartCount == 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            if (cartCount > 99) {
                countView.setText("99");
            } else {
                countView.setText(String.valueOf(cartCount));
            }
        }
        ImageView badgeIcon = (ImageView) rootView.findViewById(R.id.badge_icon);
        // The icon is set again on each refresh, whatever the count is.
        badgeIcon.setImageResource(R.drawable.shop_cart_icon_write);
    }

    /* 显示用户名称 */
    private void showUserName(String userName) {
        // An empty name keeps the current title, such as the initial welcome text. Otherwise the
        // name goes into both the header label and the collapsing title.
        if (rootView == null || TextUtils.isEmpty(userName)) {
            return;
        }
        ((TextView) rootView.findViewById(R.id.user_name)).setText(userName);
        setToolbarTitle(userName);
    }

    /**
     * Needs rootView set; both callers guarantee that. Sets expanded-title margins of 14 dp start
     * and 54 dp bottom and white text in both states, then the title.
     */
    private void setToolbarTitle(String title) {
        CollapsingToolbarLayout collapsingToolbar
                = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsingToolbar_layout);
        collapsingToolbar.setExpandedTitleMarginStart(CommonUtils.dpToPx(getContext(), 14));
        collapsingToolbar.setExpandedTitleMarginBottom(CommonUtils.dpToPx(getContext(), 54));
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbar.setTitle(title);
    }

    /** 加载头像 */
    private void loadAvatar(String url) {
        // An empty URL leaves the current image in place; otherwise the default avatar drawable
        // stands as the placeholder while the URL loads.
        if (rootView == null || TextUtils.isEmpty(url)) {
            return;
        }
        MagicImageView imageView = (MagicImageView) rootView.findViewById(R.id.mine_avatar);
        imageView.loadImageWithPlaceholder(url, R.drawable.default_mine_avatar);
    }

    private void showFrontCover(String url) {
        if (rootView == null || TextUtils.isEmpty(url)) {
            return;
        }
    }

    /**
     * Event-bus delivery of a changed profile, passing through the same null and root checks as
     * the network path.
     */
    public void onEvent(UserInfoVo userInfo) {
        showUserInfo(userInfo);
    }

    @Override
    public void onEvent(RegisterVo registerVo) {
        // A null event is ignored; otherwise the registered user is shown.
        if (registerVo != null) {
            showUserInfo(registerVo.getUser());
        }
    }

    /** 用户更换了封面 */
    public void onEvent(EventChangeFont eventChangeFont) {
        // A null event is ignored; only the front URL is passed on.
        if (eventChangeFont != null) {
            showFrontCover(eventChangeFont.getFront());
        }
    }

    /**
     * 获取专属顾问
     */
    private void requestAdviser() {
        // The loading indicator is dismissed here on a null adviser or an error. Otherwise
        // openAdviserChat dismisses it when the chat login reports back.
        showLoadingDefault();

        ApiManager.getInstance().getAdviserApi().getAdviser(
                new WeakContextCallback(getActivity()) {
                    @Override
                    public void onDataReceived(Object data) {
                        AdviserListVo adviser = (AdviserListVo) data;
                        handleAdviserList(adviser);
                    }

                    private void handleAdviserList(AdviserListVo adviser) {
                        // A non-null adviser keeps the loading indicator up until openAdviserChat
                        // finishes the chat login.
                        if (adviser != null) {
                            // 打开专属顾问会话
                            openAdviserChat(adviser);
                        } else {
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onException(String msg) {
                        super.onException(msg);
                        dismissLoading();
                    }
                }
        );
    }

    /**
     * 开启在线客服
     */
    private void startOnlineChat() {
        // Asks the message API for the online-service account and opens a chat titled with the
        // online-service string. Loading is dismissed on both reply and error, and a null account
        // opens nothing.
        showLoadingDefault();
        ApiManager.getInstance().getMessageApi().getOnlineService(new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                EmUserVo emUser = (EmUserVo) data;
                handleEmUser(emUser);
            }

            private void handleEmUser(EmUserVo emUser) {
                dismissLoading();
                if (emUser != null) {
                    // Inside the callback, MineFragment.this is needed to reach the fragment's
                    // activity and strings.
                    ChatActivity.start(MineFragment.this.getActivity(),
                            emUser, MineFragment.this.getString(R.string.mine_online_service), null);
                }
            }

            @Override
            public void onException(String msg) {
                super.onException(msg);
                dismissLoading();
            }
        });
    }

    /**
     * open customer service.
     */
    private void openAdviserChat(final AdviserListVo adviser) {
        // Covers a direct null argument; requestAdviser already avoids calling with null.
        if (adviser == null) {
            dismissLoading();
            return;
        }
        // 登录环信，成功后创建客服会话
        HxManager.getInstance().checkChatLogin(getActivity(), adviser.getUserId(),
                new HxManager.OnChatListener() {
                    // Nothing is needed before the login, because requestAdviser has already shown
                    // the loading indicator.
                    @Override
                    public void onPre() {
                    }

                    @Override
                    public void onPost(EmUserVo emUser) {
                        // Loading is dismissed whatever the outcome. The chat opens only for a
                        // non-null user and carries the adviser's greetings and weixin id.
                        dismissLoading();
                        if (emUser != null) {
                            ChatActivity.start(getActivity(),
                                    emUser, adviser.getGreetings(), adviser.getWeixinId());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when requireLogin returns false, before anything reads the session user
        // below.
        if (!CommonUtils.requireLogin(getActivity())) {
            return;
        }

        // Recorded for every tap that passes the login check, whichever row it was.
        AnalyticsManager2.getInstance().enterFragment(this);

        // Read once for the like, fans and follow cases.
        int userId = SessionManager.getInstance().getUserInfo().getUser_id();

        switch (v.getId()) {
            case R.id.back: // 设置
                ActivityNavigator.startActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.mine_avatar: // 头像
                // The edited profile is handled in onActivityResult under REQUEST_EDIT_PROFILE.
                ProfileEditActivity.startForResult(getActivity(), REQUEST_EDIT_PROFILE);
                break;
            case R.id.user_order_wait_pay: // 待付款
                // Each order row opens the bought list on a different status tab: PAY, SEND,
                // DELIVER, FINISH, and ALL for the all-orders row.
                UserBoughtActivity.startWithTypeAndIndex(getActivity(), GoodsRecordStatus.BOUGHT,
                        OrderStatus.PAY);
                break;
            case R.id.user_order_deliver: // 待发货
                UserBoughtActivity.startWithTypeAndIndex(getActivity(), GoodsRecordStatus.BOUGHT,
                        OrderStatus.SEND);
                break;
            case R.id.user_order_receive: // 待收货
                UserBoughtActivity.startWithTypeAndIndex(getActivity(), GoodsRecordStatus.BOUGHT,
                        OrderStatus.DELIVER);
                break;
            case R.id.user_order_success: // 待评价
                UserBoughtActivity.startWithTypeAndIndex(getActivity(), GoodsRecordStatus.BOUGHT,
                        OrderStatus.FINISH);
                break;
            case R.id.badge_view: // 查看购物车
                ActivityNavigator.startActivity(getActivity(), ShopCartActivity.class);
                break;
            case R.id.user_wallet: // 钱包
                PersonalWalletActivity.start(getActivity());
                break;
            case R.id.user_coupon: // 优惠券
                ActivityNavigator.startActivity(getActivity(), CardCouponActivity.class);
                break;
            case R.id.user_like:
                // Passes the session user id under ANALYTICS_USER_ID_KEY.
                ActivityNavigator.startActivityWithIntValue(getActivity(), AppConstants.ANALYTICS_USER_ID_KEY, userId,
                        LikeGoodsActivity.class);
                break;
            case R.id.user_adviser: // 专属顾问
                requestAdviser();
                break;
            case R.id.user_shop:
                // Passes the fragment itself, unlike the other rows, which pass the activity.
                UserDetailActivity.start(this,
                        SessionManager.getInstance().getUserInfo().getUser_id());
                break;
            case R.id.user_order: // 全部订单
                UserBoughtActivity.startWithTypeAndIndex(getActivity(), GoodsRecordStatus.BOUGHT,
                        OrderStatus.ALL);
                break;
            case R.id.user_sell: // 我要卖
                // If the adviser tour is up, tapping sell tears it down and marks the commission
                // guide as shown before opening the commission list. With no tour, the tap only
                // opens the list.
                if (adviserGuide != null) {
                    adviserGuide.cleanUp();
                    adviserGuide = null;

                    GuideState.markCommissionGuideShown();
                }
                MyCommissionListActivity.start(getActivity());
                break;
            case R.id.mine_invitation:
                InvitationActivity.start(getActivity());
                break;
            case R.id.user_contact: // 联系客服
                String phoneNum = "4000000000";
                // Dialing happens only after the user confirms; cancel just closes the dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.alert)
                        .setMessage(getString(R.string.mine_call_dialog_msg))
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CommonUtils.dialPhone(getActivity(), phoneNum);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show();
                break;
            case R.id.user_chat: // 在线客服
                startOnlineChat();
                break;
            case R.id.user_help: // 使用帮助
                String url = "http://activity.shop.example/share/page/351";
                // Opens the help page in the in-app web view and starts a help analytics event
                // tied to this fragment.
                CommonWebViewActivity.start(getActivity(), url);
                AnalyticsManager2.getInstance().beginFragmentEvent(this, R.integer.analytics_help, null);
                break;
            case R.id.user_feedback: // 意见反馈
                FeedbackActivity.start(getActivity());
                break;
            case R.id.share_app: // 分享
                String title = "给您看个买卖奢侈品的APP，很不错噢~";
                String content = "权威鉴定、快速出货、奢品顾问、超值特卖。示例商城·会买奢侈品·Just take it";
                // Shares a fixed title, description, app icon and link through ShareHelper's
                // builder.
                ShareHelper.createBuilder(getActivity())
                        .setTitle(title)
                        .setDescription(content)
                        .setIconRes(R.drawable.app_icon)
                        .setUrl("http://m.shop.example")
                        .show();
                break;
            case R.id.user_fans_count: // 粉丝
                // Fans and follow both open FollowActivity with the same user id under the same
                // key; only the action string differs between them.
                ActivityNavigator.startActivityWithIntExtra(getActivity(), "com.talbenex.xianmao.INTENT_FANS",
                        AppConstants.ANALYTICS_USER_ID_KEY, userId, FollowActivity.class);
                break;
            case R.id.user_follow_count: // 关注
                ActivityNavigator.startActivityWithIntExtra(getActivity(), "com.talbenex.xianmao.INTENT_FOLLOWING",
                        AppConstants.ANALYTICS_USER_ID_KEY, userId, FollowActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only a successful profile edit is handled. The edited user is read from the serializable
        // extra, and its name and avatar are refreshed without waiting for the next onResume load.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EDIT_PROFILE) {
            UserInfoVo userInfoVo = (UserInfoVo) data.getSerializableExtra("com.talbenex.xianmao.BUNDLE_DATA");
            if (userInfoVo != null) {
                showUserName(userInfoVo.getUsername());
                loadAvatar(userInfoVo.getAvatar_url());
            }
        }
    }

}
