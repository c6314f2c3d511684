/*
 * Follows a return from start to end. ordered makes an order on the create-order page, and the
 * store marks it paid. The order detail's goods row then shows the return button, which starts the
 * return form. Submitting with no reason shows a toast and stores nothing. After the second reason
 * is picked and a note typed, submitting stores a return with reason "2" and the note, finishes
 * the form, and starts the return detail for the new return's id.
 */
package com.talbenex.xianmao.newversion.order.returngoods;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.newversion.order.CreateOrderActivity;
import com.talbenex.xianmao.newversion.order.OrderTestBase;
import com.talbenex.xianmao.newversion.order.detail.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the detail of an order made on the create-order page and paid, the goods row's return
 * button opens the return form; a return is applied for with a picked reason and a note; without
 * a reason it is refused.
 */
public class ApplyReturnGoodsActivityTest extends OrderTestBase {

	@Test
	public void appliesForReturnFromThePaidOrder() throws Exception {
		// signInBuyer also loads user 1's addresses, so the create-order page can show alice as
		// the default receiver.
		signInBuyer();
		JsonObject order = ordered("1002");
		// ordered leaves the order unpaid, so it is marked paid here by its orderSn before the
		// detail opens.
		server.store.markOrderPaid(order.get("orderSn").getAsString());
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
						.putExtra("com.talbenex.xianmao.SALE_ID", order.get("id").getAsInt())).setup().get();
		RecyclerView goodsList = detail.findViewById(R.id.recycle_view_order_goods);
		settle(() -> goodsList.getAdapter().getItemCount() > 0 && row(goodsList, 0) != null);
		assertEquals("成色 八五成新", ((TextView) row(goodsList, 0).findViewById(R.id.tv_colour)).getText().toString());
		// the detail loads again on resume: the row is taken once the list is laid out anew
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The button is looked up again after the wait, because the row taken before the reload
		// may no longer be the one shown.
		TextView returnButton = row(goodsList, 0).findViewById(R.id.tv_return_goods);
		assertEquals(View.VISIBLE, returnButton.getVisibility());
		assertEquals("退货", returnButton.getText().toString());
		returnButton.performClick();
		Intent form = shadowOf(detail).getNextStartedActivity();
		assertEquals(ApplyReturnGoodsActivity.class.getName(), form.getComponent().getClassName());
		// The order's goods row gives the id that the returns table is searched by below.
		JsonObject goods = goodsOf(order);
		ApplyReturnGoodsActivity activity = Robolectric.buildActivity(ApplyReturnGoodsActivity.class, form).setup().get();
		assertEquals("退货", ((TextView) activity.findViewById(R.id.ab_title)).getText().toString());

		// No reason has been picked yet, so this submit must be refused with a toast and leave the
		// returns table without a row for these goods.
		tap(activity.findViewById(R.id.btn_apply_return_goods));
		assertEquals("请选择退货原因", ShadowToast.getTextOfLatestToast());
		assertNull(server.store.find("returns", "orderGoodsId", goods.get("id").getAsInt()));

		tap(activity.findViewById(R.id.tv_reason));
		settle(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		RecyclerView reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.recycle_view_reason);
		// Row 1 is the second reason in the popup, which is stored as refundReason "2".
		row(reasons, 1).performClick();
		((EditText) activity.findViewById(R.id.edit_return_tips)).setText("不合适");
		tap(activity.findViewById(R.id.btn_apply_return_goods));
		settle(() -> server.store.find("returns", "orderGoodsId", goods.get("id").getAsInt()) != null && activity.isFinishing());
		JsonObject stored = server.store.find("returns", "orderGoodsId", goods.get("id").getAsInt());
		assertEquals("2", stored.get("refundReason").getAsString());
		assertEquals("不合适", stored.get("remarks").getAsString());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReturnGoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		// The return detail gets the new return's id under BUNDLE_ID. The default 0 would fail the
		// match if the extra were missing.
		assertEquals(stored.get("id").getAsInt(), next.getIntExtra("com.talbenex.xianmao.BUNDLE_ID", 0));
	}

	/** Makes an order of the goods on the create-order page, paid with the first way offered (it stays unpaid). */
	private static JsonObject ordered(String goodsId) throws Exception {
		ArrayList<GoodsBasicInfo> goods = new ArrayList<>();
		goods.add(new Gson().fromJson(server.store.find("goods", "goods_id", goodsId), GoodsBasicInfo.class));
		CreateOrderActivity page = Robolectric.buildActivity(CreateOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class)
						.putParcelableArrayListExtra("com.talbenex.xianmao.BUNDLE_DATA", goods)).setup().get();
		RecyclerView ways = page.findViewById(R.id.recycle_view_pay_way);
		// The test waits for the receiver and at least one pay way. No way is tapped, so paying
		// uses the first one offered.
		settle(() -> "alice".equals(((TextView) page.findViewById(R.id.tv_address_user_name)).getText().toString())
				&& ways.getAdapter().getItemCount() > 0);
		// settle reads orders.size() again after the tap, so the new order is expected to be added
		// to this list and is taken as its last element.
		List<JsonObject> orders = server.store.table("orders");
		int before = orders.size();
		tap(page.findViewById(R.id.pay_all_btn));
		// the unpaid answer ends on the order list
		settle(() -> orders.size() > before && shadowOf(page).getNextStartedActivity() != null);
		return orders.get(orders.size() - 1);
	}
}
