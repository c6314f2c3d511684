/*
 * Tests for the consign screens. Each test seeds commissionGoods rows straight into the server
 * store and follows a consign deep link whose status query picks the screen: 22 opens the sold
 * screen, 12 and 13 open the check screen, and 31 opens the unfinished screen. The page helper
 * finds the tab page for a CommissionStatus and waits until its rows have loaded. Tests then press
 * a row button, or a button in the dialog that follows, and check the stored goodsStatus or
 * waybill fields and the list after it reloads.
 */
package com.talbenex.xianmao.biz.commission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The consign link opens my consigned goods by status: asking goods back, sending them, confirming their return. */
public class CommissionFragmentTest extends HomeTestBase {

	/**
	 * Adds a row with add rather than insert, so no id is generated. Tests find the row again by
	 * goodsSn. goodsStatus decides which status page lists the goods, and systemStatus is a second
	 * state that the row's buttons follow.
	 */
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

	/** The list page of the screen for the status, once it shows rows. */
	private static CommissionFragment page(AdBaseFragmentActivity screen, CommissionStatus status) throws Exception {
		// A screen holds one CommissionFragment per status, told apart by the CommissionStatus in
		// its arguments bundle. The helper rescans the fragment manager on each poll and returns
		// only once the matching page has at least one row, so callers can read row 0 right away.
		CommissionFragment[] found = new CommissionFragment[1];
		settle(() -> {
			for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
				if (page.getArguments().getSerializable("com.talbenex.xianmao.BUNDLE_STATUS") == status) {
					found[0] = (CommissionFragment) page;
				}
			}
			// A page can exist before its server load finishes, so finding it is not enough and
			// its adapter must also show rows.
			return found[0] != null && found[0].getCommissionAdapter().getCount() > 0;
		});
		return found[0];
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
		// Only H5-1 belongs to user 1 with goodsStatus 22, so the sold-sale page must show exactly
		// one row. H5-2 is another user's row, and H5-3 has status 21.
		consigned("H5-1", 1, 22, 7);
		consigned("H5-2", 2, 22, 7);
		consigned("H5-3", 1, 21, 0);
		CommissionSoldActivity screen = follow("talbenex://user/consign?status=22", CommissionSoldActivity.class);
		CommissionFragment list = page(screen, CommissionStatus.STATUS_SOLD_SALE);
		assertEquals(1, list.getCommissionAdapter().getCount());
		assertEquals("H5-1", list.getCommissionAdapter().getItemAt(0).getGoodsSn());

