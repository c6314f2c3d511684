/*
 * Shows one goods item's detail screen: it reads the goods id from the launching intent, loads the
 * detail from the product API, binds the bottom action bar (contact, like, add to cart, buy), and
 * puts a mall or C2C fragment into the container according to the seller's store type. The loaded
 * detail sits in goodsDetail, and the click handlers read it. bindGoodsDetail sets contactMode and
 * isOwnGoods, and these decide what the contact and buy buttons do. The detail reloads on the
 * local refresh broadcast, on register and pay-finish bus events, and on the retry button. Cart
 * button and badge state are recomputed from the cached cart on every resume and after each add.
 */
package com.talbenex.xianmao.biz.goods;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.publish.lib.PublishGoodsActivity;
import com.talbenex.publish.lib.api.GoodsRepository;
import com.talbenex.publish.lib.model.GoodsEditableInfo;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.goods.detail.MallGoodsFragment;
import com.talbenex.xianmao.biz.goods.fragment.GoodsDetailC2CFragment;
import com.talbenex.xianmao.biz.goods.widget.GoodsShareMenu;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventConversationChange;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.eventbus.FinishEvent;
import com.talbenex.xianmao.framework.eventbus.GradeListEvent;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsDetailVo;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.LikeNumEvent;
import com.talbenex.framework.model.MessageCountVo;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.model.goods.LockChatGoodsVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.GradeDialog;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.badge.BadgeView2;
import com.talbenex.xianmao.widget.dialog.BetaDialogFragment;
import com.belnevio.freeza.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Subscriber;

/**
 * Acts as the click listener for all four action-bar views; onClick tells them apart by view id.
 */
