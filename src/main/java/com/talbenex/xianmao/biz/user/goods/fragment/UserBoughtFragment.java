/*
 * Shows the signed-in user's bought orders for one order status as a paged pull-to-refresh list,
 * and lets the user act on them: pay one or several orders, delete, cancel, request or withdraw a
 * refund, remind the seller, send goods, resell, and open chats. onCreateView runs initState,
 * registerRefreshReceiver and initViews in that order, then loads the first page. requestOrders
 * passes each server page to pageLoader, which is bound to the adapter, list and status view, and
 * keeps the create time of the last order as the cursor for the next page. The adapter reports row
 * actions and selection changes back through the listener interfaces this class implements. A
 * PaySuccessEvent, a refresh broadcast, a retry tap or a successful send each start a reload.
 */
package com.talbenex.xianmao.biz.user.goods.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.adapter.BoughtOrderAdapter;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.biz.common.PageLoadHelper;
import com.talbenex.xianmao.biz.pay.AlonePayActivity;
import com.talbenex.xianmao.biz.trade.OrderDetailNewActivity;
import com.talbenex.xianmao.biz.trade.PayFlow;
import com.talbenex.xianmao.biz.user.StatusCallback;
import com.talbenex.xianmao.biz.user.goods.common.GoodsActionHelper;
import com.talbenex.xianmao.biz.user.goods.common.OrderStatus;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.PaySuccessEvent;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.MailInfoVo;
import com.talbenex.xianmao.framework.model.PayTipVo;
import com.talbenex.xianmao.framework.model.RemindDeliverVo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.framework.model.TradeOrderStatusVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheet;
import com.talbenex.xianmao.widget.bottomSheet.BottomSheetListener;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.PayTipDialog;
import com.talbenex.xianmao.widget.dialog.SendGoodsDialog;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;
import com.talbenex.xianmao.widget.qrcode.QRCodeScanActivity;
import com.belnevio.freeza.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我买到的
 */
