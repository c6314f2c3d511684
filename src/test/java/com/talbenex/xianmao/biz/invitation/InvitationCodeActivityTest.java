package com.talbenex.xianmao.biz.invitation;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** L1: invite friends shows the user's code and reward total; its history button opens the reward history with that total. */
public class InvitationCodeActivityTest extends HomeTestBase {

	@Test
	public void inviteShowsCodeAndOpensHistory() throws Exception {
		signIn(1, "13800000001");
		JsonObject inv = new JsonObject();
		inv.addProperty("user_id", 1);
		inv.addProperty("invitation_code", "ALICE88");
		inv.addProperty("reward_money", 10);
		inv.addProperty("gain_reward_money", 30);
		inv.addProperty("share_text", "来闲猫");
		inv.addProperty("invite_text", "邀请好友各得10元");
		server.store.table("invitations").add(inv);

		InvitationCodeActivity invite = Robolectric.buildActivity(InvitationCodeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), InvitationCodeActivity.class)).setup().get();
		TextView code = invite.findViewById(R.id.invitation_code);
		settle(() -> code.getText().length() > 0);
		assertEquals("ALICE88", code.getText().toString());

		invite.findViewById(R.id.ab_edit).performClick();
		Intent next = shadowOf(invite).getNextStartedActivity();
		assertEquals(AwardHistoryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(30f, next.getFloatExtra("com.talbenex.xianmao.BUNDLE_DATA", 0f), 0f);
	}
}