		// The row view is inflated from the adapter into a throwaway parent, so its button can be
		// clicked without the list being laid out.
		View row = list.getCommissionAdapter().getView(0, null, new FrameLayout(screen));
		row.findViewById(R.id.apply_back).performClick();
		// Asking the goods back moves them to goodsStatus 31 on the server, and the reloaded
		// status-22 page no longer lists them.
		settle(() -> list.getCommissionAdapter().getCount() == 0);
		assertEquals(0, list.getCommissionAdapter().getCount());
		assertEquals(31, server.store.find("commissionGoods", "goodsSn", "H5-1").get("goodsStatus").getAsInt());
	}

	@Test
	public void sendingGoodsStoresTheWaybill() throws Exception {
		// A new user keeps this test's goods apart from user 1's rows.
		int userId = newUser("13824000001", "wendy");
		signIn(userId, "13824000001");
		// goodsStatus 12 with systemStatus 6 is the state in which the row offers the send button.
		consigned("H5-4", userId, 12, 6);
		CommissionCheckActivity screen = follow("talbenex://user/consign?status=12", CommissionCheckActivity.class);
		CommissionFragment list = page(screen, CommissionStatus.STATUS_CHECK_PASS);
		list.getCommissionAdapter().getView(0, null, new FrameLayout(screen)).findViewById(R.id.send_btn).performClick();

		// The dialog lists the couriers from the server; the waybill is typed and sent.
		Dialog dialog = ShadowDialog.getLatestDialog();
		Spinner couriers = dialog.findViewById(R.id.express_spinner);
		// The couriers arrive from the server after the dialog opens, so settle waits for more
		// than one entry before position 1 is picked. The expected mailType, ZTO, is the courier
		// at that position.
		settle(() -> couriers.getAdapter().getCount() > 1);
		couriers.setSelection(1);
		((EditText) dialog.findViewById(R.id.express_num)).setText("ZT2024001");
		// The confirm button reads the chosen courier, so the test waits until the spinner reports
		// position 1.
		settle(() -> couriers.getSelectedItemPosition() == 1);
		dialog.findViewById(R.id.express_dialog_confirm).performClick();
		// The dialog closes only once the send has gone through, so its closing marks the point
		// where the store can be checked.
		settle(() -> !dialog.isShowing());
		JsonObject sent = server.store.find("commissionGoods", "goodsSn", "H5-4");
		assertEquals("ZT2024001", sent.get("mailSn").getAsString());
		assertEquals("ZTO", sent.get("mailType").getAsString());
		// The list reloads: the goods are on their way, their waybill can be followed.
		settle(() -> list.getCommissionAdapter().getCount() > 0 && list.getCommissionAdapter().getItemAt(0).getSystemStatus() == 5);
		View row = list.getCommissionAdapter().getView(0, null, new FrameLayout(screen));
		assertEquals(View.VISIBLE, row.findViewById(R.id.check_ems).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.send_btn).getVisibility());
	}

	@Test
	public void confirmingReturnedGoodsClosesTheConsignment() throws Exception {
		int userId = newUser("13824000002", "xena");
		signIn(userId, "13824000002");
		// goodsStatus 31 with systemStatus 11 puts the goods on the cancel-back page with a
		// received button. Confirming them moves the goods to 33, which drops them from this page.
		consigned("H5-5", userId, 31, 11);
		CommissionUnFinishedActivity screen = follow("talbenex://user/consign?status=31", CommissionUnFinishedActivity.class);
		CommissionFragment list = page(screen, CommissionStatus.STATUS_CANCEL_BACK);
		list.getCommissionAdapter().getView(0, null, new FrameLayout(screen)).findViewById(R.id.received_btn).performClick();
		// The received button first asks for confirmation, and only the dialog's positive button
		// goes on.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(() -> list.getCommissionAdapter().getCount() == 0);
		assertEquals(0, list.getCommissionAdapter().getCount());
		assertEquals(33, server.store.find("commissionGoods", "goodsSn", "H5-5").get("goodsStatus").getAsInt());
	}

	/** The reason picked on the rejected tab still filters the list once the screen is rebuilt, as on turning the phone. */
	@Test
	public void theRejectedTabKeepsItsReasonWhenTheScreenIsRebuilt() throws Exception {
		signIn(1, "13800000001");
		// Two rejected rows: R-23 (status 13) is expected on the page's first list and R-24
		// (status 14) under the check_reject_1 reason.
		consigned("R-23", 1, 13, 0);
		consigned("R-24", 1, 14, 0);
		// A bare host activity supplies a context for CommissionCheckActivity.start. The intent it
		// records is then built into a controller so that the screen can be recreated later.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CommissionCheckActivity.start(host, CommissionStatus.STATUS_CHECK_REJECT);
		ActivityController<CommissionCheckActivity> screen = Robolectric.buildActivity(CommissionCheckActivity.class,
				shadowOf(host).getNextStartedActivity()).setup();
		CommissionFragment list = page(screen.get(), CommissionStatus.STATUS_CHECK_REJECT);
		list.getView().findViewById(R.id.check_reject_1).performClick();
		settle(() -> list.getCommissionAdapter().getCount() > 0
				&& "R-24".equals(list.getCommissionAdapter().getItemAt(0).getGoodsSn()));

		// recreate destroys and rebuilds the activity and its fragments, as on a configuration
		// change. The rebuilt rejected page must still filter by the reason picked before.
		screen.recreate();
		// The page is looked up again because recreate replaces the old fragment instance.
		CommissionFragment rebuilt = page(screen.get(), CommissionStatus.STATUS_CHECK_REJECT);
		assertEquals("R-24", rebuilt.getCommissionAdapter().getItemAt(0).getGoodsSn());
	}

	@Test
	public void theRejectedTabsReasonButtonsReloadTheList() throws Exception {
		signIn(1, "13800000001");
		consigned("R-13", 1, 13, 0);
		consigned("R-14", 1, 14, 0);
		CommissionCheckActivity screen = follow("talbenex://user/consign?status=13", CommissionCheckActivity.class);
		CommissionFragment rejected = null;
		// The pages already exist once the screen is set up, so this scan does not wait. Only the
		// rows are waited for below.
		for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
			if (page.getArguments().getSerializable("com.talbenex.xianmao.BUNDLE_STATUS") == CommissionStatus.STATUS_CHECK_REJECT) {
				rejected = (CommissionFragment) page;
			}
		}
		// rejected is reassigned inside the loop, so it is copied into a local that the lambdas
		// below can capture.
		CommissionFragment list = rejected;
		settle(() -> list.getCommissionAdapter().getCount() > 0);
		assertEquals("R-13", list.getCommissionAdapter().getItemAt(0).getGoodsSn());

		RadioButton returned = (RadioButton) list.getView().findViewById(R.id.check_reject_1);
		assertEquals("已退回", returned.getText().toString());
		// Clicking the 已退回 reason reloads the page from the server, leaving only R-14.
		returned.performClick();
		settle(() -> list.getCommissionAdapter().getCount() > 0
				&& "R-14".equals(list.getCommissionAdapter().getItemAt(0).getGoodsSn()));
		assertEquals("R-14", list.getCommissionAdapter().getItemAt(0).getGoodsSn());
		assertEquals(1, list.getCommissionAdapter().getCount());
	}
}
