/*
 * Drives MainTabNewActivity under Robolectric through four flows: the first-launch agreement
 * dialog, tab switching while logged out, home channel rows built from a cached channel config,
 * and the signed-in shell's balance fetch and unread chat badge. Dialogs are found through
 * ShadowDialog's record of shown dialogs. Each click is followed by idling the main looper so
 * posted work runs before the checks. Expected values such as goods names and wallet balances are
 * read from the server store, so the asserts compare against the same data the app loads.
 */
package com.talbenex.xianmao.biz.tab;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.login.LoginActivity;
import com.talbenex.xianmao.biz.money.AccountMoneyManager;
import com.talbenex.xianmao.framework.model.newversion.home.HomeRecoConfigBean;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.widget.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agreement consent on the first launch, the main tab shell (home rows, tabs, unread badge). */
public class MainTabNewActivityTest extends HomeTestBase {

	/**
	 * Walks every dialog shown so far and keeps the last CommonDialog still showing, so when one
	 * dialog replaces another the newer one is returned; null when none is showing.
	 */
	private static CommonDialog showingDialog() {
		CommonDialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof CommonDialog && dialog.isShowing()) {
				found = (CommonDialog) dialog;
			}
		}
		return found;
	}

	@Test
	public void refusingBringsTheAgreementBackAndAgreeingIsRemembered() {
		// Clearing prefs removes IS_FIRST, so the activity treats the launch as the first and
		// shows the agreement dialog.
		SharedPrefs.clear();
		Robolectric.setupActivity(MainTabNewActivity.class);
		// Refusing swaps in a refusal dialog whose confirm reads 重新阅读; IS_FIRST, read with default
		// true, stays true because nothing was agreed.
		showingDialog().findViewById(R.id.tv_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CommonDialog refusal = showingDialog();
		assertEquals("重新阅读", ((TextView) refusal.findViewById(R.id.tv_confirm)).getText().toString());
		assertTrue(SharedPrefs.getBoolean("IS_FIRST", true));

		// Confirming the refusal brings the agreement back; only its 同意 confirm closes it and
		// stores IS_FIRST as false.
		refusal.findViewById(R.id.tv_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CommonDialog agreement = showingDialog();
		assertEquals("同意", ((TextView) agreement.findViewById(R.id.tv_confirm)).getText().toString());
		agreement.findViewById(R.id.tv_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(agreement.isShowing());
		assertFalse(SharedPrefs.getBoolean("IS_FIRST", true));
	}

	@Test
	public void tabsSwitchPagesAndTheMineTabAsksALoggedOutUserToLogIn() {
		SessionManager.getInstance().logout();
		MainTabNewActivity activity = Robolectric.setupActivity(MainTabNewActivity.class);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		// The tab layout's first child holds one view per tab, so child 1 is the second tab and
		// child 4 the fifth, the Mine tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);

		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());

		// With no session the Mine tab starts LoginActivity instead of switching pages, so the
		// pager stays on page 1.
		tabs.getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void homeChannelShowsTheServersGoodsAsRows() throws Exception {
		// The splash caches the server's home channels; the home tab builds its pager from them.
		SharedPrefs.putObject("cache_reco_config", new Gson().fromJson("{\"recoConfigList\":"
				+ new Gson().toJson(server.store.table("recoConfig")) + "}", HomeRecoConfigBean.class));
		MainTabNewActivity activity = Robolectric.setupActivity(MainTabNewActivity.class);
		ViewPager home = (ViewPager) activity.findViewById(R.id.home_view_pager);
		// Moves one page right without smooth scrolling; the page then shown is the child whose
		// left edge equals the pager's scroll offset.
		home.setCurrentItem(home.getCurrentItem() + 1, false);
		String name = server.store.find("goods", "goods_id", "1001").get("goods_name").getAsString();
		View[] page = new View[1];
		// Pager children are not kept in page order, so each pass picks the child aligned with the
		// scroll offset and checks that its list shows goods 1001's name.
		settle(() -> {
			for (int i = 0; i < home.getChildCount(); i++) {
				if (home.getChildAt(i).getLeft() == home.getScrollX()) {
					page[0] = home.getChildAt(i);
				}
			}
			return page[0] != null && shows(page[0].findViewById(R.id.recycle_view_search), name);
		});
		RecyclerView rows = (RecyclerView) page[0].findViewById(R.id.recycle_view_search);
		// A positive height shows the rows were laid out, not only bound.
		assertTrue(rows.getHeight() > 0);
		assertTrue(shows(rows, name));
	}

	@Test
	public void signedInShellFetchesTheBalanceAndShowsUnreadChatOnTheMineTabUntilOpened() throws Exception {
		signIn(1, "13800000001");
		HxManager.getInstance().login("em1", "em1pw", null);
		MainTabNewActivity activity = Robolectric.setupActivity(MainTabNewActivity.class);
		// The message is pushed through the chat manager's test hook after setup; the Mine tab's
		// badge, index 4, should then read 1.
		EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		incoming.setFrom("em2");
		incoming.setAttribute("fromNickname", "bob");
		incoming.setAttribute("fromUserId", 2);
		incoming.setAttribute("fromHeaderImg", "");
		incoming.addBody(new EMTextMessageBody("在吗"));
		EMClient.getInstance().chatManager().receiveMessagesForTest(Collections.singletonList(incoming));
		CommonTabLayout tabs = (CommonTabLayout) activity.findViewById(R.id.tab_layout);
		settle(() -> tabs.getMsgView(4).getVisibility() == View.VISIBLE);
		assertEquals("1", tabs.getMsgView(4).getText().toString());

		settle(() -> AccountMoneyManager.getInstance().getMoney() != null);
		// available_money is a decimal string; movePointRight(2) turns it into cents, for example
		// 12.34 into 1234, to match the manager's cent field.
		assertEquals(new BigDecimal(server.store.find("wallets", "user_id", 1).get("available_money").getAsString())
				.movePointRight(2).longValue(), AccountMoneyManager.getInstance().getMoney().getAvailable_money_cent());

		((ViewGroup) tabs.getChildAt(0)).getChildAt(4).performClick();
		// Opening the Mine tab clears the badge, so its message view turns GONE.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, tabs.getMsgView(4).getVisibility());
	}

	/** Whether a shown text of the view (a list's rows included) reads the given text. */
	private static boolean shows(View view, String text) {
		// Recurses depth first; a TextView counts only if it is shown and its text matches
		// exactly, and any other leaf view gives false.
		if (view instanceof TextView) {
			return view.isShown() && text.equals(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
