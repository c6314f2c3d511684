/*
 * Builds the "mine" tab. On creation it inflates the layout, looks up the views, makes this
 * fragment the click listener and attaches badge views to the order and message entries. Each
 * onResume refreshes the screen: profile data and order counts come from the server only while a
 * session is logged in, the cart badge is filled from the locally cached goods list, and the
 * message badge comes from the session's unread total. Results return through a weak-context
 * callback or through an Rx subscription kept in a lazily created SubscriptionHolder. Clicks pass
 * a login check, then switch on the view id to open a screen and log an analytics event.
 */
package com.talbenex.xianmao.newversion.mine;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.activity.library.SubscriptionHolder;
import com.talbenex.api.InstanceCache;
import com.talbenex.wallet.lib.PersonalWalletActivity;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.biz.notification.MessageActivity;
import com.talbenex.xianmao.biz.platform.SettingActivity;
import com.talbenex.xianmao.biz.user.ProfileEditActivity;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.model.newversion.order.OrderCountBean;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.newversion.mine.adress.AddressActivity;
import com.talbenex.xianmao.newversion.mine.reservation.ReservationListActivity;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;
import com.talbenex.xianmao.newversion.sale.publish.SalePublishListActivity;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.view.BadgeView;
import com.talbenex.xianmao.widget.dialog.CommonDialog;
import com.talbenex.xianmao.widget.ShareHelper;
import com.belnevio.freeza.util.ToastUtils;
import com.belnevio.freeza.widget.RoundedCornersImage;
import com.flyco.dialog.listener.OnBtnClickL;
import com.umeng.analytics.MobclickAgent;

import rx.Subscriber;
import rx.Subscription;

/**
 * 我的
 */
public class MineFragment extends AdBaseFragment implements View.OnClickListener {

    /**
     * Title bar container, which applyStatusBarMargin pushes below the status bar. It is looked up
     * by the same id as titleLayout, so both fields point to the same view.
     */
    private View titleView = null;
    //最外层的Fragment的根布局
    private View rootView = null;

    /**
     * Stays null until the first subscription is added, and ensureSubscriptionHolder creates it
     * then. In this fragment only the order-count request adds subscriptions to it.
     */
    private SubscriptionHolder subscriptionHolder = null;

    /**
     * Creates the holder if needed, then adds the subscription to it. loadOrderCount passes a new
     * order-count subscription here on every resume.
     */
    protected void addSubscription(Subscription subscription) {
        ensureSubscriptionHolder();
        subscriptionHolder.getSubscriptions().add(subscription);
    }

    /**
     * Creates the holder on the first call, so callers never receive null.
     */
    protected SubscriptionHolder getSubscriptionHolder() {
        ensureSubscriptionHolder();
        return subscriptionHolder;
    }

    /**
     * Both accessors call this first. The null check makes sure one instance is created and then
     * reused by every later call.
     */
    private void ensureSubscriptionHolder() {
        if (subscriptionHolder == null) subscriptionHolder = createSubscriptionHolder();
    }

    /**
     * Returns a new, empty holder on each call, and ensureSubscriptionHolder calls it only once.
     */
    private SubscriptionHolder createSubscriptionHolder() {
        return new SubscriptionHolder();
    }


    /**
     * Request code passed with the avatar click when the profile editor is opened for a result.
     */
    private static final int REQUEST_EDIT_PROFILE = 10;

    /**
     * Created and attached in initViews. bindOrderCount sets the three order badges and
     * updateMessageBadge sets the message badge.
     */
    private BadgeView deliverBadge, receiveBadge, waitPayBadge, messageBadge;

    /**
     * Attached to the waiting-audit sale entry in initViews with the same margins as the order
     * badges.
     */
    private BadgeView waitAuditBadge;

    private FrameLayout topBackground;
    private Toolbar toolbar;
    private FrameLayout cartLayout;
    private ImageView settingView;
    /**
     * Taken from the layout rather than built in code. updateCartBadge hides it when the cached
     * cart is empty.
     */
    private BadgeView cartBadge;


