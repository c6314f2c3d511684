/*
 * Rewards are put straight into the server's reward table, and the user reaches the history
 * screen. The first test goes through the invite screen's edit button. It reads the rows shown and
 * expects only the signed-in user's rewards, newest first. The second test uses more rewards than
 * one page. It keeps scrolling to the end until every reward has loaded, then checks that each
 * appears exactly once.
 */
package com.talbenex.xianmao.biz.invitation;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.framework.model.RewardRecord;
import com.talbenex.wallet.lib.WalletTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

/** The reward history opened from invite friends lists the user's rewards from the server, newest first, page after page. */
public class AwardHistoryActivityTest extends WalletTestBase {

	@Test
	public void historyListsTheUsersRewards() throws Exception {
		signIn(1, "13800000001");
		reward(1, "bob", "邀请注册", 10, 1000L);
		reward(1, "carol", "好友首单", 20, 2000L);
		// User 2's reward must not appear. The times 1000 and 2000 put carol's reward after bob's,
		// so newest-first lists carol on top.
		reward(2, "alice", "邀请注册", 10, 3000L);

		InvitationCodeActivity invite = open(InvitationCodeActivity.class, null);
		TextView invCode = invite.findViewById(R.id.invitation_code);
		settle(() -> invCode.getText().length() > 0);
		invite.findViewById(R.id.ab_edit).performClick();
		AwardHistoryActivity history = open(AwardHistoryActivity.class, next(invite));
		ListView list = ((PullToRefreshListView) history.findViewById(android.R.id.list)).getRefreshableView();
		// This waits for more than one entry because the adapter may count non-reward rows.
		settle(() -> list.getAdapter().getCount() > 1);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View code = list.getChildAt(i).findViewById(R.id.code);
			// Rows without a code view are skipped, so header or footer views do not add entries.
			if (code != null) {
				rows.add(((TextView) code).getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.money)).getText());
			}
		}
		// Money is shown with two decimals, so 20 becomes "20.00".
		assertEquals("[carol 20.00, bob 10.00]", rows.toString());
	}

	/** 13 rewards, more than the page of 10: scrolled to its end, the list (pulled down only) shows each reward once. */
	@Test
	public void historyPagesToItsEnd() throws Exception {
		int me = newUser("13900000302", "rory");
		for (int i = 0; i < 13; i++) {
			reward(me, "friend " + i, "邀请注册", 10, 1000L + i);
		}
		signIn(me, "13900000302");
		ListView list = ((PullToRefreshListView) open(AwardHistoryActivity.class, null).findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> {
			// Each check of the condition scrolls to the last row, so a list that loads more at
			// its end keeps asking for pages until 13 rewards are present.
			list.setSelection(list.getCount() - 1);
			return list.getCount() - list.getHeaderViewsCount() >= 13;
		});
		Set<String> from = new TreeSet<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			from.add(((RewardRecord) list.getItemAtPosition(i)).getUsername());
		}
		// Thirteen distinct names together with a count of 13 mean no reward is missing and none
		// is repeated.
		assertEquals(13, from.size());
		assertEquals(13, list.getCount() - list.getHeaderViewsCount());
	}

	/**
	 * Adds one reward row owned by userId. Its fields are the same as the server's reward records.
	 */
	private static void reward(int userId, String from, String type, float money, long time) {
		JsonObject r = new JsonObject();
		r.addProperty("user_id", userId);
		r.addProperty("username", from);
		r.addProperty("type_desc", type);
		r.addProperty("reward_money", money);
		r.addProperty("create_time", time);
		server.store.table("rewardRecords").add(r);
	}
}