public class GoodsDetailActivity extends BaseAppCompatActivity implements
        View.OnClickListener {
    /**
     * 进入当前 Activity
     *
     * @param context
     */
    public static final void start(Context context, String goodsId) {
        // The goods id travels under ANALYTICS_GOODS_ID_KEY; onCreate finishes at once if it
        // arrives null or empty.
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, goodsId);
        context.startActivity(intent);
    }

    /**
     * 进入当前 Activity
     *
     * @param fragment
     * @param goodsId
     */
    public static final void startFromFragment(Fragment fragment, String goodsId) {
        // Builds the intent from the fragment's host activity but starts it through the fragment
        // itself.
        Intent intent = new Intent(fragment.getActivity(),
                GoodsDetailActivity.class);
        intent.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, goodsId);
        fragment.startActivity(intent);
    }

    /**
     * 进入当前 Activity
     *
     * @param context
     * @param goodsId
     * @param action
     */
    public static final void startWithAction(Context context, String goodsId,
                                             String action) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, goodsId);
        // The action is read back later: RECYCLE_ACTION makes openShopCart finish this screen
        // before opening the cart, and CHAT_ACTION makes chatWithSeller send no goods card.
        intent.setAction(action);
        context.startActivity(intent);
    }

    /**
     * Request code handed to PublishGoodsActivity when the owner edits their own goods in
     * editGoods.
     */
    public static final int REQUEST_CODE_EDIT = 12;

    /**
     * Cart button states used only inside refreshCartState: active means this goods id is already
     * in the cached cart.
     */
    private static final int STATE_INACTIVE = 0;
    private static final int STATE_ACTIVE = 1;

    /**
     * Local-broadcast action; sendRefreshBroadcast emits it and refreshReceiver reacts by
     * reloading the detail.
     */
    private static final String ACTION_REFRESH = "refresh";

    /**
     * Goes through LocalBroadcastManager, so only receivers in this process get it, and each
     * detail screen that registered in onCreate and is not yet destroyed reloads.
     */
    public static final void sendRefreshBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(ACTION_REFRESH));
    }

    private StatusViewHelper<View> emptyLayout = null;
    private String goodsId;
    private GoodsDetailVo goodsDetail = null;
    private TextView contactView;  // 联系卖家 or 顾问
    private View cartActionView;  // 购物车按钮
    private TextView loveView;     // 喜欢
    private Button addCartButton;  // 添加购物车
    private Button buyButton;     // 购买/聊天
    /**
     * 0 when the seller's store type is 2 (contact opens chat, buy means buy now), 1 otherwise
     * (contact opens comments, buy opens chat); it starts at 0 before any detail loads.
     */
    private int contactMode = 0;
    /**
     * Like count as displayed, seeded from the server in bindGoodsDetail and then adjusted locally
     * by setLikeState without a reload.
     */
    private int likeNum = 0;
    private BadgeView2 moreBadge;
    private BadgeView2 cartBadge;
    private MallGoodsFragment mallFragment = null;
    private View dividerView = null;
    /**
     * Set to true in bindGoodsDetail when the logged-in user is the seller; onClick then routes
     * the buy button to editGoods.
     */
    private boolean isOwnGoods = false;

    /** 添加购物车动画 {@link #playAddCartAnimation()} */
    private PathMeasure pathMeasure;
    /**
     * Reused on every animation frame as the output of getPosTan: index 0 receives x and index 1
     * receives y.
     */
    private float[] positionBuffer = new float[2];

    /**
     * Ignores null intents and other actions; a match reloads the whole detail, which shows the
     * loading state again.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (ACTION_REFRESH.equals(intent.getAction())) {
                    loadGoodsDetail();
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // Event bus and local receiver are set up before anything loads; the local receiver is
        // released in onDestroy.
        registerReceivers();
        // Must run before loadGoodsDetail, because the load callback writes into emptyLayout and
        // the bound buttons.
        initViews();

        // Retrieve goods id
        goodsId = getIntent().getStringExtra(AppConstants.ANALYTICS_GOODS_ID_KEY);
        // With no id there is nothing to request, so the screen closes before issuing any network
        // call.
        if (TextUtils.isEmpty(goodsId)) {
            finish();
        } else {
            loadGoodsDetail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so cart changes made on other screens (such as the shop cart) show
        // up here on return; addCartButton already exists because initViews ran in onCreate.
        refreshCartState();
    }

    /**
     * Register the event bus and the local refresh receiver
     */
    private void registerReceivers() {
        // registerEventBus comes from the base class and delivers the onEvent overloads further
        // down.
        registerEventBus();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_REFRESH);
        LocalBroadcastManager.getInstance(this).registerReceiver(
                refreshReceiver, new IntentFilter(ACTION_REFRESH));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.goods_detail_menu, menu);

        // Both menu items host their badges in their action views; the cart action view is kept as
        // the end point of the add-to-cart animation.
        final MenuItem item = menu.findItem(R.id.item_shop_cart);
        final MenuItem moreItem = menu.findItem(R.id.item_more);
        cartActionView = item.getActionView();
        cartBadge = BadgeView2.attach(item.getActionView());
        // The initial count is the size of the cached cart list, or 0 when that cache is null.
        cartBadge.setIconWithCount(R.drawable.search_bar_shop_cart_icon, getCartCount());
        cartBadge.setOnClickListener(new View.OnClickListener() {  // 绑定点击事件
            @Override
            public void onClick(View v) {
                // Taps on the cart icon do nothing until a detail has loaded.
                if (goodsDetail != null) {
                    openShopCart();
                }
            }
        });

        moreBadge = BadgeView2.attach(moreItem.getActionView());
        // The more-menu badge shows the session's total of unread chats; the conversation-change
        // and message-count events refresh it.
        moreBadge.setIconWithCount(R.drawable.menu_more_icon, SessionManager.getInstance().getUnreadTotal());
        moreBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsDetail != null) {
                    // Anchors the share menu to the more item's action view and passes the loaded
                    // goods info.
                    GoodsShareMenu.showForGoods(GoodsDetailActivity.this, moreItem.getActionView(), goodsDetail.getGoods_info());
                }
            }
        });

        return true;
    }

    /**
     * 进入购物车
     */
    private void openShopCart() {
        // Continues only when requireLogin returns true; the analytics event is sent only in that
        // case.
        if (CommonUtils.requireLogin(GoodsDetailActivity.this)) {
            MobclickAgent.onEvent(this, "click_shopping_chart_from_detail");
            // When the screen was opened with RECYCLE_ACTION it closes itself first, so leaving
            // the cart does not return here.
            if (getIntent().getAction() != null && getIntent().getAction().equals("com.talbenex.xianmao.RECYCLE_ACTION")){
                finish();
            }
            ActivityNavigator.startActivity(GoodsDetailActivity.this, ShopCartActivity.class);
        }
    }

    /**
     * Initialize basic views
     */
    private void initViews() {
        // The layout must be inflated before any findViewById below, or every lookup would come
        // back null.
        setContentView(R.layout.goods_detail_activity);

        setupToolbar();
        setToolbarTitleRes(R.string.goods_detail);

        // Wraps the empty_layout_parent view to switch between loading, content, empty and fail
        // states; its retry button reruns the full detail load.
        emptyLayout = new StatusViewHelper<View>(this, findViewById(R.id.empty_layout_parent));
        emptyLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGoodsDetail();
            }
        });
        dividerView = findViewById(R.id.divider);

        bindButtons();
    }

    /**
     * Bind buttons on detail view
     */
    private void bindButtons() {
        // All four action-bar views share this activity's onClick, which tells them apart by id.
        addCartButton = (Button) findViewByIdTyped(R.id.goods_detail_add_cart);
        addCartButton.setOnClickListener(this);

        buyButton = (Button) findViewByIdTyped(R.id.goods_detail_buy);
        buyButton.setOnClickListener(this);

        contactView = (TextView) findViewByIdTyped(R.id.goods_detail_contact);
        contactView.setOnClickListener(this);

        loveView = (TextView) findViewByIdTyped(R.id.goods_detail_love);
        loveView.setOnClickListener(this);

    }

    /**
     * Scans the cached cart for an entry whose id equals goodsId; for example, with cart [A, B]
     * and goodsId B the state becomes active, so the button is disabled and reads "added".
     */
    private void refreshCartState() {
        List<GoodsBasicInfo> cartList = getCartList();
        boolean isAdded = false;
        int state = STATE_INACTIVE;

        if (cartList != null && cartList.size() > 0) {
            for (int i = 0; i < cartList.size(); i++) {
                // Compares the cart entry's id with the id from the launching intent using equals,
                // so the match is by exact string.
                if (cartList.get(i).getGoods_id().equals(goodsId)) {
                    isAdded = true;
                    break;
                }
            }
        }

        if (isAdded) {
            state = STATE_ACTIVE;
        }

        if (state == STATE_ACTIVE) {
            addCartButton.setEnabled(false);
            addCartButton.setTextColor(Color.WHITE);
            addCartButton.setText(R.string.added_cart);
        } else {
            addCartButton.setEnabled(true);
            addCartButton.setText(R.string.add_cart);
            addCartButton.setTextColor(Color.WHITE);
            // Only the inactive branch sets visibility, making the button visible again whenever
            // the goods is not in the cart.
            addCartButton.setVisibility(View.VISIBLE);
        }

        // Also recounts the badge, so callers of refreshCartState get both updates from one call.
        updateCartBadge();
    }

    /**
     * Returns the goods API's cached cart without a network call; the result can be null, which
     * callers check.
     */
    private List<GoodsBasicInfo> getCartList() {
        return ApiManager.getInstance().getGoodsApi().getCachedGoods();
    }

    private int getCartCount() {
        List<GoodsBasicInfo> goodsBasicInfos = getCartList();
        // A null cache counts as an empty cart, giving 0.
        return goodsBasicInfos != null ? goodsBasicInfos.size() : 0;
    }

    /**
     * Add selected product into shop cart
     */
    private void addToCart() {
        // Reads goodsDetail.getGoods_info() as the last argument, so it needs a loaded detail;
        // onClick checks this before calling.
        ApiManager.getInstance().getGoodsApi()
                .addToCart(goodsId, new WeakContextCallback<Void>(this) {
                    @Override
                    public void onDataReceived(Void aVoid) {
                        // 刷新添加购物车按钮状态
                        refreshCartState();

                        // 更新购物车角标数字
                        updateCartBadge();
                    }

                    @Override
                    public void onException(String message) {
                        // On failure the button state is left as it was, but the badge is still
                        // recounted from the cache.
                        super.onException(message);

                        // 更新角标数字
                        updateCartBadge();
                    }
                }, goodsDetail.getGoods_info());
    }

    /**
     * 更新购物车角标值
     */
    private void updateCartBadge() {
        // cartBadge stays null until onCreateOptionsMenu runs, so calls made before the menu
        // exists do nothing.
        if (cartBadge != null) {
            cartBadge.setBadgeCount(getCartCount());
        }
    }

    /**
     * Toggle like status
     */
    private void toggleLike() {
        // Does nothing until a detail with goods info has loaded.
        if (goodsDetail == null || goodsDetail.getGoods_info() == null) {
            return;
        }
        UserInfoVo userInfo = SessionManager.getInstance().getUserInfo();
        // XOR with 1 flips the flag: is_liked 1 gives 0 (unlike) and 0 gives 1 (like); the result
        // is the state sent to the server.
        final int likeFlag = goodsDetail.getGoods_info().getIs_liked() ^ 1;

        // Disabled until the callback re-enables it on success or failure, which blocks duplicate
        // like requests while one is in flight.
        loveView.setEnabled(false);
        ApiManager.getInstance().getProductApi()
                .likeGoods(userInfo.getUser_id(), goodsId, likeFlag, new
                        WeakContextCallback<Integer>(this) {
                            @Override
                            public void onDataReceived(Integer result) {
                                // Skips UI work when the screen is already closing.
                                if (GoodsDetailActivity.this != null && !GoodsDetailActivity.this.isFinishing()) {
                                    if (loveView != null) {
                                        loveView.setEnabled(true);
                                    }
                                    // Updates the icon and the local count before storing the new
                                    // flag into the cached goods info, so the next toggle flips
                                    // from the new value.
                                    setLikeState(likeFlag == 1);
                                    goodsDetail.getGoods_info().setIs_liked(likeFlag);
                                }
                            }

                            @Override
                            public void onException(String message) {
                                super.onException(message);

                                if (loveView != null) {
                                    loveView.setEnabled(true);
                                }
                            }
                        });

    }

    /**
     * 设置心愿Num变化
     *
     * @param isSelected
     */
    private void setLikeState(boolean isSelected) {
        // Switches the icon and moves likeNum up or down by one, never below zero, then posts a
        // LikeNumEvent with the new count. For example, 5 unliked gives "4"; 0 unliked stays 0 and
        // shows the mine_like label instead of a number.
        if (loveView != null) {
            loveView.setCompoundDrawablesWithIntrinsicBounds(0, isSelected ? R.drawable.like_press_big_icon : R.drawable.goods_detail_like, 0, 0);
            LikeNumEvent numEvent = new LikeNumEvent();
            if (isSelected) {
                likeNum = likeNum + 1;
                numEvent.setNumUp(1);
            } else {
                if (likeNum != 0) {
                    likeNum = likeNum - 1;
                }
                numEvent.setNumUp(0);
            }

            if (likeNum == 0) {
                loveView.setText(R.string.mine_like);
            } else {
                loveView.setText(String.valueOf(likeNum));
            }
            numEvent.setLikeNum(likeNum);
            EventBus.getDefault().post(numEvent);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the receiver registration made in registerReceivers during onCreate.
        super.onDestroy();

        // 注销广播
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(refreshReceiver);
    }

    /**
     * Load detail view for given product
     */
    private void loadGoodsDetail() {
        // Shows the loading state first; the callbacks below replace it with content, empty or
        // fail.
        showLoadingDefault();

        UserInfoVo userInfo = SessionManager.getInstance().getUserInfo();
        // A guest has no session user info, so the request is sent with uid 0.
        int uid = userInfo != null ? userInfo.getUser_id() : 0;
        ApiManager.getInstance().getProductApi()
                .getGoodsDetail(uid, goodsId, new WeakContextCallback<GoodsDetailVo>(this) {

                    @Override
                    public void onDataReceived(GoodsDetailVo goodsDetailVo) {
                        // Results that arrive while the screen is finishing are dropped.
                        if (!GoodsDetailActivity.this.isFinishing()) {
                            // Assigned even when the response is null, so later clicks see no
                            // detail and return early.
                            goodsDetail = goodsDetailVo;
                            if (goodsDetailVo != null && goodsDetailVo.getGoods_info() != null) {
                                // Copies the gallery from the detail onto its goods info, so code
                                // that gets only the goods info (the fragment and the share menu)
                                // also has the images.
                                goodsDetailVo.getGoods_info().setGallary(goodsDetailVo.getGallary());    // 将图集同步到商品信息
                                // Order matters: content is shown, then the action bar is bound,
                                // then the fragment is attached from the same detail.
                                emptyLayout.showContent();
                                bindGoodsDetail(goodsDetailVo);

                                showGoodsFragment(goodsDetailVo);
                            } else {
                                emptyLayout.showEmpty();
                            }
                        }
                    }

                    @Override
                    public void onException(String message) {
                        super.onException(message);

                        // The fail state offers the retry button that initViews wired to
                        // loadGoodsDetail.
                        if (emptyLayout != null) {
                            emptyLayout.showFail();
                        }
                    }
                });
    }

    /**
     * 绑定商品详情
     *
     * @param detailVo
     */
    private void bindGoodsDetail(GoodsDetailVo detailVo) {
        // Icon follows the server's is_liked; the count resets to 0 and the label, then is
        // overwritten when like_num > 0. For example, like_num 3 gives the text "3" and likeNum 3.
        loveView.setCompoundDrawablesWithIntrinsicBounds(0, detailVo.getGoods_info().getIs_liked() == 1 ? R.drawable.like_press_big_icon : R.drawable.goods_detail_like, 0, 0);
        likeNum = 0;
        loveView.setText(R.string.mine_like);

        // isLockedByMe reads the goodsDetail field, which onDataReceived has already set to this
        // detail.
        if (isLockedByMe()) {
            buyButton.setText(R.string.goods_detail_go_pay);
        } else {
            buyButton.setText(R.string.buy_now);
        }

        if (detailVo.getGoods_info().getGoods_stat().getLike_num() > 0) {
            loveView.setText(String.valueOf(detailVo.getGoods_info()
                    .getGoods_stat().getLike_num()));

            likeNum = detailVo.getGoods_info().getGoods_stat().getLike_num();
        }

        // Store type 2 gets contactMode 0; contact type 1 labels the contact view as the adviser,
        // any other type as the seller.
        if (isMallStore(detailVo)) {
            contactMode = 0;

            contactView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.goods_detail_adviser_chat_icon, 0, 0);
            if (detailVo.getContactType() == 1) {
                contactView.setText(R.string.goods_detail_contact_adviser);
            } else {
                contactView.setText(R.string.goods_detail_contact_seller);
            }
        } else {
            // Other store types turn buy into chat and contact into the comments entry, which
            // onClick follows via contactMode 1.
            contactMode = 1;
            buyButton.setText(R.string.goods_dateil_chat);
            contactView.setText(R.string.goods_detail_comment_text);
        }

        // 设置自己的商品显示为编辑按钮
        if (detailVo.getGoods_info().getSeller_info() != null
                && !TextUtils.isEmpty(SessionManager.getInstance().getToken())
                && detailVo.getGoods_info().getSeller_info().getUser_id() == SessionManager.getInstance().getUserId()) {
            // Runs last, so for the seller's own goods it overrides the earlier buy text with
            // "edit". It needs a non-empty session token and a seller id equal to the session user
            // id. INVISIBLE hides add-to-cart but keeps its space in the layout.
            addCartButton.setVisibility(View.INVISIBLE);

            buyButton.setText(R.string.on_sale_edit);
            isOwnGoods = true;
        }
    }

    /**
     * True only for store type 2; type 3 also gets the mall fragment but counts as non-mall here,
     * so it uses contactMode 1.
     */
    private boolean isMallStore(GoodsDetailVo detailVo) {
        return detailVo.getGoods_info().getSeller_info() != null &&
                detailVo.getGoods_info().getSeller_info().getStoreType() == 2;
    }

    /**
     * 展示商品 Fragment
     *
     * @param detailVo
     */
    private void showGoodsFragment(GoodsDetailVo detailVo) {
        // If the seller info is missing, nothing is added and the transaction is never committed,
        // so the container stays empty.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (detailVo.getGoods_info().getSeller_info() != null) {
            int storeType = detailVo.getGoods_info().getSeller_info().getStoreType();
            // mallFragment is created for every store type, though it is placed only for types 2
            // and 3.
            mallFragment = MallGoodsFragment.newInstance(detailVo, storeType);
            // Types 2 and 3 show the mall fragment and link its scrolling to the divider; any
            // other type shows the C2C fragment.
            switch (storeType) {
                case 2:
                    fragmentTransaction.replace(R.id.fragment_container, mallFragment);
                    bindMallScroll();
                    break;
                case 3:
                    fragmentTransaction.replace(R.id.fragment_container, mallFragment);
                    bindMallScroll();
                    break;
                default:
                    fragmentTransaction.replace(R.id.fragment_container, GoodsDetailC2CFragment.newInstance(detailVo));
                    break;
            }
            // commitAllowingStateLoss lets a response that arrives after the activity saved its
            // state still swap the fragment in without throwing.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 绑定滚动操作
     */
    private void bindMallScroll() {
        // On API levels below M the divider alpha is left as is. Otherwise alpha is offset divided
        // by 320dp in pixels; at density 2 the maximum is 640px, so offset 160 gives 0.25 and
        // offset 700 gives 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 分割线透明度随滚动距离变化，超过320dp时完全显示，只适用于6.0以上
            dividerView.setAlpha(0);
            mallFragment.setScrollListener(new MallGoodsFragment.ScrollListener() {
                @Override
                public void onScrolled(int offset) {
                    if (offset <= 0) {
                        dividerView.setAlpha(0);
                    } else {
                        int maxValue = CommonUtils.dpToPx(GoodsDetailActivity.this, 320.0F);

                        if (offset > maxValue) {
                            dividerView.setAlpha(1);
                        } else {
                            dividerView.setAlpha((float) offset / maxValue);
                        }
                    }
                }
            });
        }
    }

    /**
     * 添加购物车动画
     */
    private void playAddCartAnimation() {
        // Adds a temporary cart icon to the content root and moves it along a quadratic Bezier
        // curve from the screen centre to the cart action view over 800 ms, shrinking it on the
        // way, then removes it.
        ViewGroup viewGroup = (ViewGroup) (getWindow().getDecorView().findViewById(android.R.id.content));
        if (viewGroup != null) {
            final ImageView goods = new ImageView(this);
            goods.setImageResource(R.drawable.add_shopcart_icon);
            viewGroup.addView(goods, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // 获取根布局位置
            int[] goodsPosition = new int[2];
            viewGroup.getLocationInWindow(goodsPosition);

            // 获取购物车位置
            int[] cartPosition = new int[2];
            // cartActionView comes from onCreateOptionsMenu, so the menu must already exist when
            // this runs.
            cartActionView.getLocationInWindow(cartPosition);

            //开始掉落的商品的起始点：屏幕中心
            float startX = CommonUtils.getScreenSize(this).x / 2;
            float startY = CommonUtils.getScreenSize(this).y / 2;

            //商品掉落后的终点坐标：购物车位置
            float toX = cartPosition[0] - goodsPosition[0] + cartActionView.getWidth() / 5;
            float toY = cartPosition[1] - goodsPosition[1];

            //开始绘制贝塞尔曲线
            Path path = new Path();
            //移动到起始点（贝塞尔曲线的起点）
            path.moveTo(startX, startY);
            //使用二阶贝塞尔曲线
            path.quadTo((startX + toX) / 2, startY, toX, toY);
            //pathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
            // 如果是true，path会形成一个闭环
            pathMeasure = new PathMeasure(path, false);

            //属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
            // This 800 ms must match the 800F divisor below, or the scale would not track the
            // motion.
            valueAnimator.setDuration(800);
            // 匀速线性插值器
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 当插值计算进行时，获取中间的每个值，
                    // 这里这个值表示的是商品距离起始位置的相对距离
                    float value = (Float) animation.getAnimatedValue();
                    // 获取当前点坐标封装到positionBuffer
                    pathMeasure.getPosTan(value, positionBuffer, null);
                    // The icon's translation is set to the current point on the curve, so its
                    // top-left corner follows the path.
                    goods.setTranslationX(positionBuffer[0]);
                    goods.setTranslationY(positionBuffer[1]);

                    // timer is the elapsed fraction; scale = 1 - timer is applied only while above
                    // 0.3. At 400 ms timer is 0.5 and scale 0.5; after about 560 ms the icon holds
                    // its last size.
                    final float timer = animation.getCurrentPlayTime() / 800F;
                    if (timer < 1) {
                        float scale = 1 - timer;
                        // 当缩放大于0.3时, 执行缩放动作
                        if (scale > 0.3) {
                            goods.setScaleX(scale);
                            goods.setScaleY(scale);
                        }
                    }
                }
            });
            valueAnimator.start();
            // When the animation ends, the badge is recounted and the temporary icon is removed
            // from the root.
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (viewGroup != null) {
                        updateCartBadge();
                        viewGroup.removeView(goods);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    @Override
    public void onEvent(RegisterVo message) {
        // A register or login changes user-dependent fields (like state, lock owner, ownership),
        // so the detail reloads with the new uid.
        super.onEvent(message);
        // 刷新界面
        loadGoodsDetail();
    }

    /**
     * 支付事件通知
     *
     * @param message
     */
    public void onEvent(EventPayFinish message) {
        // 支付完成后, 刷新界面
        loadGoodsDetail();
    }

    /**
     * 展示等级说明弹窗事件
     *
     * @param message
     */
    public void onEvent(GradeListEvent message) {
        // The dialog opens only when the loaded goods has a non-empty grade list.
        showGradeDialog();
    }

    /**
     * 聊天消息事件
     *
     * @param message
     */
    public void onEvent(EventConversationChange message) {
        // Rereads the session's unread total instead of using the event, so the badge always
        // matches the session.
        if (moreBadge != null) {
            moreBadge.setBadgeCount(SessionManager.getInstance().getUnreadTotal());
        }
    }

    public void onEvent(MessageCountVo message) {
        if (moreBadge != null) {
            moreBadge.setBadgeCount(SessionManager.getInstance().getUnreadTotal());
        }
    }

    /**
     * 关闭事件
     *
     * @param message
     */
    public void onEvent(FinishEvent message) {
        // Any FinishEvent closes this screen.
        finish();
    }

    /**
     * 检测商品当前货架状态
     */
    private boolean checkGoodsStatus() {
        // Only status 1 passes; any other status shows "该商品" followed by the status text and
        // returns false. With no detail loaded the check returns true.
        boolean checkValue = true;
        if (goodsDetail != null && goodsDetail.getGoods_info() != null && goodsDetail.getGoods_info().getStatus() != 1) {
            ToastUtils.show(this, "该商品" + CommonUtils.getShopCartStatusText(this, goodsDetail.getGoods_info().getStatus()));
            checkValue = false;
        }

        return checkValue;
    }

    /**
     * 立即购买(商品状态OnSale)
     */
    private void buyNow() {
        // Does nothing until a detail with goods info has loaded.
        if (goodsDetail == null || goodsDetail.getGoods_info() == null) {
            return;
        }

        if (CommonUtils.requireLogin(this)) {
            // 特殊支持类型的商品未授权时弹出提示
            if (GoodsInfoVo.isSupportType(goodsDetail.getGoods_info().getSupport_type())
                    && !SessionManager.getInstance().isBuyBackAuthorized()) {
                // Goods of a special support type need buy-back authorization; without it a dialog
                // is shown instead of buying.
                BetaDialogFragment.showForUser(this, SessionManager.getInstance().getUserId());
            } else {
                MobclickAgent.onEvent(this, "click_buynow"); // 友盟事件统计
                // Short-circuits: if the goods is locked to this user the order list opens and no
                // status check or payment follows; otherwise status must be 1 to proceed.
                if (!openOrderIfPaid() && checkGoodsStatus()) {
                    goToPay();
                }
            }
        }
    }

    /**
     * 跳转到支付界面
     */
    private void goToPay() {
        // Copies the shown goods fields into a cart-style GoodsBasicInfo so the pay screen gets
        // the same model it gets from the cart.
        GoodsInfoVo goodsInfoVo = goodsDetail.getGoods_info();
        if (goodsInfoVo != null) {
            // 用商品信息拼装购物车模型
            GoodsBasicInfo goodsBasicInfo = new GoodsBasicInfo();
            goodsBasicInfo.setGoods_id(goodsInfoVo.getGoods_id());
            goodsBasicInfo.setGoods_name(goodsInfoVo.getGoods_name());
            goodsBasicInfo.setGrade(goodsInfoVo.getGrade());
            goodsBasicInfo.setShop_price(goodsInfoVo.getShop_price());
            goodsBasicInfo.setThumb_url(goodsInfoVo.getThumb_url());
            goodsBasicInfo.setGrade_tag(goodsInfoVo.getGrade_tag());
            goodsBasicInfo.setSupport_type(goodsInfoVo.getSupport_type());
            goodsBasicInfo.setService_type(goodsInfoVo.getService_type());
            goodsBasicInfo.setGoodsFittingsList(goodsInfoVo.getGoodsFittingsList());
            goodsBasicInfo.setBuyBackInfo(goodsInfoVo.getBuyBackInfo());
            goodsBasicInfo.setCartGuarantee(goodsInfoVo.getCartGuarantee());
            goodsBasicInfo.setSeller_info(goodsInfoVo.getSeller_info());

            GoodsPayActivity.start(this, goodsBasicInfo);
        }
    }

    /**
     * 商品已锁定给自己时跳转至订单列表
     *
     * @return 是否已跳转
     */
    private boolean openOrderIfPaid() {
        // Opens the order list with argument 0 when the lock belongs to the current user, and
        // reports whether it did.
        boolean isLockedByMe = isLockedByMe();
        if (isLockedByMe) {
            OrderListActivity.start(this, 0);
        }

        return isLockedByMe;
    }

    /**
     * 商品是否被锁给自己
     *
     * @return false 表示当前商品没有被锁给自己
     */
    private boolean isLockedByMe() {
        // True when a logged-in user's id equals the lock's buyer id; it reads goodsDetail
        // directly, so it must only be called after a detail has loaded.
        UserInfoVo myInfo = SessionManager.getInstance().getUserInfo();
        return myInfo != null && goodsDetail.getLock_info() != null &&
                myInfo.getUser_id() == goodsDetail.getLock_info().getBuyer_id();
    }

    /**
     * 私聊卖家/客服
     */
    private void chatWithSeller() {
        // Needs a loaded detail and a logged-in user; otherwise it returns without any request.
        if (goodsDetail == null || goodsDetail.getGoods_info() == null || !CommonUtils.requireLogin(this)) {
            return;
        }

        ChatGoodsVo goodsBasicForChat = null;
        // A goods card holding lock info and status is built unless the screen was opened with
        // CHAT_ACTION, in which case null is passed on as the goods.
        if (getIntent().getAction() == null || !getIntent().getAction().equals("com.talbenex.xianmao.CHAT_ACTION")) {
            //设置聊天使用商品
            goodsBasicForChat = new LockChatGoodsVo();
            ((LockChatGoodsVo) goodsBasicForChat).setLockInfo(goodsDetail.getLock_info());
            ((LockChatGoodsVo) goodsBasicForChat).setStatus(goodsDetail.getGoods_info().getStatus());
            goodsBasicForChat.setGoods_id(goodsId);
            goodsBasicForChat.setGoods_name(goodsDetail.getGoods_info().getGoods_name());
            goodsBasicForChat.setShop_price(goodsDetail.getGoods_info().getShop_price());
            goodsBasicForChat.setThumb_url(goodsDetail.getGoods_info().getThumb_url());
            goodsBasicForChat.setService_type(goodsDetail.getGoods_info().getService_type());
        }

        // Mall goods with contact type 1 go to an adviser fetched from the adviser API; everything
        // else chats with the seller through HxManager.
        if (isMallStore(goodsDetail) && goodsDetail.getContactType() == 1) {
            // 商城商品联系顾问
            showLoadingDefault();
            // The anonymous callbacks below read this copy, declared final for them.
            final ChatGoodsVo goodsForChat = goodsBasicForChat;
            ApiManager.getInstance().getAdviserApi()
                    .getAdviser(new WeakContextCallback<AdviserListVo>(this) {
                        @Override
                        public void onDataReceived(final AdviserListVo adviser) {
                            if (adviser != null) {
                                HxManager.getInstance().checkChatLogin(GoodsDetailActivity.this,
                                        adviser.getUserId(), new HxManager.OnChatListener() {
                                            @Override
                                            public void onPre() {
                                            }

                                            @Override
                                            public void onPost(EmUserVo emUserVo) {
                                                // The loading dialog shown before getAdviser is
                                                // dismissed here, in onException, or when no
                                                // adviser is returned.
                                                dismissLoadingDialog();

                                                // On a resolved chat user, the chat is released and
                                                // opened with the goods card and the adviser's
                                                // weixin id; a null user only ends the loading
                                                // dialog.
                                                if (emUserVo != null) {
                                                    // 释放环信聊天
                                                    HxManager.getInstance().releaseChat(emUserVo.getUser_id());
                                                    ChatActivity.startChatSendingGoods(GoodsDetailActivity.this, emUserVo.getUser_id(),
                                                            emUserVo.getEm_username(), emUserVo.getUsername(), emUserVo.getAvatar(), goodsForChat, adviser.getWeixinId());
                                                }
                                            }
                                        });
                            } else {
                                dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onException(String message) {
                            super.onException(message);

                            dismissLoadingDialog();
                        }
                    });
        } else {
            // 开始聊天
            HxManager.getInstance().chatToSeller(this, goodsDetail.getGoods_info().getGoods_id(), goodsBasicForChat, new HxManager.OnChatListener() {
                @Override
                public void onPre() {
                    // In this branch the loading dialog comes from the listener's onPre, whereas
                    // the adviser branch shows it before its request.
                    showLoadingDefault();
                }

                @Override
                public void onPost(EmUserVo emUserVo) {
                    dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Each case checks login itself; default ignores unknown ids.
        switch (v.getId()) {
            case R.id.goods_detail_contact: // 联系对方
                if (!CommonUtils.requireLogin(this)) {
                    break;
                }

                // contactMode is 0 before any load, so an early tap reaches chatWithSeller, which
                // returns while goodsDetail is null.
                if (contactMode == 0) {
                    chatWithSeller();
                } else {
                    // The comments page needs the seller's user id, so nothing opens when the
                    // seller info is missing.
                    if (goodsDetail.getGoods_info().getSeller_info() != null) {
                        GoodsCommentActivity.start(this, goodsId, goodsDetail.getGoods_info().getSeller_info().getUser_id());
                    }
                }
                break;

            case R.id.goods_detail_love: // 喜欢
                if (!CommonUtils.requireLogin(GoodsDetailActivity.this)) {
                    break;
                }

                MobclickAgent.onEvent(this, "click_want_from_detail");
                toggleLike();
                break;

            case R.id.goods_detail_add_cart: // 添加购物车
                if (goodsDetail == null || goodsDetail.getGoods_info() == null || !CommonUtils.requireLogin(GoodsDetailActivity.this)) {
                    break;
                }

                // 特殊支持类型的商品未授权时弹出提示
                if (GoodsInfoVo.isSupportType(goodsDetail.getGoods_info().getSupport_type())
                        && !SessionManager.getInstance().isBuyBackAuthorized()) {
                    BetaDialogFragment.showForUser(this, SessionManager.getInstance().getUserId());
                } else {
                    MobclickAgent.onEvent(this, "click_add_to_chart_from_detail");
                    // The cart request and the fly-in animation start together; the animation does
                    // not wait for the server result.
                    if (checkGoodsStatus()) {  //商品为可购买时
                        addToCart();
                        playAddCartAnimation();
                    }
                }
                break;

            case R.id.goods_detail_buy: // 立即购买
                if (!CommonUtils.requireLogin(GoodsDetailActivity.this)) {
                    break;
                }

                // Priority is own goods (edit), then mall store (buy now), then chat; before a
                // load this reaches buyNow, which returns early.
                if (isOwnGoods) {
                    editGoods();
                } else if (contactMode == 0) {
                    buyNow();
                } else {
                    chatWithSeller();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 编辑自己的商品
     */
    private void editGoods() {
        // Fetches the editable info from the GoodsRepository in InstanceCache and opens the
        // publisher with REQUEST_CODE_EDIT. The loading dialog ends on error (shown as a toast) or
        // on the first item; a null item opens nothing.
        showLoadingDefault();
        InstanceCache.getInstance().get(GoodsRepository.class).fetchEditableInfoWithOrder(goodsDetail.getGoods_info().getGoods_id(), null)
                .subscribe(new Subscriber<GoodsEditableInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissLoadingDialog();
                        ToastUtils.show(GoodsDetailActivity.this, throwable.getMessage());
                    }

                    @Override
                    public void onNext(GoodsEditableInfo goodsEditableInfo) {
                        dismissLoadingDialog();
                        if (goodsEditableInfo != null) {
                            PublishGoodsActivity.startWithInfo(GoodsDetailActivity.this, goodsEditableInfo, REQUEST_CODE_EDIT);
                        }
                    }
                });
    }

    /**
     * 展示等级说明弹窗
     */
    private void showGradeDialog() {
        // Each link of the chain is checked before use, so a missing detail, goods info, grade
        // description or empty grade list shows no dialog.
        if (goodsDetail != null && goodsDetail.getGoods_info() != null &&
                goodsDetail.getGoods_info().getGrade_desc_list() != null &&
                goodsDetail.getGoods_info().getGrade_desc_list().getGradeVoList()
                        != null && goodsDetail.getGoods_info().getGrade_desc_list().getGradeVoList().size() != 0) {
            GradeDialog.create(this).setGrade(goodsDetail.getGoods_info()
                    .getGrade_desc_list()).show();

        }
    }
}