    /**
     * 我的资料Layout
     */
    private RelativeLayout userLayout;

    private CardView userCard;

    private RelativeLayout titleLayout;

    private  TextView titleName;

    /**
     * 购物车的购物图标
     */
    private ImageView cartIcon;

    /**
     * 用户头像、我的钱包、我的预约和我的消息的ImageLink,TextView
     */
    private RoundedCornersImage avatarView, genderView;
    /**
     * Each of these three texts opens its own screen when clicked, and messageText also carries
     * messageBadge.
     */
    private TextView walletText, subscribeText, messageText;

    /**
     * 我的购买、我的出售的标签
     */
    private TextView myOrderText, mySaleText;
    /**
     * 我的购买、我的出售标签的下划线
     */
    private ImageView myOrderLine, mySaleLine;

    /**
     * 我的购买的Layout,我的出售的Layout
     */
    private LinearLayout myOrderLayout, mySaleLayout;

    /**
     * 待支付订单
     */
    private LinearLayout waitPayLayout;
    /**
     * 待发货
     */
    private LinearLayout deliverLayout;

    /**
     * 角标显示为待发货
     */
    private TextView deliverBadgeText;
    /**
     * 待签收
     */
    private LinearLayout receiveLayout;

    /**
     * 角标显示为待签收
     */
    private TextView receiveBadgeText;

    /**
     * 交易成功
     */
    private LinearLayout successLayout;

    /**
     * 我的出售的布局
     * 待鉴定
     */
    private LinearLayout waitAuditLayout;
    /**
     * 待上架
     */
    private LinearLayout shelvesLayout;

    /**
     * 角标数字--待上架
     */
    private TextView shelvesBadgeText;
    /**
     * 商品退货
     */
    private LinearLayout backLayout;
    /**
     * 角标数字--商品退货
     */
    private TextView backBadgeText;
    /**
     * 销售成功
     */
    private LinearLayout saleSuccessLayout;

    /**
     * 在线客服
     */
    private LinearLayout chatLayout;

    /**
     * 热线电话
     */
    private LinearLayout contactLayout;

    /**
     * 地址管理
     */
    private LinearLayout addressLayout;

    /**
     * 分享给好友
     */
    private LinearLayout shareLayout;

    /**
     * 商务合作
     */
    private LinearLayout businessLayout;