public class UserBoughtFragment extends AdBaseFragment implements
        CheckBox.OnCheckedChangeListener, BoughtOrderAdapter.OrderActionListener, StatusCallback, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * 修改订单详情后返回标志
	 */
	private static final int REQUEST_CODE_DETAIL = 1301;
	private static final String KEY_LIST = "BUNDLE_LIST";
	private static final String KEY_TIMESTAMP = "BUNDLE_TIMESTAMP";
	private static final String KEY_HAS_NEXT = "BUNDLE_HAS_NEXT";
	/**
	 * Set in initState from the resolved OrderStatus. It selects which orders the server returns,
	 * builds the refresh broadcast action and is passed to the detail screen.
	 */
	private int type;// 当前显示的订单类型
    /**
     * Cached by getOrderStatus on first use, so the arguments bundle is read only once.
     */
    private OrderStatus orderStatus;

    private View rootView 									= null;
    private PullToRefreshListView listView 					= null;
    private CheckBox selectAllCheckBox 						= null;

    private TextView priceView 								= null;
    private View bottomLayout 								= null;

    private BoughtOrderAdapter adapter 						= null;
    /**
     * Paging cursor: the create time of the last order received so far. Load-more sends it,
     * refresh sends 0 instead, and an empty page leaves it unchanged.
     */
    private long lastCreateTime 							= 0;
	/**
	 * Stays -1 until initState reads the session user id, so requests sent before onCreateView
	 * would carry -1.
	 */
	private int userId 										= -1;
    private List<String> selectedOrderIds 					= null;

    private StatusViewHelper<PullToRefreshListView> listStateView = null;
    /**
     * Created with the fragment but only usable after initViews binds it to the status view,
     * adapter and list.
     */
    private PageLoadHelper<PullToRefreshListView> pageLoader 	= new PageLoadHelper<>();
	private static final int REQUEST_CODE_SCAN = 10;			// 扫条形码

	/**
	 * Pending pay result read from the host activity's intent. It is -1 when there is nothing to
	 * report, and it goes back to -1 once a non-empty refresh has passed it to
	 * PayFlow.checkPayStatus.
	 */
	private int payResult = -1;		// none result
	/**
	 * Created on the first payment and shared by single and multi-order payment. It also receives
	 * activity results and is released in onDestroy.
	 */
	private PayFlow tradeOrderHelper						= null;

	/**
	 * Kept while the send-goods dialog is open so a barcode scan result can fill its express
	 * number. The dismiss listener and a successful send both null it.
	 */
	SendGoodsDialog sendGoodsDialog;
    private OrderRefreshReceiver refreshReceiver;

    /**
     * 获取实例
     *
     * @param type 订单类型
     * @param status 订单状态
     */
    public static UserBoughtFragment newInstance(int type, OrderStatus status) {
        // Only the status type and the order type go into the arguments, so the fragment can be
        // rebuilt from them; getOrderStatus reads BUNDLE_STATUS back.
        Bundle bundle = new Bundle();
        bundle.putInt("com.talbenex.xianmao.BUNDLE_STATUS", status.getType());
		bundle.putInt("com.talbenex.xianmao.BUNDLE_TYPE", type);
        UserBoughtFragment fragment = new UserBoughtFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so PaySuccessEvent keeps arriving when
        // the view is recreated.
        EventBus.getDefault().register(this); 												// 注册订阅者
    }

    /**
     * 注册刷新广播
     */
    private void registerRefreshReceiver() {
        // The action is suffixed with the status type, so each status list reacts only to its own
        // refresh broadcast; type must already be set by initState.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.talbenex.order.list.refresh" + type);
        // This runs on every onCreateView, so a receiver left from an earlier view is unregistered
        // before a new one is registered on the activity.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
        refreshReceiver = new OrderRefreshReceiver();
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_bought_fragment, container, false);

        // 初始化
        initState();

        registerRefreshReceiver();

        // 初始化Views
        initViews();

        // 加载数据
        if (CommonUtils.isNetworkConnected(getActivity())) {
            // onPullDownToRefresh() also unchecks the select-all box, so initViews() must have run before this call.
            onPullDownToRefresh();
        } else {
            // When offline, no request is sent. The retry listener set in initViews calls
            // refresh() once the user taps retry.
            listStateView.showNetError();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration from onCreate and the receiver registration made on the
        // activity, then releases the payment helper if one was created.
        EventBus.getDefault().unregister(this);
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
        if (tradeOrderHelper != null) {
            tradeOrderHelper.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onEvent(PaySuccessEvent event) {
        // EventBus delivers to this method by its onEvent name. A completed payment reloads the
        // list from page one.
        onPullDownToRefresh();
    }

    private void initState() {
		userId = SessionManager.getInstance().getUserId();
		type = getOrderStatus().getType();

        // Only the ALL list takes the pay result from the activity intent, so the pay prompt
        // appears in that list alone.
        if (getOrderStatus() == OrderStatus.ALL) {
            payResult = getActivity().getIntent().getIntExtra("com.talbenex.xianmao.BUNDLE_PAY_RESULT", -1);
        }
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Counts a page view each time the fragment becomes visible to the user. A status missing
		// from the switch leaves analyticsRes at 0 and is not tracked.
		if (getUserVisibleHint()) {
			int analyticsRes = 0;
			switch (getOrderStatus()) {
				case ALL:
					analyticsRes = R.integer.analytics_bought_goods_all;
					break;
				case SEND:
					analyticsRes = R.integer.analytics_bought_goods_wait_send;
					break;
				case DELIVER:
					analyticsRes = R.integer.analytics_bought_goods_wait_receive;
					break;
				case CLOSE:
					analyticsRes = R.integer.analytics_bought_goods_closed;
					break;
			}
			if (analyticsRes != 0) {
				AnalyticsManager2.getInstance().trackFragmentView(this, analyticsRes);
			}
		}
	}

	private OrderStatus getOrderStatus()
    {
        // Resolves the status from the BUNDLE_STATUS argument on first call; later calls return
        // the cached value.
        if (orderStatus == null) {
            orderStatus = OrderStatus.findByType(getArguments().getInt("com.talbenex.xianmao.BUNDLE_STATUS"), 0);
        }
        return orderStatus;
    }

    private void initViews() {
        listView = (PullToRefreshListView) rootView.findViewById(android.R.id.list);
        // The fragment is the adapter's selection listener and action listener and the list's
        // refresh listener, so every row event and pull gesture comes back here.
        listView.setAdapter(adapter = new BoughtOrderAdapter(getActivity()));
        adapter.setSelectListener(this);
        adapter.setActionListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				if (adapter != null) {
					AnalyticsManager2.getInstance().enterFragment(UserBoughtFragment.this);
                    // Opens the detail screen for the tapped row, passing its order id, position,
                    // list type and the order itself, with REQUEST_CODE_DETAIL as the request
                    // code.
                    OrderDetailNewActivity.startFromFragment(CommonUtils.getRootFragment(UserBoughtFragment.this), getActivity(),
                            adapter.getItemAt(position).getOrderId(), position, REQUEST_CODE_DETAIL, type,
                            adapter.getItemAt(position));
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteDialog(position);
                // Returning true consumes the long press, so a normal item click does not follow
                // it.
                return true;
            }

			private void showDeleteDialog(final int position) {
				// The order id is read when the menu opens. The later removal still uses the row
				// position captured here.
				final String orderId = adapter.getItemAt(position).getOrderId();
				ListDialogFragment.createBuilder(getActivity(), getChildFragmentManager())
						.setItemsRes(R.array.order_delete_menu)
						.show()
						.setItemListener(new DialogItemListener() {
							@Override
							public void onListItemSelected(CharSequence text, int index, int id) {
								// Only the first menu entry deletes; choosing any other entry does
								// nothing.
								switch (index) {
									case 0:
										showLoadingDefault();
										ApiManager.getInstance().getTradeApi().deleteOrder(orderId,
												UserBoughtFragment.this.userId,
												new WeakContextCallback(getActivity()) {
													@Override
													public void onDataReceived(Object data) {
														// Each response callback in this class casts the
														// untyped payload here and hands it to a typed
														// onSuccess.
														onSuccess((Void) data);
													}

													public void onSuccess(Void data) {
														// Responses can arrive after the fragment is gone,
														// so all UI work is skipped when the fragment is
														// unavailable.
														if (!CommonUtils.isFragmentUnavailable(UserBoughtFragment.this)) {
															UserBoughtFragment.this.dismissLoading();
															if (adapter != null) {
																adapter.removeItemAt(position);
																// After the last row is deleted, the list switches
																// to the empty state instead of showing a blank
																// list.
																if (adapter.getCount() <= 0 && listStateView != null) {
																	listStateView.showEmpty();
																}
																adapter.notifyDataSetChanged();
															}
														}
													}

													@Override
													public void onException(String e) {
														// super handles the error first; dismissing the
														// loading indicator here keeps it from staying on
														// screen after a failure.
														super.onException(e);
														UserBoughtFragment.this.dismissLoading();
													}
												});
										break;
								}
							}
						});
			}
		});

        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.cb_check);
        selectAllCheckBox.setOnCheckedChangeListener(this);

        bottomLayout = rootView.findViewById(R.id.layout_bottom);
        Button payBtn = (Button) rootView.findViewById(R.id.btn_pay);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Paying needs at least one selected order; with none selected, a toast
                    // explains this and no payment starts.
                    if (adapter.getSelectedOrders() == null || adapter.getSelectedOrders().size() <= 0) {
                        ToastUtils.show(getActivity(), R.string.order_bought_pay_error_2);
                        return;
                    }
                    payOrders(adapter.getSelectedOrders());
                }
            }
        });

        priceView = (TextView) rootView.findViewById(R.id.tv_price);

        // 设置可见性
        setBottomLayoutVisible(false);

        // 设置状态控件
        listStateView = new StatusViewHelper<>(getActivity(), listView);
        // The empty state uses the order icon and the no-orders text. Loading is shown straight
        // away, before the first response arrives.
        listStateView.setEmptyIcon(R.drawable.ic_order_default);
        listStateView.setEmptyText(R.string.order_info_null);
        listStateView.showLoading();
        listStateView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads from the current pageLoader state and does not reset paging.
                listStateView.showLoading();
                refresh();
            }
        });
        // The adapter and pageLoader both report to the same status view, so loading, empty and
        // fail states come from one place.
        adapter.setStateListener(listStateView);

        pageLoader.bindListener(listStateView).bindAdapter(adapter).bindView(listView);
    }

    private void setBottomLayoutVisible(boolean visibility) {
        // Hiding is immediate. Showing also plays the push-up animation, and does nothing if the
        // views are not built yet.
        if (bottomLayout != null) {
            if (bottomLayout != null) {
                bottomLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
            if (visibility) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.push_up_in);
                bottomLayout.startAnimation(animation);
            }
        }
    }

    private void loadMore() {
        // onPullUpToRefresh has already advanced pageLoader, so this request asks for the next
        // page after lastCreateTime.
        requestOrders(false);
    }

    /**
     * 请求数据
     */
    private void requestOrders(final boolean refresh) {
        // Refresh sends 0 for the third argument and for the cursor; load-more sends 1 and
        // lastCreateTime. For example, if the last loaded order had create_time 1000, the next
        // load-more sends 1000 along with pageLoader's page number.
        ApiManager.getInstance().getProductApi().getOrderList(3, type, refresh ? 0 : 1, userId,
				refresh ? 0 : lastCreateTime, pageLoader.getPage(), new WeakContextCallback(getActivity()) {
					@Override
					public void onDataReceived(Object data) {
						onSuccess((AdObject<TradeOrderInfo>) data);
					}

					public void onSuccess(AdObject<TradeOrderInfo> data) {
						if (!CommonUtils.isFragmentUnavailable(UserBoughtFragment.this)) {
							// pageLoader decides from the refresh flag whether to replace or
							// append the adapter's rows, and updates the list and status view.
							pageLoader.applyResult(refresh, data);
							if (data != null && data.getList() != null && data.getList().size() > 0) {
								// The cursor comes from the last order of this page, because the
								// next load-more continues after it.
								TradeOrderInfo order = data.getList().get(data.getList().size() - 1);
								lastCreateTime = order.getCreate_time();
							}
							if (refresh) {
								if (selectAllCheckBox != null) {
									// The listener is detached while unchecking, so
									// onCheckedChanged does not run selectAll on the freshly
									// loaded rows.
									selectAllCheckBox.setOnCheckedChangeListener(null);
									selectAllCheckBox.setChecked(false);
									selectAllCheckBox.setOnCheckedChangeListener(UserBoughtFragment.this);
								}
								// 处理支付成功提示
								if (data != null && data.getList() != null && data.getList().size() > 0) {
									// The pay result and the transfer tip are both checked against
									// the first order of the refreshed list. payResult is cleared
									// only when that list is non-empty, so an empty refresh keeps
									// it pending for a later one.
									PayFlow.checkPayStatus(UserBoughtFragment.this.getActivity(), payResult, data.getList().get(0));
									// 处理转账成功页展示
									handleTransferTips(data.getList().get(0));
									payResult = -1;
								}
							}
							// With no rows left there is nothing to select or pay, so the bottom
							// pay bar is hidden.
							if (adapter.getCount() == 0) {
								setBottomLayoutVisible(false);
							}
						}
					}

					@Override
					public void onException(String e) {
						super.onException(e);
						if (listStateView != null && listView != null) {
							// Stops the pull indicator and shows the fail state, whose retry
							// button calls refresh().
							listView.onRefreshComplete();
							listStateView.showFail();
						}
					}
				});
    }

	/**
	 * 处理转账成功之后的提示
	 */
	private void handleTransferTips(TradeOrderInfo order)
	{
		// Applies only to the ALL list, only when the activity was started with the transfer-tips
		// action, and only when the order carries a pay tip. The intent action is cleared so later
		// refreshes do not show the tip again.
		if (getOrderStatus() == OrderStatus.ALL
				&& "ACTION_TRANSFER_TIPS".equals(getActivity().getIntent().getAction())
				&& order.getPayTipVo() != null) {
			getActivity().getIntent().setAction(null);
			showPayTipOf(order);
		}
	}

    private void refresh() {
        // Unlike onPullDownToRefresh, this does not reset pageLoader; the retry button, the
        // broadcast receiver and a successful send call it directly.
        requestOrders(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignored while the list is empty. Otherwise the adapter selects or clears all rows; if
        // checking selected no order ids, a toast tells the user, and the total price is updated.
        if (adapter != null && adapter.getCount() > 0) {
            adapter.selectAll(isChecked);
            if (isChecked) {
                List<String> orderIds = adapter.getSelectedOrderIds();
                if (orderIds == null || orderIds.size() <= 0) {
                    ToastUtils.show(getActivity(), R.string.order_error_1);
                }
            }
            adapter.notifyDataSetChanged();
            priceView.setText(adapter.getSelectedTotalPrice());
        }
    }

    @Override
    public void onStatus(String message, boolean checkAll) {
        // The adapter calls this whenever the selection changes. The checkbox is updated with its
        // listener detached to avoid a selectAll loop, and the first selection reveals the pay bar
        // with its animation.
        priceView.setText(message);
        selectAllCheckBox.setOnCheckedChangeListener(null);
        selectAllCheckBox.setChecked(checkAll);
        selectAllCheckBox.setOnCheckedChangeListener(UserBoughtFragment.this);
        if (bottomLayout.getVisibility() == View.GONE) {
            setBottomLayoutVisible(true);
        }
    }

    private List<String> extractOrderIds(List<TradeOrderInfo> orders) {
        List<String> orderIds = new ArrayList<>(orders.size());
        for (TradeOrderInfo order : orders) {
            orderIds.add(order.getOrderId());
        }
        return orderIds;
    }

	@Override
	public void onPayClick(int position)
	{
		// Pays the single order in the tapped row.
		payOrder(adapter.getItemAt(position));
	}

	private void payOrder(TradeOrderInfo order)
	{
		// Trade type 9 goes to AlonePayActivity with the first goods item's seller username, or an
		// empty seller id if that is missing. All other orders go through PayFlow.
		if (order.getTrade_type() == 9) {
			String sellerId = "";
			if (order.getGoods_list() != null
					&& order.getGoods_list().size() > 0
					&& order.getGoods_list().get(0).getSeller_info() != null) {
				sellerId = order.getGoods_list().get(0).getSeller_info().getUsername();
			}
			AlonePayActivity.startForOrder(getActivity(), sellerId, order);
		} else {
			if (tradeOrderHelper == null) {
				tradeOrderHelper = PayFlow.create(this);
			}
			// The callback is replaced on every single-order payment. When PayFlow reports an
			// updated order that is still in the list, that row is replaced in place; payOrders
			// reuses whatever callback was last set here.
			tradeOrderHelper.setCallback(new PayFlow.PayFlowCallback() {
				@Override
				public void onPayReset() {
				}

				@Override
				public void onOrderUpdated(TradeOrderInfo order) {
					int index = adapter.indexOfOrder(order);
					if (index >= 0) {
						adapter.replaceOrder(index, order);
						adapter.notifyDataSetChanged();
					}
				}
			});
			tradeOrderHelper.startPay(order);
		}
	}

	private void payOrders(List<TradeOrderInfo> orders)
	{
		// Pays all selected orders in one PayFlow run, using the same shared helper as
		// single-order payment.
		if (tradeOrderHelper == null) {
			tradeOrderHelper = PayFlow.create(this);
		}
		tradeOrderHelper.startPay(orders);
	}

    @Override
    public void onPullDownToRefresh() {
        // Resets paging before the request, so the reload starts at the first page and replaces
        // the rows.
        pageLoader.refresh();
        refresh();
        selectAllCheckBox.setChecked(false);
    }

    @Override
    public void onPullUpToRefresh() {
        // Advances the page before the request so that getPage() inside requestOrders returns the
        // next page.
        pageLoader.advanceRequest();
        loadMore();
    }

    @Override
    public void onPasswordConfirm(String passwordConfirm) {
        // Once the password is confirmed, the app fetches an adviser and opens a chat with them.
        contactAdviser();
    }

    /**
     * 联系顾问
     */
    private void contactAdviser() {
		showLoadingDefault();
        // Loading is dismissed as soon as the adviser arrives. The chat login step in
        // startChatWithAdviser dismisses it again when it finishes.
        ApiManager.getInstance().getAdviserApi().getAdviser(new WeakContextCallback(getActivity()) {
			@Override
			public void onDataReceived(Object data) {
				onSuccess((AdviserListVo) data);
			}

			public void onSuccess(AdviserListVo data) {
				UserBoughtFragment.this.dismissLoading();
                if (data != null) {
                    startChatWithAdviser(data);
                }
            }

			@Override
			public void onException(String e) {
				super.onException(e);
				UserBoughtFragment.this.dismissLoading();
			}
		});
    }

    private void startChatWithAdviser(final AdviserListVo adviser) {
        // Ensures a chat session for the adviser's user id. The chat opens with the adviser's
        // greetings and weixin id only if a chat user comes back.
        HxManager.getInstance().checkChatLogin(getActivity(), adviser.getUserId(), new HxManager.OnChatListener() {
            @Override
            public void onPre() {
                // Not Used
            }

            @Override
            public void onPost(EmUserVo user) {
				UserBoughtFragment.this.dismissLoading();
                if (user != null) {
                    ChatActivity.start(getActivity(), user, adviser.getGreetings(), adviser.getWeixinId());
                }
            }
        });
    }

    @Override
	public void onMoreClick(final int position, int status)
	{
        // Status 0 and status 1 pick different menus. Any other status leaves id at 0, and that 0
        // is passed to setMenu.
        int id = 0;
        switch (status) {
            case 0:
             id = R.menu.order_bought_menu;
                break;
            case 1:
                id = R.menu.order_bought_menu_2;
                break;
        }

        new BottomSheet.Builder(getActivity()).setMenu(id)
                .setListener(new BottomSheetListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onMenuItemSelected(MenuItem item) {
                        // Logistics and delay are handled by the adapter, cancel calls
                        // refreshOrderStatus, and the question item dials a fixed number.
                        switch (item.getItemId()) {
                            case R.id.order_ems:
                                adapter.openLogistics(position);
                                break;
                            case R.id.cancel_order:
                                refreshOrderStatus(position);
                                break;
                            case R.id.order_question:
                                CommonUtils.dialPhone(getActivity(), "4000000000");
                                break;
                            case R.id.order_delay:
                                adapter.delayOrder(position);
                                break;
                        }
                    }

                    @Override
                    public void onItemSelected(int i) {

                    }
                }).show();

    }

    /**
     * 刷新订单状态
     * @param position
     */
    private void refreshOrderStatus(final int position) {
        showLoadingDefault();
        // Cancels the order in this row. The user id comes from the session's user info, or 0 when
        // there is none, not from the userId field; the returned status is then applied to the row
        // at the same position.
        final String orderId = adapter.getItemAt(position).getOrderId();
        UserInfoVo user = SessionManager.getInstance().getUserInfo();
        int userId = ((user != null) ? user.getUser_id() : 0);
        ApiManager.getInstance().getTradeApi().cancelOrder(orderId, userId, new WeakContextCallback(getActivity()) {
			@Override
			public void onDataReceived(Object data) {
				onSuccess((TradeOrderStatusVo) data);
			}

			public void onSuccess(TradeOrderStatusVo data) {
				if (!CommonUtils.isFragmentUnavailable(UserBoughtFragment.this)) {
					UserBoughtFragment.this.dismissLoading();
					adapter.updateOrderStatus(data, position);
				}
			}

			@Override
			public void onException(String e) {
				UserBoughtFragment.this.dismissLoading();
				super.onException(e);
			}
		});
    }

    @Override
    public void onOrderNotify(String orderId) {
        // Only runs when requireLogin allows it. Asks the server to remind the seller to ship,
        // then shows the server's message as a toast if it is not empty.
        if (CommonUtils.requireLogin(getActivity())) {
            showLoadingDefault();
            int user_id = SessionManager.getInstance().getUserInfo().getUser_id();
            ApiManager.getInstance().getTradeApi().remindDeliver(user_id, orderId, new WeakContextCallback(getActivity()) {
				@Override
				public void onDataReceived(Object data) {
					onSuccess((RemindDeliverVo) data);
				}

				public void onSuccess(RemindDeliverVo data) {
					if (!CommonUtils.isFragmentUnavailable(UserBoughtFragment.this)) {
						UserBoughtFragment.this.dismissLoading();
						if (data != null
								&& !TextUtils.isEmpty(data.getMessage())) {
							ToastUtils.show(UserBoughtFragment.this.getActivity(), data.getMessage());
						}
					}
				}

				@Override
				public void onException(String e) {
					super.onException(e);
					UserBoughtFragment.this.dismissLoading();
				}
			});
        }
    }

    @Override
	public void onRefundCancelClick(int position)
	{
        if (CommonUtils.requireLogin(getActivity())) {
            // Refund status 0 opens the refund reason menu, status 1 asks to confirm cancelling
            // the refund, and any other status does nothing.
            switch (adapter.getItemAt(position).getRefund_status()) {
                case 0:
                    showRefundMenu(position);
                    break;
                case 1:
                    showRefundCancelDialog(position);
                    break;
            }
        }
    }

    @Override
	public void onSendClick(int position)
	{
        if (CommonUtils.requireLogin(getActivity())) {
            // Opens the shipping-details dialog for this row's order, after the login check
            // passes.
            showSendGoodsDialog(adapter.getItemAt(position).getOrderId(), position);
        }
    }

	@Override
	public void onResellClick(int position)
	{
        // Needs a login and at least one goods item. The first item is loaded for editing, linked
        // to this order's id.
        if (CommonUtils.requireLogin(getActivity())
                && adapter.getItemAt(position).getGoods_list() != null
                && adapter.getItemAt(position).getGoods_list().size() > 0) {
            GoodsActionHelper.loadGoodsForEditByOrder(UserBoughtFragment.this,
                    adapter.getItemAt(position).getGoods_list().get(0).getGoods_id(), 0, adapter.getItemAt(position).getOrderId());
        }
    }

    @Override
    public void onDeprecatedAction() {

    }

	@Override
	public void onPayTipClick(int position)
	{
		// Shows the pay tip stored on the tapped order, if it has one.
		showPayTipOf(adapter.getItemAt(position));
	}

	@Override
    public void onItemClick(int position) {
        // The position is not used; any such click opens the online service chat.
        contactOnlineService();
    }

	public void showPayTipOf(TradeOrderInfo order)
	{
		// Returns quietly when either the order or its pay tip is missing, so callers need no
		// checks of their own.
		if (order != null && order.getPayTipVo() != null) {
			showPayTip(order.getPayTipVo());
		}
	}

	public void showPayTip(PayTipVo payTipVo)
	{
		// A tip without show text is skipped. The dialog is shown before showTip fills it.
		if (!TextUtils.isEmpty(payTipVo.getShowText())) {
			PayTipDialog dialog = new PayTipDialog(getContext());
			dialog.show();
			dialog.showTip(payTipVo);
		}
	}

    /**
     * 发货验证邮寄信息
     * @param orderId
     */
    private void showSendGoodsDialog(final String orderId, final int position) {
        // The dialog is built from this row's order. A successful send closes the dialog, shows
        // the pull indicator and reloads the list.
        sendGoodsDialog = new SendGoodsDialog(adapter.getItemAt(position),
                getActivity(), new SendGoodsDialog.SendGoodsListener() {
            @Override
            public void onSend(MailInfoVo mailInfo) {
                showLoadingDefault();
                ApiManager.getInstance().getTradeApi().sendGoods(orderId, mailInfo, new WeakContextCallback(getActivity()) {
					@Override
					public void onDataReceived(Object data) {
						onSuccess((Void) data);
					}

					public void onSuccess(Void data) {
						if (!CommonUtils.isFragmentUnavailable(UserBoughtFragment.this)) {
							UserBoughtFragment.this.dismissLoading();
							if (sendGoodsDialog != null && sendGoodsDialog.isShowing()) {
								sendGoodsDialog.dismiss();
							}
							sendGoodsDialog = null;
							listView.setRefreshing(true);
							UserBoughtFragment.this.refresh();
						}
					}

					@Override
					public void onException(String e) {
						super.onException(e);
						UserBoughtFragment.this.dismissLoading();
					}
				});
            }

            @Override
            public void onScanClick() {
	            // 扫条形码
	            QRCodeScanActivity.start(UserBoughtFragment.this, true, REQUEST_CODE_SCAN);
            }
        }, false);
        // Clearing the field on dismiss means a scan result that arrives after the dialog closed
        // is dropped.
        sendGoodsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sendGoodsDialog = null;
            }
        });
        sendGoodsDialog.show();
    }


    private void showRefundCancelDialog(final int position) {

        // Asks for confirmation first. Confirming sends cancelRefund for this row's order and puts
        // the returned order in its place; the negative button only closes the dialog.
        new AlertDialog.Builder(getActivity()).setTitle(R.string.menu_alert)
                .setMessage(R.string.order_bought_refund_cancel_alert_msg)
                .setPositiveButton(R.string.menu_sure,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoadingDefault();
                                ApiManager.getInstance().getTradeApi().cancelRefund(adapter.getItemAt(position).getOrderId(),
                                		new WeakContextCallback(getActivity()) {
											@Override
											public void onDataReceived(Object data) {
												onSuccess((TradeOrderInfo) data);
											}

											public void onSuccess(TradeOrderInfo data) {
												if (!CommonUtils.isFragmentUnavailable(UserBoughtFragment.this)) {
													UserBoughtFragment.this.dismissLoading();
													if (data != null) {
														adapter.replaceOrder(position, data);
													}
												}
											}

											@Override
											public void onException(String e) {
												super.onException(e);
												UserBoughtFragment.this.dismissLoading();
											}
										});
							}
						})
                .setNegativeButton(R.string.menu_delete_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

    private void showRefundMenu(final int position) {
        new BottomSheet.Builder(getActivity())
                .setMenu(R.menu.bought_refund_menu).setListener(new BottomSheetListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onMenuItemSelected(MenuItem item) {
                // refund_menu_3 does nothing. Any other item's title text is sent as the refund
                // reason, and the returned order replaces the row.
                switch (item.getItemId()) {
                    case R.id.refund_menu_3:
                        break;
                    default:
                        String refundName = item.getTitle().toString();
                        showLoadingDefault();
                        ApiManager.getInstance().getTradeApi().applyRefund(adapter.getItemAt(position).getOrderId(), refundName,
                        		new WeakContextCallback(getActivity()) {
									@Override
									public void onDataReceived(Object data) {
										onSuccess((TradeOrderInfo) data);
									}

									public void onSuccess(TradeOrderInfo data) {
										if (!CommonUtils.isFragmentUnavailable(UserBoughtFragment.this)) {
											UserBoughtFragment.this.dismissLoading();
											if (data != null) {
												adapter.replaceOrder(position, data);
											}
										}
									}

									@Override
									public void onException(String e) {
										super.onException(e);
										UserBoughtFragment.this.dismissLoading();
									}
								});
						break;
				}
			}

			@Override
			public void onItemSelected(int i) {

			}
		}).show();
	}

    /**
     * 联系客服
     */
    private void contactOnlineService() {
		showLoadingDefault();
        // Fetches the online service account and opens a chat titled with the online service
        // string; nothing opens if no account comes back.
        ApiManager.getInstance().getMessageApi().getOnlineService(new WeakContextCallback(getActivity()) {
			@Override
			public void onDataReceived(Object data) {
				onSuccess((EmUserVo) data);
			}

			public void onSuccess(EmUserVo data) {
				UserBoughtFragment.this.dismissLoading();
                if (data != null) {
                    ChatActivity.start(UserBoughtFragment.this.getActivity(), data,
                            UserBoughtFragment.this.getString(R.string.mine_online_service), null);
                }
            }

			@Override
			public void onException(String e) {
				super.onException(e);
				UserBoughtFragment.this.dismissLoading();
			}
		});
    }

    /**
     * Registered with an action filter made from the list type, so any matching broadcast reloads
     * this list through refresh().
     */
    private class OrderRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }

    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an Intent stop here, so PayFlow and the scan handling only see results
		// that carry data.
		if (data == null) {
			return;
		}
		// Every result with data reaches PayFlow first, whatever its request code, because payment
		// screens report back through this fragment.
		if (tradeOrderHelper != null) {
			tradeOrderHelper.onActivityResult(requestCode, resultCode, data);
		}
		switch (resultCode) {
			case Activity.RESULT_OK:
				switch (requestCode) {
					case REQUEST_CODE_SCAN:
						if (sendGoodsDialog != null && data != null) {
							// A successful scan fills the open send-goods dialog's express number
							// from the BUNDLE_DATA extra.
							sendGoodsDialog.setExpressNumber(data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA"));
						}
						break;
				}
				break;
		}
	}
}
