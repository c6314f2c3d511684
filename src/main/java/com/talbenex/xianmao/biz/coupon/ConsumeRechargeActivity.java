/*
 * Recharges a consumption card passed in the start Intent. onCreate shows the card, then loads the
 * recharge amounts for its card type and the available pay ways into two adapters, each created
 * only once a non-empty list arrives. The recharge button requires one amount and one pay way,
 * asks the trade API to create the recharge, and passes the returned payment data to the handler
 * matching the pay way code. Results arrive as EventPayFinish, posted by onActivityResult or
 * elsewhere; onEvent consumes it, posts RechargeEvent and, on result 2, raises the shown balance
 * and opens the success screen.
 */
package com.talbenex.xianmao.biz.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.coupon.recharge.PayWayAdapter;
import com.talbenex.xianmao.biz.coupon.recharge.RechargeMoneyAdapter;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.eventbus.RechargeEvent;
import com.talbenex.xianmao.framework.model.CardConsumeVo;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.talbenex.framework.model.RechargeMoneyVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.PayUtils;
import com.talbenex.xianmao.widget.NoScrollGridView;
import com.talbenex.xianmao.widget.NoScrollListView;
import com.talbenex.xianmao.wxapi.WxPayHelper;
import com.belnevio.freeza.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 消费卡充值
 */
public class ConsumeRechargeActivity extends BaseAppCompatActivity implements View.OnClickListener {
	private TextView moneyNumText = null;
	private Button consumeInfoButton = null;
	private TextView cardTypeText = null;
	private CardConsumeVo cardInfo = null;
	private NoScrollGridView rechargeGrid = null;
	private RechargeMoneyAdapter rechargeMoneyAdapter = null;
	private NoScrollListView payWayList = null;
	private PayWayAdapter payWayAdapter = null;
	private TextView rechargeInfoText = null;
	private TextView protocolText = null;
	private Button rechargeButton = null;