    /**
     * Takes no arguments and puts nothing into the fragment's arguments bundle.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, before onCreateView, so no views exist yet.
        init();
    }

    /**
     * 初始化View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        // initViews needs rootView already set, and the margin step needs titleView, which
        // initViews looks up.
        initViews();
        applyStatusBarMargin();
        return rootView;
    }

    /**
     * 控件的初始化(即注册点击事件和获取本地布局控件)
     */
    private void initViews(){
        titleView = rootView.findViewById(R.id.title_view);
        topBackground = (FrameLayout) rootView.findViewById(R.id.fl_bg_top);
        toolbar = (Toolbar) rootView.findViewById(R.id.mine_toolbar);
        // Uses the same id as titleView above, so both fields hold the same RelativeLayout.
        titleLayout = (RelativeLayout)rootView.findViewById(R.id.title_view);
        titleName = (TextView)rootView.findViewById(R.id.title_name);
        settingView = (ImageView)rootView.findViewById(R.id.iv_setting);


        // The cart entry is a FrameLayout that holds the icon and its count badge. The whole frame
        // is the click target.
        cartLayout = (FrameLayout) rootView.findViewById(R.id.badge_view);
        cartIcon = (ImageView) rootView.findViewById(R.id.badge_icon);
        cartBadge = (BadgeView)rootView.findViewById(R.id.badge_count);

        //我的资料布局的初始化
        userLayout = (RelativeLayout)rootView.findViewById(R.id.rl_user);
        // The avatar is clickable and opens profile editing. The gender image is only ever filled
        // by bindUserInfo.
        avatarView = (RoundedCornersImage)rootView.findViewById(R.id.mine_avatar);
        genderView = (RoundedCornersImage)rootView.findViewById(R.id.iv_gender);
        walletText = (TextView)rootView.findViewById(R.id.tv_wallet);
        subscribeText = (TextView)rootView.findViewById(R.id.tv_subscribe_list);
        messageText = (TextView)rootView.findViewById(R.id.tv_message);


        //我的购买和我的出售标签的初始化
        myOrderText = (TextView)rootView.findViewById(R.id.tv_my_order);
        mySaleText = (TextView)rootView.findViewById(R.id.tv_my_sale);
        myOrderLine = (ImageView)rootView.findViewById(R.id.iv_my_order_line);
        mySaleLine = (ImageView)rootView.findViewById(R.id.iv_my_sale_line);

        //我的购买布局的初始化


        myOrderLayout = (LinearLayout)rootView.findViewById(R.id.ll_my_order);

        // Buy-side entries. Deliver and receive each have a badge TextView from the layout, and
        // the BadgeView objects built below are attached to the layouts themselves.
        waitPayLayout = (LinearLayout)rootView.findViewById(R.id.user_order_wait_pay);

        deliverLayout = (LinearLayout)rootView.findViewById(R.id.user_order_deliver);
        deliverBadgeText = (TextView)rootView.findViewById(R.id.badge_deliver);

        receiveLayout = (LinearLayout)rootView.findViewById(R.id.user_order_receive);
        receiveBadgeText = (TextView)rootView.findViewById(R.id.badge_receive);

        successLayout = (LinearLayout)rootView.findViewById(R.id.user_order_success);

        // Sale-side entries, shown in place of the buy-side ones when the sale tab is chosen.
        mySaleLayout = (LinearLayout)rootView.findViewById(R.id.ll_my_sale);
        waitAuditLayout = (LinearLayout)rootView.findViewById(R.id.user_sale_wait_audit);

        shelvesLayout = (LinearLayout)rootView.findViewById(R.id.user_sale_shelves);
        shelvesBadgeText =(TextView)rootView.findViewById(R.id.badge_sale_shelves);

        backLayout = (LinearLayout)rootView.findViewById(R.id.user_sale_back);
        backBadgeText = (TextView)rootView.findViewById(R.id.badge_sale_back);

        saleSuccessLayout = (LinearLayout)rootView.findViewById(R.id.user_sale_success);

        //添加点击事件
        settingView.setOnClickListener(this);
        // Every listener is this fragment, so onClick tells the sources apart only by view id.
        cartLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        walletText.setOnClickListener(this);
        subscribeText.setOnClickListener(this);
        messageText.setOnClickListener(this);
        myOrderText.setOnClickListener(this);
        mySaleText.setOnClickListener(this);
        waitPayLayout.setOnClickListener(this);
        deliverLayout.setOnClickListener(this);
        receiveLayout.setOnClickListener(this);
        successLayout.setOnClickListener(this);
        waitAuditLayout.setOnClickListener(this);
        shelvesLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        saleSuccessLayout.setOnClickListener(this);

        //其他入口布局的初始化

        chatLayout = (LinearLayout)rootView.findViewById(R.id.ll_user_chat);
        contactLayout = (LinearLayout)rootView.findViewById(R.id.ll_user_contact);
        addressLayout = (LinearLayout)rootView.findViewById(R.id.ll_address_manager);
        shareLayout = (LinearLayout)rootView.findViewById(R.id.ll_share_app);
        businessLayout = (LinearLayout)rootView.findViewById(R.id.ll_business);


        //为布局添加点击事件
        chatLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        businessLayout.setOnClickListener(this);

        //布局的角标数初始化。
        deliverBadge = new BadgeView(getContext());
        // Each order badge is placed 3dp from the top and 8dp from the right of its target,
        // converted to pixels with CommonUtils.dpToPx.
        deliverBadge.setTargetView(deliverLayout);
        deliverBadge.setBadgeMargin(0,
                CommonUtils.dpToPx(getContext(), 3.0F),
                CommonUtils.dpToPx(getContext(), 8.0F),
                0);
        // apply() runs after the target and margins have been set on this badge.
        deliverBadge.apply();
        receiveBadge = new BadgeView(getContext());
        receiveBadge.setBadgeMargin(0,
                CommonUtils.dpToPx(getContext(), 3.0F),
                CommonUtils.dpToPx(getContext(), 8.0F),
                0);
        receiveBadge.setTargetView(receiveLayout);
        receiveBadge.apply();
        waitPayBadge = new BadgeView(getContext());
        waitPayBadge.setBadgeMargin(0,
                CommonUtils.dpToPx(getContext(), 3.0F),
                CommonUtils.dpToPx(getContext(), 8.0F),
                0);
        waitPayBadge.setTargetView(waitPayLayout);
        waitPayBadge.apply();
        // The message badge sits flush at the top (0dp) and 9dp in from the right of the message
        // text, unlike the order badges.
        messageBadge = new BadgeView(getContext());
        messageBadge.setBadgeMargin(0,
                CommonUtils.dpToPx(getContext(), 0.0F),
                CommonUtils.dpToPx(getContext(), 9.0F),
                0);
        messageBadge.setTargetView(messageText);
        messageBadge.apply();
        waitAuditBadge = new BadgeView(getContext());
        waitAuditBadge.setBadgeMargin(0,
                CommonUtils.dpToPx(getContext(), 3.0F),
                CommonUtils.dpToPx(getContext(), 8.0F),
                0);
        waitAuditBadge.setTargetView(waitAuditLayout);
        waitAuditBadge.apply();
    }

