package com.talbenex.xianmao.biz.trade;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.money.AccountMoneyManager;
import com.talbenex.xianmao.newversion.order.OrderTestBase;
import com.talbenex.xianmao.newversion.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * F10: a legacy bought order shows its number, state and address; the buyer cancels it while
 * unpaid; once shipped, its waybill opens and the buyer takes it as received with the password;
 * a partly paid one opens the pay-the-rest dialog with its keypad.
 */
public class OrderDetailNewActivityTest extends OrderTestBase {

	@Test
	public void showsUnpaidOrderAndCancelsIt() throws Exception {
		signIn(1, "13800000001");
		JsonObject o = tradeOrder("T6001");
		o.addProperty("order_status", 0);
		o.addProperty("pay_status", 0);
		o.addProperty("shipping_status", 0);
		o.addProperty("status_desc", "待付款");

		OrderDetailNewActivity activity = open("T6001");
		assertEquals("待付款", ((TextView) activity.findViewById(R.id.order_state_text)).getText().toString());
		assertEquals("alice", ((TextView) activity.findViewById(R.id.order_name_text)).getText().toString());

		View cancel = activity.findViewById(R.id.order_cancel);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		settle(() -> o.get("order_status").getAsInt() == 3 && cancel.getVisibility() == View.GONE);
		assertEquals("交易关闭", o.get("status_desc").getAsString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_delete_order).getVisibility());
	}

	@Test
	public void shippedOrderShowsWaybillAndIsReceived() throws Exception {
		signIn(1, "13800000001");
		JsonObject o = tradeOrder("T6002");
		o.addProperty("pay_status", 2);
		o.addProperty("secured_status", 3);
		o.addProperty("shipping_status", 1);
		o.addProperty("status_desc", "待收货");
		JsonObject waybill = new JsonObject();
		waybill.addProperty("orderId", "T6002");
		waybill.addProperty("trackingNumber", "SF5550001");
		waybill.addProperty("courierCompany", "顺丰速运");
		server.store.table("expresses").add(waybill);

		OrderDetailNewActivity activity = open("T6002");
		View waybillButton = activity.findViewById(R.id.btn_look_ems);
		assertEquals(View.VISIBLE, waybillButton.getVisibility());
		waybillButton.performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("com.talbenex.xianmao.GOOD_WEB_URL").contains("id=SF5550001&company=SF&companyName=顺丰速运"));

		View received = activity.findViewById(R.id.btn_confirm_received);
		received.performClick();
		Dialog password = ShadowDialog.getLatestDialog();
		((EditText) password.findViewById(R.id.input_password_text)).setText("secret1");
		password.findViewById(R.id.express_dialog_confirm).performClick();
		settle(() -> received.getVisibility() == View.GONE);
		assertEquals(1, o.get("order_status").getAsInt());
		assertEquals("交易完成", o.get("status_desc").getAsString());
	}

	@Test
	public void partlyPaidOrderOpensThePayTheRestKeypad() throws Exception {
		signIn(1, "13800000001");
		JsonObject o = tradeOrder("T6003");
		o.addProperty("pay_status", 1);
		o.addProperty("remain_price_cent", 160000);
		o.addProperty("status_desc", "待付尾款");
		OrderDetailNewActivity activity = open("T6003");
		// the balance the pay flow reads, as the main tabs fetch it on start
		AccountMoneyManager.getInstance().fetchMoney(activity);
		settle(() -> AccountMoneyManager.getInstance().getMoney() != null);
		activity.findViewById(R.id.btn_bought_pay).performClick();
		settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.price_edt) != null);
		Dialog stage = ShadowDialog.getLatestDialog();
		stage.findViewById(R.id.price_edt).performClick();
		assertEquals(View.VISIBLE, stage.findViewById(R.id.input_container).getVisibility());
		assertTrue(((TextView) stage.findViewById(R.id.remain_pay)).getText().toString().contains("1600"));
	}

	private static OrderDetailNewActivity open(String orderId) throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), OrderDetailNewActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID", orderId);
		OrderDetailNewActivity activity = Robolectric.buildActivity(OrderDetailNewActivity.class, start).setup().get();
		TextView number = activity.findViewById(R.id.number_text);
		settle(() -> orderId.equals(number.getText().toString()));
		return activity;
	}
}
