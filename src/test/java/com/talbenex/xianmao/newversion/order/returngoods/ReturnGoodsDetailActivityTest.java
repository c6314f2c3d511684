/*
 * Opens the return detail screen for a return in status "10" and checks the number, amount, reason
 * and grade that the server's row yields. It then withdraws the return through a confirm dialog
 * and checks the toast, the row's delFlag and that the screen closes.
 */
package com.talbenex.xianmao.newversion.order.returngoods;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.newversion.order.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A waiting return shows its number, reason and amount; the buyer withdraws it. */
public class ReturnGoodsDetailActivityTest extends OrderTestBase {

	@Test
	public void showsWaitingReturnAndWithdrawsIt() throws Exception {
		signIn(1, "13800000001");
		JsonObject r = newReturn("10");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ReturnGoodsDetailActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_ID", r.get("id").getAsInt())
				.putExtra("com.talbenex.xianmao.BUNDLE_DATA", r.get("orderGoodsId").getAsInt())
				.putExtra("com.talbenex.xianmao.CA_TYPE", "1");
		ReturnGoodsDetailActivity activity = Robolectric.buildActivity(ReturnGoodsDetailActivity.class, start).setup().get();
		TextView number = activity.findViewById(R.id.tv_return_id);
		// The number text stays empty until the detail has loaded, so every read below waits on
		// it.
		settle(() -> number.getText().length() > 0);
		assertEquals("退货编号:" + r.get("sn").getAsString(), number.getText().toString());
		// The amount shows two decimals, so a whole 700 reads as 700.00.
		assertEquals("退货金额:700.00", ((TextView) activity.findViewById(R.id.tv_return_money)).getText().toString());
		assertEquals("退货原因:与描述不符", ((TextView) activity.findViewById(R.id.tv_return_reason)).getText().toString());
		assertEquals("成色 八五成新", ((TextView) activity.findViewById(R.id.tv_colour)).getText().toString());

		tap(activity.findViewById(R.id.btn_cancel_apply));
		// Withdrawing needs the dialog's confirmation, and without confirmDialog the row would not
		// change.
		confirmDialog();
		settle(activity::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// The row stays in the store with delFlag "1" and is not removed.
		assertEquals("1", r.get("delFlag").getAsString());
		assertTrue(activity.isFinishing());
	}
}