    private void applyStatusBarMargin() {
        // Gives titleView a top margin for the status bar, with zero extra offset.
        CommonUtils.applyStatusBarTopMargin(getActivity(), titleView, 0);
    }

    /**
     * Only delegates to the base class. All refreshing is done in onResume.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the cart, order or message screens shows fresh
        // counts. The two network loads do nothing when logged out, but the cart and message
        // badges are always updated.
        loadUserInfo();
        updateCartBadge();
        loadOrderCount();
        updateMessageBadge();
        // Logs a page-view analytics event each time the tab resumes.
        MobclickAgent.onEvent(getActivity(), "view_mine");
    }

    /**
     * 加载用户的资料信息，并在回调中绑定用户的资料信息
     */
    private void loadUserInfo() {
        // When logged out no request is sent, and the name, avatar and gender keep whatever they
        // already showed.
        if (SessionManager.getInstance().isLoggedIn()) {
            //查看用户个人信息
            ApiManager.getInstance().getOrderApi().getUserInfo(SessionManager.getInstance()
                    .getUserId(), new WeakContextCallback(getActivity()) {
                @Override
                public void onDataReceived(Object data) {

                    // The payload comes in as Object and is cast to UserInfoVo, so a different
                    // type would throw ClassCastException here.
                    handleUserInfo((UserInfoVo) data);
                }

                public void handleUserInfo(UserInfoVo vo) {
                     // The reply can arrive after the fragment has been detached. Without this
                     // guard, bindUserInfo would call getResources on a fragment with no activity,
                     // which throws IllegalStateException.
                     if (!MineFragment.this.isAdded() || MineFragment.this.getActivity() == null) return;
                    if (vo != null) {
                      MineFragment.this.bindUserInfo(vo);
                    }
                }
            });
        }
    }

