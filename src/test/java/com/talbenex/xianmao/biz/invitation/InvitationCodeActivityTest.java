package com.talbenex.xianmao.biz.invitation;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reward link opens invite friends, which for a first visit shows the user's new code, the invite
 * text of the server's terms and the rewards gained so far; its history button opens the reward history
 * with that total.
 */
public class InvitationCodeActivityTest extends HomeTestBase {

	@Test
	public void inviteShowsCodeAndOpensHistory() throws Exception {
		int user = newUser("13800000072", "hana");
		JsonObject reward = new JsonObject();
		reward.addProperty("user_id", user);
		reward.addProperty("username", "bob");
		reward.addProperty("type_desc", "邀请注册");
		reward.addProperty("reward_money", 30);
		reward.addProperty("create_time", 1700000300000L);
		server.store.table("rewardRecords").add(reward);
		signIn(user, "13800000072");

		InvitationCodeActivity invite = follow("talbenex://reward", InvitationCodeActivity.class);
		TextView code = invite.findViewById(R.id.invitation_code);
		settle(() -> code.getText().length() > 0);
		assertEquals("INV" + user, code.getText().toString());
		String terms = server.store.table("invitationTerms").get(0).get("invite_text").getAsString();
		assertTrue(((TextView) invite.findViewById(R.id.input_desc)).getText().toString().startsWith(terms));

		invite.findViewById(R.id.ab_edit).performClick();
		Intent next = shadowOf(invite).getNextStartedActivity();
		assertEquals(AwardHistoryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(30f, next.getFloatExtra("com.talbenex.xianmao.BUNDLE_DATA", 0f), 0f);
	}
}
