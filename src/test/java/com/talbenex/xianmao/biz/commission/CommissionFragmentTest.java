package com.talbenex.xianmao.biz.commission;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** H5: the consign link opens my goods on sale; asking one back moves it to the unfinished list. */
public class CommissionFragmentTest extends HomeTestBase {

	private static void consigned(String sn, int userId, int status, int systemStatus) {
		JsonObject g = new JsonObject();
		g.addProperty("goodsSn", sn);
		g.addProperty("userId", userId);
		g.addProperty("goodsName", "寄卖 " + sn);
		g.addProperty("goodsStatus", status);
		g.addProperty("systemStatus", systemStatus);
		g.addProperty("userHopePrice", 3000.0);
		server.store.table("commissionGoods").add(g);
	}

	@Test
	public void askingGoodsBackMovesThemOffTheSaleList() throws Exception {
		signIn(1, "13800000001");
		JsonObject back = new JsonObject();
		back.addProperty("user_id", 1);
		back.addProperty("type", 1);
		back.addProperty("receiver", "alice");
		back.addProperty("address", "建国路2号");
		server.store.insert("addresses", "address_id", back);
		consigned("H5-1", 1, 22, 7);
		consigned("H5-2", 2, 22, 7);
		consigned("H5-3", 1, 21, 0);
		CommissionSoldActivity screen = follow("talbenex://user/consign?status=22", CommissionSoldActivity.class);
		CommissionFragment onSale = null;
		for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
			if (page.getArguments().getSerializable("com.talbenex.xianmao.BUNDLE_STATUS") == CommissionStatus.STATUS_SOLD_SALE) {
				onSale = (CommissionFragment) page;
			}
		}
		CommissionFragment list = onSale;
		settle(() -> list.getCommissionAdapter().getCount() > 0);
		assertEquals(1, list.getCommissionAdapter().getCount());
		assertEquals("H5-1", list.getCommissionAdapter().getItemAt(0).getGoodsSn());

		View row = list.getCommissionAdapter().getView(0, null, new FrameLayout(screen));
		row.findViewById(R.id.apply_back).performClick();
		settle(() -> list.getCommissionAdapter().getCount() == 0);
		assertEquals(0, list.getCommissionAdapter().getCount());
		assertEquals(31, server.store.find("commissionGoods", "goodsSn", "H5-1").get("goodsStatus").getAsInt());
	}

	@Test
	public void theRejectedTabsReasonButtonsReloadTheList() throws Exception {
		signIn(1, "13800000001");
		consigned("R-13", 1, 13, 0);
		consigned("R-14", 1, 14, 0);
		CommissionCheckActivity screen = follow("talbenex://user/consign?status=13", CommissionCheckActivity.class);
		CommissionFragment rejected = null;
		for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
			if (page.getArguments().getSerializable("com.talbenex.xianmao.BUNDLE_STATUS") == CommissionStatus.STATUS_CHECK_REJECT) {
				rejected = (CommissionFragment) page;
			}
		}
		CommissionFragment list = rejected;
		settle(() -> list.getCommissionAdapter().getCount() > 0);
		assertEquals("R-13", list.getCommissionAdapter().getItemAt(0).getGoodsSn());

		RadioButton returned = (RadioButton) list.getView().findViewById(R.id.check_reject_1);
		assertEquals("已退回", returned.getText().toString());
		returned.performClick();
		settle(() -> list.getCommissionAdapter().getCount() > 0
				&& "R-14".equals(list.getCommissionAdapter().getItemAt(0).getGoodsSn()));
		assertEquals("R-14", list.getCommissionAdapter().getItemAt(0).getGoodsSn());
		assertEquals(1, list.getCommissionAdapter().getCount());
	}
}