    /**
     * 加载用户的订单数目
     */
    private void loadOrderCount() {
        if (SessionManager.getInstance().isLoggedIn()){
            // Each resume starts a new request and adds one more subscription to the holder. This
            // code sets no scheduler, so the thread the callbacks run on is decided by how
            // NewVersionService builds the observable.
            addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getOrderCount().subscribe(new Subscriber<OrderCountBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Shows the error message as a toast and does not retry, so the badges keep
                    // their earlier values.
                    ToastUtils.show(MineFragment.this.getActivity(),e.getMessage());
                }

                @Override
                public void onNext(OrderCountBean orderCountBean) {
                    // bindOrderCount does nothing if the bean is null or rootView is not set.
                    bindOrderCount(orderCountBean);
                }
            }));
        }
    }

    /**
     * Caps the unread total at 99: 150 unread shows "99" and 7 shows "7". Zero still sets the text
     * "0", and visibility is never changed here.
     */
    private void updateMessageBadge() {
        // 设置消息的Badge数量
        int unreadTotal = SessionManager.getInstance().getUnreadTotal();
        if (unreadTotal > 99) {
            unreadTotal = 99;
        }
        messageBadge.setText("" + unreadTotal);
    }



    /**
     * 更新购物车的Badge的数量
     */
    private void updateCartBadge() {
        if (rootView != null) {
            // Counts the locally cached goods, so no network call is made. For example, 0 hides
            // the badge, 5 shows "5" and 120 shows "99".
            int count = ApiManager.getInstance().getGoodsApi().getCachedGoods().size();
            if (count == 0) {
                cartBadge.setVisibility(View.GONE);
            } else {
                cartBadge.setVisibility(View.VISIBLE);
                if (count > 99) {
                    cartBadge.setText("99");
                } else {
                    cartBadge.setText(String.valueOf(count));
                }
            }
            // Resets the icon to the white cart image on every update, whatever the count.
            cartIcon.setImageResource(R.drawable.ic_shop_cart_white);
        }
    }

    /**
     * 绑定用户的资料信息，主要是一些ImageView和TextView的赋值问题
     *
     * @param vo 用户的UserInfoVo对象
     */
    private void bindUserInfo(UserInfoVo vo) {
        // When the avatar URL is empty, only the avatar stays as it was; the name and gender
        // are still bound.
        if (rootView != null) {
            //设置用户的头像
            if (!TextUtils.isEmpty(vo.getAvatar_url())) {
                // With an empty URL the current avatar image stays as it is. Otherwise the default
                // avatar shows while the image loads.
                avatarView.loadImageWithPlaceholder(vo.getAvatar_url(), R.drawable.default_mine_avatar);
            }
            // The user name is shown in the title bar, not inside the user card.
            titleName.setText(vo.getUsername());

            // A gender value of 1 picks the male icon. Any other value, including 0, picks the
            // other icon.
            if (1==vo.getGender()){
                genderView.loadImageWithPlaceholder(getResources().getDrawable(R.drawable.ic_gender_male).toString(),R.drawable.ic_gender_male);
            }else {
                genderView.loadImageWithPlaceholder(getResources().getDrawable(R.drawable.ic_gender_famale).toString(),R.drawable.ic_gender_famale);
            }
        }

    }

    /**
     * 绑定用户的订单数目,主要是一些角标的赋值问题。做了一些隐藏
     *
     * @param bean 一些作为角标订单信息的数目（待发货、待签收等）
     */
    private void bindOrderCount(OrderCountBean bean) {
        // Leaves every badge unchanged when the view is gone or the response is null.
        if (rootView == null || bean == null) return;
        // Each of the three badges gets its count as text and is shown only when the count is
        // above zero. The count is not capped, so 120 shows as "120".
        if (receiveBadge != null) {
            receiveBadge.setText(String.valueOf(bean.getWaitReceive()));
            if (bean.getWaitReceive() > 0) {
                receiveBadge.setVisibility(View.VISIBLE);
            } else {
                receiveBadge.setVisibility(View.GONE);
            }
        }

        if (deliverBadge != null) {
            deliverBadge.setText(String.valueOf(bean.getWaitSend()));
            if (bean.getWaitSend() > 0) {
                deliverBadge.setVisibility(View.VISIBLE);
            } else {
                deliverBadge.setVisibility(View.GONE);
            }

        }
        if (waitPayBadge != null) {
            waitPayBadge.setText(String.valueOf(bean.getWaitPay()));
            if (bean.getWaitPay() > 0) {
                waitPayBadge.setVisibility(View.VISIBLE);
            } else {
                waitPayBadge.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 联系在线客服
     */
    private void contactOnlineService() {
        // The loading indicator stays up until the success or exception callback dismisses it.
        showLoadingDefault();
         ApiManager.getInstance().getMessageApi().getOnlineService(new WeakContextCallback(getActivity()) {
            @Override
            public void onDataReceived(Object data) {
                // The payload is cast to EmUserVo before it is handled.
                handleEmUser((EmUserVo) data);
            }
            public void handleEmUser(EmUserVo vo) {
                MineFragment.this.dismissLoading();
                // If the user is null, loading is still dismissed but no chat opens.
                if (vo != null) {
                    // Opens the chat screen with the returned account, titled with the localized
                    // online-service string.
                    ChatActivity.start(MineFragment.this.getActivity(), vo,
                            MineFragment.this.getString(R.string.mine_online_service), null);
                }
            }
            @Override
            public void onException(String message) {
                // Runs the base handling first, then dismisses loading so the indicator does not
                // stay on screen.
                super.onException(message);
                MineFragment.this.dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Every click, including switching between the buy and sale tabs, goes through this login
        // check. When it returns false, nothing below runs.
        if (CommonUtils.requireLogin(getActivity())) {
            // Reports this fragment to the analytics manager on each accepted click, before the
            // view id is examined.
            AnalyticsManager2.getInstance().enterFragment(this);
            SessionManager.getInstance().getUserInfo().getUser_id();
            switch (v.getId()) {
                //我的资料界面上的点击事件：设置，我的钱包，我的预约，我的消息
                case R.id.iv_setting:
                    ActivityNavigator.startActivity(getActivity(),SettingActivity.class);
                    MobclickAgent.onEvent(getActivity(), "click_setting_from_mine");
                    break;
                case R.id.tv_wallet:
                    PersonalWalletActivity.start(getActivity());
                    MobclickAgent.onEvent(getActivity(), "click_my_wallet_from_mine");
                    break;
                case R.id.tv_subscribe_list:
                    ReservationListActivity.start(getActivity());
                    MobclickAgent.onEvent(getActivity(), "click_wills_from_mine");
                    break;
                case R.id.tv_message:
                    MessageActivity.start(getActivity());
                    MobclickAgent.onEvent(getActivity(),"click_messages_from_mine");
                    break;
                //当点击用户头像，跳转到编辑个人资料界面
                case R.id.mine_avatar:
                     // The request code lets this profile-edit launch be matched to its result.
                     ProfileEditActivity.startForResult(getActivity(), REQUEST_EDIT_PROFILE);
                    MobclickAgent.onEvent(getActivity(), "click_head_from_mine");
                    break;

                // 点击我的购买和我的出售标签。
                case R.id.tv_my_order:
                    // The two tabs swap as a pair: the chosen list becomes VISIBLE and the other
                    // GONE. The other underline becomes INVISIBLE instead of GONE, so it keeps its
                    // space in the tab row.
                    myOrderLayout.setVisibility(View.VISIBLE);
                    mySaleLayout.setVisibility(View.GONE);
                    myOrderLine.setVisibility(View.VISIBLE);
                    mySaleLine.setVisibility(View.INVISIBLE);
                    break;
                case R.id.tv_my_sale:
                    mySaleLayout.setVisibility(View.VISIBLE);
                    myOrderLayout.setVisibility(View.GONE);
                    mySaleLine.setVisibility(View.VISIBLE);
                    myOrderLine.setVisibility(View.INVISIBLE);
                    break;
                //当点击我的购买界面的内容，跳转到订单列表界面。
                //1即待支付/2指待发货/3是待签收/4是交易成功
                case R.id.user_order_wait_pay:
                    // All four buy entries open the same order list and send the same analytics
                    // event. Only the status code passed in differs.
                    OrderListActivity.start(getActivity(), 1);
                    MobclickAgent.onEvent(getActivity(), "click_orders_from_mine");
                    break;
                case R.id.user_order_deliver:
                    OrderListActivity.start(getActivity(), 2);
                    MobclickAgent.onEvent(getActivity(), "click_orders_from_mine");
                    break;
                case R.id.user_order_receive:
                    MobclickAgent.onEvent(getActivity(), "click_orders_from_mine");
                    OrderListActivity.start(getActivity(), 3);
                    break;
                case R.id.user_order_success:
                    MobclickAgent.onEvent(getActivity(), "click_orders_from_mine");
                    OrderListActivity.start(getActivity(), 4);
                    break;

                //当点击我的出售里的内容，即跳转到我发布的商品界面。

                case R.id.user_sale_wait_audit:
                    // The sale list takes its own codes: 2, 4, 5 and 6 for waiting audit, shelves,
                    // returns and success. These are separate from the order-list codes.
                    SalePublishListActivity.start(getActivity(), 2);
                    MobclickAgent.onEvent(getActivity(), "click_sales_from_mine");
                    break;

                case R.id.user_sale_shelves:
                    SalePublishListActivity.start(getActivity(),4);
                    MobclickAgent.onEvent(getActivity(), "click_sales_from_mine");
                    break;
                case R.id.user_sale_back:
                    SalePublishListActivity.start(getActivity(),5);
                    MobclickAgent.onEvent(getActivity(), "click_sales_from_mine");
                    break;
                case R.id.user_sale_success:
                    SalePublishListActivity.start(getActivity(),6);
                    MobclickAgent.onEvent(getActivity(),"click_sales_from_mine");
                    break;

                //联系在线客服
                case R.id.ll_user_chat:
                    // The request runs in the background, so the analytics event is logged before
                    // any chat screen opens.
                    contactOnlineService();
                    MobclickAgent.onEvent(getActivity(), "click_server_from_mine");
                    break;
                case R.id.ll_user_contact:
                    // The dialog is final so that the anonymous button listeners can refer to it.
                    // The first button only dismisses it and the second dials the hotline.
                    final CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setTitleText(getString(R.string.alert))
                            .setContentText(getString(R.string.mine_call_dialog_msg))
                            .show();
                    // Set after show(), this also lets a tap outside the dialog close it.
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setButtonClickListeners(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            dialog.dismiss();
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            CommonUtils.dialPhone(MineFragment.this.getActivity(), "4000000000");
                        }
                    });
                    // 点击热线电话
                    MobclickAgent.onEvent(getActivity(), "click_hotline_from_mine");
                    break;
                case R.id.ll_address_manager:
                    AddressActivity.start(getActivity());
                    MobclickAgent.onEvent(getActivity(), "click_manage_my_address");
                    break;
                //分享给好友
                case R.id.ll_share_app:
                    // The share URL is read from SharedPrefs under the SHARE_APP key. The title,
                    // description and icon are fixed.
                    ShareHelper.createBuilder(getActivity())
                            .setTitle("给您看个买卖奢侈品的APP，很不错噢~")
                            .setDescription("权威鉴定、快速出货、奢品顾问、超值特卖。示例商城·会买奢侈品·Just take it")
                            .setIconRes(R.drawable.app_icon)
                            .setUrl(SharedPrefs.getString("SHARE_APP"))
                            .show();
                    MobclickAgent.onEvent(getActivity(), "click_share_from_mine");
                    break;
                //点击商务合作
                case R.id.ll_business:
                    // The partnership page URL is read from SharedPrefs under the PARTNER key. The
                    // page title is fixed text.
                    WebActivity.start(getActivity(), SharedPrefs.getString("PARTNER"), "商务合作");
                    MobclickAgent.onEvent(getActivity(), "click_biz_from_mine");
                    break;
                // 跳转到购物车
                case R.id.badge_view:
                    // The cart frame from initViews is the click target here, not the icon or the
                    // badge alone.
                    ActivityNavigator.startActivity(getActivity(), ShopCartActivity.class);
                    MobclickAgent.onEvent(getActivity(), "click_shopping_cart_from_mine");
                    break;
                // Any other id does nothing more after the login check and the analytics call.
                default:
                    break;
            }
        }

    }


}
