/*
 * Signs in, opens the main tab activity and switches to the sell tab by clicking the tab bar's
 * third item, then finds the SaleFragment among the hosted fragments. It opens the inspection
 * address dialog, checks the name and address that come from the server, and closes the dialog.
 * Last, it checks that the sell button starts SalePublishActivity.
 */
package com.talbenex.xianmao.newversion.sale;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.newversion.sale.publish.SalePublishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main shell's sell tab (signed in) shows the inspection address from the server's dictionary and starts a consignment. */
public class SaleFragmentTest extends HomeTestBase {

	@Test
	public void sellTabShowsAddressAndStartsPublishing() throws Exception {
		signIn(1, "13800000001");
		MainTabNewActivity host = Robolectric.setupActivity(MainTabNewActivity.class);
		((ViewGroup) ((ViewGroup) host.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(2).performClick();
		// Runs the main looper's queued work so the tab switch has reached the pager.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ViewPager) host.findViewById(R.id.view_pager)).getCurrentItem());
		SaleFragment sale = null;
		// If no SaleFragment is hosted, sale stays null and the click below throws.
		for (Fragment page : host.getSupportFragmentManager().getFragments()) {
			if (page instanceof SaleFragment) {
				sale = (SaleFragment) page;
			}
		}
		sale.getView().findViewById(R.id.tv_watch_address).performClick();
		// The dialog can exist before its address view is found, so the wait needs both.
		settle(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_shipping_address) != null);
		Dialog address = ShadowDialog.getLatestDialog();
		assertEquals("售后中心", ((TextView) address.findViewById(R.id.tv_shipping_name)).getText().toString());
		assertEquals("北京市朝阳区建国路2号", ((TextView) address.findViewById(R.id.tv_shipping_address)).getText().toString());
		address.findViewById(R.id.iv_close).performClick();

		// Called between the two clicks, as the consignment detail test does before its second
		// action.
		forgetLastTap();
		sale.getView().findViewById(R.id.btn_go_sale).performClick();
		assertEquals(SalePublishActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}
}
