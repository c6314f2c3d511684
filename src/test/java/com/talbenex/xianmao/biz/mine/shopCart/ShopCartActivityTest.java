/*
 * The signed-in user's cart loads into a recycler list. Ticking the first row must show its total,
 * and paying must open the order page, whose first row shows that goods' brand, grade and price. A
 * long press on the second row opens a menu. Picking its first entry and confirming must remove
 * that goods from the server cart.
 */
package com.talbenex.xianmao.biz.mine.shopCart;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.newversion.order.CreateOrderActivity;
import com.talbenex.xianmao.newversion.order.OrderTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The cart lists the user's goods; a picked row sums its price and checks out (the order page shows its brand and grade); a long press deletes a row. */
public class ShopCartActivityTest extends OrderTestBase {

	@Test
	public void cartSelectsChecksOutAndDeletes() throws Exception {
		signIn(1, "13800000001");
		ShopCartActivity activity = Robolectric.buildActivity(ShopCartActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShopCartActivity.class)).setup().get();
		RecyclerView list = ((EasyRecyclerView) activity.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		// This waits until at least two rows exist and the first one is bound with its check
		// control.
		settle(() -> list.getAdapter().getItemCount() >= 2 && row(list, 0) != null
				&& row(list, 0).findViewById(R.id.check_frame) != null);
		row(list, 0).findViewById(R.id.check_frame).performClick();
		TextView price = activity.findViewById(R.id.tv_price);
		// The total is built from the same string resource the screen uses, with 2600 as the price
		// of the first goods.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.goods_price, "2600"), price.getText().toString());
		activity.findViewById(R.id.btn_pay).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreateOrderActivity.class.getName(), next.getComponent().getClassName());
		CreateOrderActivity order = Robolectric.buildActivity(CreateOrderActivity.class, next).setup().get();
		View goods = row(order.findViewById(R.id.recycle_view_pay), 0);
		assertEquals("Aurel", ((TextView) goods.findViewById(R.id.tv_brand)).getText().toString());
		assertEquals("成色 八五成新", ((TextView) goods.findViewById(R.id.tv_colour)).getText().toString());
		// The order page shows the price with a yuan sign and two decimals.
		assertEquals("¥2600.00", ((TextView) goods.findViewById(R.id.tv_goods_price)).getText().toString());

		row(list, 1).performLongClick();
		// Idling lets the long press's menu dialog fragment be shown before fragments are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The most recently added fragment is taken as the long-press menu.
		Fragment menu = activity.getSupportFragmentManager().getFragments()
				.get(activity.getSupportFragmentManager().getFragments().size() - 1);
		ListView items = ((DialogFragment) menu).getDialog().findViewById(android.R.id.list);
		items.performItemClick(null, 0, 0);
		confirmDialog();
		// The deleted goods is the one with id 1003; the wait ends when its cart row is gone from
		// the server.
		settle(() -> server.store.find("cart", "goods_id", "1003") == null);
		assertNull(server.store.find("cart", "goods_id", "1003"));
	}
}
