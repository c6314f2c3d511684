/*
 * Shows a user's bought orders in a pull-to-refresh list and drives paying, refunding, shipping,
 * receipt confirmation and seller chat for them. onCreate checks the login and builds the views,
 * then refreshOrders loads the first page and the wallet data. Later pages are fetched with the
 * created-time cursor that updateOrderList records. Paying runs loadPayWaysAndPay, then
 * loadOrderBonuses, then showPayDialog, which needs wallet data, pay ways and orders all present.
 * Server results come back through callback and listener objects that are handed this activity. An
 * EventPayFinish posted on EventBus triggers a full refresh.
 */
package com.talbenex.xianmao.biz.trade;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.framework.constant.IntentKeys;
import com.talbenex.framework.core.AppContext;
import com.talbenex.framework.core.account.AccountManager;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.framework.model.AccountMoney;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.Bonus;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.talbenex.framework.model.TradeOrderInfo;
import com.talbenex.framework.model.UserInfoVo;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;
import com.talbenex.xianmao.biz.adapter.BoughtOrderAdapter;
import com.talbenex.xianmao.biz.adapter.OrderAdapterListener;
import com.talbenex.xianmao.biz.coupon.BonusSelectListener;
import com.talbenex.xianmao.biz.user.CartSelectionListener;
import com.talbenex.xianmao.biz.user.goods.UserBoughtActivity;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.LoadMoreHelper;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheet.BottomSheetBuilder;
import com.talbenex.xianmao.widget.dialog.InputPasswordDialog;
import com.talbenex.xianmao.widget.dialog.PayDialog;
import com.talbenex.xianmao.widget.dialog.SendGoodsDialog;
import com.belnevio.freeza.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BoughtActivity extends AdBaseFragmentActivity
        implements DialogInterface.OnDismissListener,
        CompoundButton.OnCheckedChangeListener,
        OrderAdapterListener, BonusSelectListener,
        CartSelectionListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Replaced by a new dialog on every showSendGoodsDialog call.
     */
    SendGoodsDialog sendGoodsDialog;
    private PayDialog payDialog;
    /**
     * Set only in onBonusSelected, and only while the pay dialog is showing.
     */
    int selectedPosition;
    PullToRefreshListView listView = null;
    private CheckBox selectAllCheckBox = null;
    private TextView summaryText = null;
    private View bottomBar = null;
    BoughtOrderAdapter orderAdapter = null;
    /**
     * Paging cursor: the create_time of the last order of the latest non-empty page, passed to
     * getBoughtOrders when loading more; refresh passes 0 instead.
     */
    private long lastCreateTime = 0l;
    /**
     * Whose orders are listed; -1 until initUserInfo runs, then the intent's USER_ID or the
     * signed-in user's id.
     */
    int userId = -1;
    /**
     * Ids of the orders whose bonuses were last requested in loadOrderBonuses.
     */
    List<String> orderIds = null;
    // 加载更多控制
    LoadMoreHelper<ListView> loadMoreHelper = null;
    /**
     * Updated together with selectedPosition when a bonus is picked while the pay dialog is open.
     */
    Bonus selectedBonus = null;
    /**
     * Wallet data; showPayDialog shows nothing while this is null.
     */
    AccountMoney accountMoney = null;
    /**
     * Cached pay ways; loadPayWaysAndPay fetches them only while this is null or empty.
     */
    List<PayWayVo> payWays = null;
    // 密码确认对话框
    InputPasswordDialog passwordDialog = null;

    /**
     * 从订单数据中提取出订单id列表
     */
    private List<String> extractOrderIds(List<TradeOrderInfo> orders) {
        // Presized to the order count; order and duplicates are kept, so the result has one id per
        // order. orders must not be null, which loadOrderBonuses checks first.
        List<String> orderIds = new ArrayList<>(orders.size());
        for (TradeOrderInfo tradeOrderInfo : orders) {
            orderIds.add(tradeOrderInfo.getOrderId());
        }
        return orderIds;
    }

    /**
     * Delegates to UserBoughtActivity.start instead of building an Intent for this class.
     */
    public static void start(Context context) {
        UserBoughtActivity.start(context);
    }

    /**
     * Registered as the pay dialog's dismiss listener; dismissal triggers no action here.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean checked) {
        if (orderAdapter != null) {
            // 选中或取消所有条目
            orderAdapter.selectAll(checked);
            // The toast appears only when checking select-all leaves no selected ids, for example
            // on an empty list.
            if (checked) {
                List<String> orderIds = orderAdapter.getSelectedOrderIds();
                // 没有选中的订单时提示
                if (orderIds == null || orderIds.size() <= 0) {
                    ToastUtils.show(this, R.string.order_no_bought_toast);
                }
            }
            // The list redraws before the summary text is read, so both reflect the new selection.
            orderAdapter.notifyDataSetChanged();
            // 更新汇总信息
            summaryText.setText(orderAdapter.getSelectedSummary());
        }
    }


    /**
     * 显示订单发货对话框
     *
     * @param orderId
     * @param position
     */
    private void showSendGoodsDialog(String orderId, final int position) {
        // Each call builds a fresh dialog whose listener holds this activity and the order id.
        sendGoodsDialog = new SendGoodsDialog(this, new SendGoodsListener(this, orderId));
        sendGoodsDialog.show();
    }

    /**
     * 执行订单提交请求
     *
     * @param orderIds 订单id列表
     */
    final void submitOrders(String orderId, List<String> orderIds, int bonusId, int reload, int pos) {
        // Uses the signed-in account's id, not the userId field. An id of 0 returns without a
        // request or a toast.
        final int userId = AccountManager.getInstance().getUserInfo().getUser_id();
        if (userId == 0) {
            return;
        }
        if (orderIds != null && orderIds.size() > 0) {
            // bonusId values other than 0, 2 and 50 go to submitOrders with a fixed 1 in the bonus
            // slot and an OrderSubmitCallback. The values 0, 2 and 50 go to payOrders with bonusId
            // passed through, and a RefundCallback that also keeps it. For example, bonusId 7
            // gives submitOrders(..., 1, ...) and bonusId 2 gives payOrders(..., 2, ...).
            if (bonusId != 0 && bonusId != 2 && bonusId != 50) {
                AppContext.getInstance().getOrderService()
                        .submitOrders(userId, orderIds, 1, orderId, reload, pos, 1,
                                new OrderSubmitCallback(this, this));
            } else {
                AppContext.getInstance().getOrderService().payOrders(userId, orderIds, bonusId, orderId, reload, pos, 1,
                        new RefundCallback(this, this, bonusId));
            }
        } else {
            ToastUtils.show(this, R.string.order_selection_empty_error);
        }
    }

    /**
     * 检查用户是否设置支付密码并验证输入的密码
     */
    private void checkPayPasswordAndRun(final List<TradeOrderInfo> orders, final int bonusId,
                                         final int reload, final int pos) {
        final AccountManager accountManager = AccountManager.getInstance();
        // Only emptiness is tested; a null or empty stored value leads to the set-password prompt.
        String passwordHash = accountManager.getPayPassword();
        // 支付密码为空
        if (TextUtils.isEmpty(passwordHash)) {
            // The OK listener receives the same orders, bonusId, reload and pos, so the pay
            // arguments survive the detour to set a password.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_title_prompt)
                    .setMessage(R.string.set_pay_password_prompt)
                    .setPositiveButton(R.string.dialog_button_ok,
                            new PayPasswordPromptListener(this, orders, bonusId, reload, pos))
                    .setNegativeButton(R.string.dialog_button_cancel, null)
                    .show();
        } else {
            // 已经设置了支付密码, 弹出密码确认输入框
            if (passwordDialog != null) {
                // Dismisses any previous dialog before replacing the reference, so no older
                // password dialog stays on screen.
                if (passwordDialog.isShowing()) {
                    passwordDialog.dismiss();
                }
                passwordDialog = null;
            }
            passwordDialog = new InputPasswordDialog(this,
                    new PasswordConfirmListener(this, orders, bonusId, reload, pos));
            passwordDialog.show();
        }
    }

    /**
     * 显示支付对话框
     *
     * @param orders 订单数据
     * @param bonus  红包数据
     */
    private void showPayDialog(final List<TradeOrderInfo> orders, AdObject<Bonus> bonus) {
        // All three inputs must be present; if any is missing or empty, the call returns silently
        // with no dialog and no toast.
        if (accountMoney != null // 钱包数据
                && payWays != null && payWays.size() > 0 // 支付方式数据
                && orders != null && orders.size() > 0) {
            // 关闭支付对话框
            if (payDialog != null) {
                if (payDialog.isShowing()) {
                    payDialog.dismiss();
                }
                payDialog = null;
            }
            // The PayCallback keeps the orders and bonus data, and the dialog's dismiss listener
            // is this activity.
            payDialog = new PayDialog(this, new PayCallback(this, orders, bonus), accountMoney, orders, payWays, bonus);
            payDialog.setOnDismissListener(this);
            payDialog.show();
        }
    }

    /**
     * 更新订单数据列表
     *
     * @param refresh 更新是否为刷新操作
     * @param orders  更新的订单数据
     */
    private void updateOrderList(boolean refresh, AdObject<TradeOrderInfo> orders) {
        // Does nothing before initViews has created the adapter and load-more helper.
        if (orderAdapter != null && loadMoreHelper != null) {
            // 更新数据列表
            if (orders != null) {
                if (refresh) {
                    // A reload value of 0 merges the page through updateItems. Any other value
                    // replaces the whole list and unchecks select-all.
                    if (orders.getReload() == 0) {
                        orderAdapter.updateItems(orders.getList());
                    } else {
                        // 全局刷新
                        orderAdapter.clear();
                        orderAdapter.addAll(orders.getList());
                        // 恢复全选的状态
                        if (selectAllCheckBox != null) {
                            // The listener is detached so unchecking does not run
                            // onCheckedChanged, which would call selectAll(false) and could show
                            // the empty-selection toast.
                            selectAllCheckBox.setOnCheckedChangeListener(null);
                            selectAllCheckBox.setChecked(false);
                            selectAllCheckBox.setOnCheckedChangeListener(BoughtActivity.this);
                        }
                    }
                    if (loadMoreHelper != null) {
                        loadMoreHelper.showContent();
                    }
                } else {
                    orderAdapter.addAll(orders.getList());
                }
                orderAdapter.notifyDataSetChanged();

                /** 记录最后一条订单的创建时间**/
                if (orders.getList() != null && orders.getList().size() > 0) {
                    // Taken from the last item, so the next load-more continues after this page.
                    // An empty page leaves the previous cursor in place.
                    lastCreateTime = orders.getList().get(orders.getList().size() - 1).getCreate_time();
                }

                /** 是否加载更多**/
                if (listView != null) {
                    // A hasNextPage of exactly 1 selects enableLoadMore(). Any other value selects disableLoadMore().
                    if (orders.getHasNextPage() != 1) {
                        listView.disableLoadMore();
                    } else {
                        listView.enableLoadMore();
                    }
                }
            } else {
                // A null result clears the list only on refresh; a null load-more result leaves
                // the shown items untouched.
                if (refresh) {
                    orderAdapter.clear();
                    orderAdapter.notifyDataSetChanged();
                }
            }

            // Runs after the showContent above, so a refresh that returns an empty list ends on
            // the empty view.
            if (orderAdapter.getCount() == 0) {
                loadMoreHelper.showEmpty();
            }
        }
    }

    /**
     * 加载订单可使用的红包
     *
     * @param orders
     */
    private void loadOrderBonuses(List<TradeOrderInfo> orders) {
        if (orders != null && orders.size() > 0) {
            // Stored in the shared field as well as sent with the request.
            orderIds = extractOrderIds(orders);
            if (orderIds != null && orderIds.size() > 0) {
                // 加载可使用的红包信息
                showLoading(getString(R.string.order_bonus_loading_prompt));
                // The callback receives the orders list, so the pay flow can continue once the
                // bonuses arrive.
                AppContext.getInstance().getBonusService()
                        .getOrderBonuses(0, AccountManager.getInstance().getUserInfo().getUser_id(), orderIds,
                                0, new BonusFetchCallback(this, this, orders));
            } else {
                ToastUtils.show(this, R.string.order_selection_empty_error);
            }
        } else {
            ToastUtils.show(this, R.string.order_selection_empty_error);
        }
    }

    /**
     * 显示或隐藏底部工具栏
     *
     * @param visible
     */
    private void setBottomBarVisible(boolean visible) {
        if (bottomBar != null) {
            if (bottomBar != null) {
                bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            // Only showing is animated; hiding switches to GONE at once.
            if (visible) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_bar_slide_in);
                bottomBar.startAnimation(animation);
            }
        }
    }

    /**
     * 获取并在回调函数中显示支付
     */
    private void loadPayWaysAndPay(List<TradeOrderInfo> orders) {
        // The first pay attempt fetches the pay ways, and the callback receives the orders to
        // continue. Once the ways are cached, later attempts go straight to the bonus lookup.
        if (payWays == null || payWays.size() <= 0) {
            showLoading(getString(R.string.loading_pay_ways_prompt));
            AppContext.getInstance()
                    .getOrderService().getPayWays(
                    new PayWaysCallback(this, this,
                            orders));
        } else {
            loadOrderBonuses(orders);
        }
    }

    /**
     * 处理退款操作
     */
    final void requestRefund(int pos) {
        // The loading indicator appears before the request, and the RefundInfoCallback keeps pos
        // for the row update.
        showLoading();
        // pos must be a valid adapter position.
        String orderId = orderAdapter.getOrder(pos).getOrderId();
        final UserInfoVo userInfoVo = AccountManager.getInstance().getUserInfo();
        // Falls back to user id 0 when there is no user info, instead of returning early as
        // submitOrders does.
        int userId = userInfoVo != null ? userInfoVo.getUser_id() : 0;
        AppContext.getInstance()
                .getOrderService().applyRefund(orderId, userId, new RefundInfoCallback(this, this, pos));
    }

    /**
     * 显示退款确认对话框
     */
    private void showRefundConfirmDialog(int pos) {
        // OK hands the position to DeleteConfirmListener; Cancel uses CancelListener.
        new AlertDialog.Builder(this)
            .setTitle(R.string.action_refund)
            .setMessage(R.string.refund_confirm)
            .setPositiveButton(R.string.dialog_button_ok, new DeleteConfirmListener(this, pos))
            .setNegativeButton(R.string.dialog_button_cancel, new CancelListener(this))
            .show();
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        if (!AccountManager.getInstance().isLogin()) {
            ToastUtils.show(this, R.string.user_not_logged_in_prompt);
            // finish() does not stop this method, so the lines below still run; onCreate checks
            // isFinishing afterwards.
            finish();
        }
        // A missing extra defaults to 0, which selects the signed-in user's own id; without user
        // info, userId stays 0.
        userId = getIntent().getIntExtra(IntentKeys.USER_ID, 0); // 指定的用户
        if (userId == 0 && AccountManager.getInstance().getUserInfo() != null) { // 自己
            userId = AccountManager.getInstance().getUserInfo().getUser_id();
        }
    }

    /**
     * 修改订单状态(退款)
     */
    private void showRefundOptions(int position) {
        // Menu taps go to RefundOptionListener together with the row position.
        new BottomSheetBuilder(this)
                .setMenu(R.menu.menu_noendorse_refund)
                .setOnItemClickListener(new RefundOptionListener(this, position))
                .show();
    }

    /**
     * 初始化视图组件
     */
    private void initViews() {
        initTitleBar();
        listView = (PullToRefreshListView) findViewById(android.R.id.list);
        // The adapter exists only from here on, which is why other methods null-check
        // orderAdapter.
        listView.setAdapter(orderAdapter = new BoughtOrderAdapter(this));
        orderAdapter.setSelectionListener((CartSelectionListener) this);
        orderAdapter.setOrderListener((OrderAdapterListener) this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        // 全选
        selectAllCheckBox = (CheckBox) findViewById(R.id.select_checkbox);
        selectAllCheckBox.setOnCheckedChangeListener(this);
        bottomBar = findViewById(R.id.cart_bottom_bar);
        // 支付
        ((Button) findViewById(R.id.pay_button)).setOnClickListener(new PayButtonListener(this));
        summaryText = (TextView) findViewById(R.id.selected_summay_text);

        // Hidden at start; onSelectionChanged slides it in on the first selection change.
        setBottomBarVisible(false);
        // The helper wraps the list and switches between content, empty and network-error views;
        // its reload listener holds this activity.
        loadMoreHelper = new LoadMoreHelper<ListView>(this, listView);
        loadMoreHelper.init();
        loadMoreHelper.setOnReloadListener(new LoadMoreListener(this));
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.title_sold));
        ((ImageView) findViewById(R.id.back_button)).setOnClickListener(this);
    }

    /**
     * 加载更多订单数据
     */
    private void loadMoreOrders() {
        // Passes 1 and the lastCreateTime cursor, where refresh passes 0 and 0L.
        AppContext.getInstance()
                .getTradeService().getBoughtOrders(1, userId, lastCreateTime, new BalanceCallback(this, this));
    }

    /**
     * 加载钱包信息
     */
    private void loadAccountMoney() {
        final AccountManager accountManager = AccountManager.getInstance();
        final UserInfoVo userInfoVo = accountManager.getUserInfo();
        // Assumes getUserInfo returns a user here.
        AppContext.getInstance()
                .getAccountService().getAccountMoney(userInfoVo.getUser_id(),
                new UserMoneyCallback(this, this));
    }

    /**
     * 刷新订单数据
     */
    final void refreshOrders() {
        // 加载订单列表
        AppContext.getInstance()
                .getTradeService().getBoughtOrders(0, userId, 0L, new RefreshCallback(this, this));
        // 钱包信息
        loadAccountMoney();
    }

    @Override
    public void onPullUpToRefresh() {
        // Pull-up loads the next page from the recorded cursor.
        loadMoreOrders();
    }

    @Override
    public void onPullDownToRefresh() {
        refreshOrders();
        // The listener stays attached, so if the box was checked this runs onCheckedChanged:
        // selectAll(false) and a summary update.
        selectAllCheckBox.setChecked(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // With request code 1301 and RESULT_OK, the row is updated in place from the extras.
            // Each missing extra defaults to 0, so an absent position updates row 0.
            if (requestCode == 1301 && resultCode == RESULT_OK) {
                int pos = data.getIntExtra("com.talbenex.xianmao.BUNDLE_POS", 0);
                int status = data.getIntExtra("com.talbenex.xianmao.BUNDLE_STATUS", 0);
                int payWayId = data.getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0);
                if (orderAdapter != null) {
                    orderAdapter.updateOrder(pos, status, payWayId);
                }
            } else {
                // Every other request that returns data is treated as a pay result; "success", in
                // any letter case, posts EventPayFinish, and onEvent then refreshes the list.
                String result = data.getStringExtra("pay_result");
                if ("success".equalsIgnoreCase(result)) {
                    EventBus.getDefault().post(new EventPayFinish());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_bought);
        initUserInfo(); // 用户信息
        // initUserInfo may have called finish() for a signed-out user; stop before building views.
        if (isFinishing()) {
            return;
        }
        initViews(); // 视图界面初始化
        // 请求数据
        if (CommonUtils.isNetworkConnected(this)) {
            refreshOrders();
        } else {
            loadMoreHelper.showNetworkError();
        }

        // Registered only after the views exist, so onEvent can safely refresh.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * de.greenrobot EventBus finds this handler by the onEvent method name.
     */
    public void onEvent(EventPayFinish event) {
        refreshOrders();
    }

    @Override
    public void onPayClick(int pos) {
        if (orderAdapter != null) {
            // A single order is wrapped in a list because the pay path works on lists.
            List<TradeOrderInfo> orders = new ArrayList<>(1);
            orders.add(orderAdapter.getOrder(pos));
            loadPayWaysAndPay(orders);
        }
    }

    @Override
    public void onStatusButtonsClick(int pos, int buttons) {
        int res = 0;
        // 0 maps to the dispatch-allow menu and 1 to the shipping-allow menu; menu taps go to
        // StatusOptionListener with the row position.
        switch (buttons) {
            case 0:
                res = R.menu.menu_bought_dispatchallow_buttons;
                break;
            case 1:
                res = R.menu.menu_bought_shippingallow_buttons;
                break;
        }
        new BottomSheetBuilder(this)
                .setMenu(res)
                .setOnItemClickListener(new StatusOptionListener(this, pos))
                .show();
    }

    @Override
    public void onRefundClick(int pos) {
        if (CommonUtils.isNetworkConnected(this)) {
            // refund_status 0 opens the refund options sheet and 1 opens the confirmation dialog;
            // other statuses, or no network, do nothing.
            switch (orderAdapter.getOrder(pos).getRefund_status()) { // 根据状态判断退款操作
                case 0:
                    showRefundOptions(pos);
                    break;
                case 1:
                    showRefundConfirmDialog(pos);
                    break;
            }
        }
    }

    @Override
    public void onSendGoodsClick(int pos) {
        if (CommonUtils.isNetworkConnected(this)) {
            showSendGoodsDialog(orderAdapter.getOrder(pos).getOrderId(), pos);
        }
    }

    @Override
    public void onChatClick(String orderId) {
        // Unlike the other row actions, chat is not gated on a network check.
        HxManager.getInstance().chatToSeller(this, orderId, new ChatCallback(this));
    }

    @Override
    public void onConfirmReceiveClick(String orderId) {
        if (CommonUtils.isNetworkConnected(this)) {
            showLoading();
            int userId = AccountManager.getInstance().getUserInfo().getUser_id();
            // The loading indicator shows first; ReceiveCallback handles the server reply.
            AppContext.getInstance().getOrderService().confirmReceipt(userId, orderId, new ReceiveCallback(this, this));
        }
    }

    @Override
    public void onSelectionChanged(String priceText, boolean check) {
        summaryText.setText(priceText);
        // 改变全选框的状态
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(check);
        selectAllCheckBox.setOnCheckedChangeListener(this);
        // 显示底部栏
        if (bottomBar.getVisibility() == View.GONE) {
            setBottomBarVisible(true);
        }
    }

    @Override
    public void onBonusSelected(int pos, Bonus bonus) {
        // A bonus picked while the pay dialog is not showing is ignored, and selectedBonus and
        // selectedPosition stay unchanged.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.setBonus(bonus);
            selectedPosition = pos;
            selectedBonus = bonus;
        }
    }

}