	public static void start(Context context, CardConsumeVo cardConsumeVo) {
		Intent intent = new Intent(context, ConsumeRechargeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", cardConsumeVo);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consume_recharge_activity);
		// Priority 1000 delivers EventPayFinish here before lower-priority subscribers, and
		// onEvent cancels delivery so those never receive it.
		EventBus.getDefault().register(this, 1000);
		initTitleBar();
		// initViews must precede loadRechargeMoneys because it sets cardInfo; with no card in the
		// Intent it returns after a toast and loadRechargeMoneys returns early.
		initViews();
		loadRechargeMoneys();// 加载充值金额
		loadPayWays();// 加载支付方式
	}

	private void loadPayWays() {
		ApiManager.getInstance().getOrderApi().getPayWays(new WeakContextCallback(this) {
			@Override
			public void onDataReceived(Object pageData) {
				handlePayWays((List<PayWayVo>) pageData);
			}

			// A null or empty list leaves payWayAdapter null, which submitRecharge treats as no
			// pay way selected.
			private void handlePayWays(List<PayWayVo> payWayVoList) {
				if (payWayVoList != null && payWayVoList.size() > 0) {
					payWayAdapter = new PayWayAdapter(ConsumeRechargeActivity.this);
					payWayList.setAdapter(payWayAdapter);
					payWayAdapter.appendItems(payWayVoList);
					payWayAdapter.notifyDataSetChanged();
					payWayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							payWayAdapter.setSelectedPosition(position);
						}
					});
				}
			}
		});
	}

	private void loadRechargeMoneys() {
		// A card type of -1 skips the request, so no amounts are offered and every recharge
		// attempt stops at the amount check.
		if (cardInfo == null || cardInfo.getCardType() == -1) {
			return;
		}
		ApiManager.getInstance().getOrderApi().getRechargeMoneys(cardInfo.getCardType(), new WeakContextCallback(this) {
			@Override
			public void onDataReceived(Object pageData) {
				handleRechargeMoneys((List<RechargeMoneyVo>) pageData);
			}

			private void handleRechargeMoneys(List<RechargeMoneyVo> rechargeMoneyVoList) {
				// A null or empty list leaves rechargeMoneyAdapter null, which submitRecharge
				// treats as no amount selected.
				if (rechargeMoneyVoList != null && rechargeMoneyVoList.size() > 0) {
					rechargeMoneyAdapter = new RechargeMoneyAdapter(ConsumeRechargeActivity.this);
					rechargeGrid.setAdapter(rechargeMoneyAdapter);
					rechargeMoneyAdapter.appendItems(rechargeMoneyVoList);
					rechargeMoneyAdapter.notifyDataSetChanged();
					rechargeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							rechargeMoneyAdapter.setSelectedPosition(position);
						}
					});
				}
			}
		});
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.ab_title)).setText(R.string.consume_card_recharge);
		((ImageView) findViewById(R.id.back)).setOnClickListener(this);
	}

	private void initViews() {
		cardInfo = (CardConsumeVo) getIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
		if (cardInfo == null) {
			ToastUtils.show(this, R.string.consume_card_info_error);
			return;
		}
		moneyNumText = (TextView) findViewById(R.id.money_num);
		consumeInfoButton = (Button) findViewById(R.id.consume_info);
		cardTypeText = (TextView) findViewById(R.id.card_type);
		rechargeGrid = (NoScrollGridView) findViewById(R.id.recharge_gird);
		rechargeInfoText = (TextView) findViewById(R.id.recharge_info);
		payWayList = (NoScrollListView) findViewById(R.id.pay_way_list);
		protocolText = (TextView) findViewById(R.id.protocol_recharge);
		rechargeButton = (Button) findViewById(R.id.recharge_btn);

		cardTypeText.setText(cardInfo.getCardName());
		moneyNumText.setText(String.valueOf(cardInfo.getCardMoney()));
		rechargeInfoText.setText(cardInfo.getCardDesc());

		consumeInfoButton.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
	}

	private void submitRecharge() {
		RechargeMoneyVo rechargeMoneyVo = null;
		PayWayVo payWay = null;
		if (rechargeMoneyAdapter != null) {
			rechargeMoneyVo = rechargeMoneyAdapter.getSelectedItem();
		}
		if (payWayAdapter != null) {
			payWay = payWayAdapter.getSelectedPayWay();
		}
		// The amount is checked before the pay way, so with neither chosen only the amount toast
		// appears; the sum sent is the chosen option's getMin value.
		if (rechargeMoneyVo == null) {
			ToastUtils.show(ConsumeRechargeActivity.this, R.string.recharge_money_null);
		} else if (payWay == null) {
			ToastUtils.show(ConsumeRechargeActivity.this, R.string.recharge_way_null);
		} else {
			//充值金额
			pay(payWay.getPay_way(), rechargeMoneyVo.getMin());
		}
	}

	/**
	 * 充值
	 */
	private void pay(final int payWay, final double totalMoney) {
		// The loading dialog is closed again both when data arrives and on exception.
		showLoadingDefault();
		UserInfoVo userInfoVo = SessionManager.getInstance().getUserInfo();
		int userId = userInfoVo.getUser_id();
		ApiManager.getInstance().getTradeApi().recharge(userId, payWay, totalMoney, cardInfo.getCardType(),
				new WeakContextCallback<Object>(this) {
			@Override
			public void onDataReceived(Object payInfo) {
				dismissLoadingDialog();
				if (payInfo != null) {
					// The code selects the handler and the payload type: 0, 2 and 3 pass a String
					// to PayUtils, 1 passes a PayReq to WxPayHelper; any other code, or a null
					// payload, starts no payment.
					switch (payWay) {
					case 0:
						PayUtils.payWithAlipay((Context) ConsumeRechargeActivity.this, (String) payInfo);
						break;
					case 2:
						PayUtils.payWithUnionPay(ConsumeRechargeActivity.this, (String) payInfo);
						break;
					case 3:
						PayUtils.openCmbPay((String) payInfo, ConsumeRechargeActivity.this);
						break;
					case 1:
						WxPayHelper.pay(ConsumeRechargeActivity.this, (PayReq) payInfo);
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onException(String errMsg) {
				super.onException(errMsg);
				dismissLoadingDialog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing result Intent or extras posts nothing. Any non-empty "pay_result" posts EventPayFinish,
		// whatever its value.
		String payResult = (data == null || data.getExtras() == null) ? null : data.getExtras().getString("pay_result");
		if (!TextUtils.isEmpty(payResult)) {
			EventBus.getDefault().post(new EventPayFinish());
		}
	}

	/**
	 * 充值事件发生.这里优先级最低的，等付款是否成功的回调
	 */
	public void onEvent(EventPayFinish result) {
		// RechargeEvent is posted for every EventPayFinish, whatever its result.
		EventBus.getDefault().cancelEventDelivery(result);
		EventBus.getDefault().post(new RechargeEvent());

		// Only result 2 updates the card: the new spendable balance adds the chosen option's min
		// and give, e.g. 50 + 100 + 10 = 160, and replaces the card money first shown in
		// moneyNumText.
		if ((result != null) && (result.getResult() == 2)) {
			double cardCanPayMoney = cardInfo.getCardCanPayMoney() + rechargeMoneyAdapter.getSelectedItem().getMin()
					+ rechargeMoneyAdapter.getSelectedItem().getGive();
			cardInfo.setCardCanPayMoney(cardCanPayMoney);
			moneyNumText.setText(String.valueOf(cardCanPayMoney));
			RechargeSuccessActivity.launch((Context) this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the bus stops delivering events to this
		// finished activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.consume_info:
			// Opens the recharge details for this card's type.
			RechargeInfoActivity.launchWithType(this, cardInfo.getCardType());
			break;

		case R.id.recharge_btn:
			submitRecharge();
			break;

		case R.id.protocol_recharge:
			// Opens the recharge protocol page in CommonWebViewActivity.
			CommonWebViewActivity.start(this, "http://activity.shop.example/share/page/1061");
			break;
		default:
			break;
		}
	}
}
