package com.talbenex.xianmao.biz.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.huanxin.HxManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M1: a one-to-one chat opened from a user's page: a typed text goes out, an incoming one shows. */
public class ChatActivityTest extends HomeTestBase {

	@Test
	public void sendsTypedTextAndShowsIncomingMessage() throws Exception {
		signIn(1, "13800000001");
		HxManager.getInstance().login("em1", "em1pw", null);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ChatActivity.startChat(host, 2, "em2", "bob", "");
		Intent intent = shadowOf(host).getNextStartedActivity();
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		RecyclerView list = activity.findViewById(R.id.recycler_view);

		((EditText) activity.findViewById(R.id.chat_detail_text)).setText("还在吗");
		activity.findViewById(R.id.chat_detail_send).performClick();
		settle(() -> list.getAdapter().getItemCount() > 0);
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation("em2");
		EMMessage sent = conversation.getLastMessage();
		assertEquals("还在吗", ((EMTextMessageBody) sent.getBody()).getMessage());
		assertEquals(EMMessage.Status.SUCCESS, sent.status());
		int shown = list.getAdapter().getItemCount();

		EMMessage reply = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		reply.setFrom("em2");
		reply.addBody(new EMTextMessageBody("在的"));
		EMClient.getInstance().chatManager().receiveMessagesForTest(Collections.singletonList(reply));
		settle(() -> list.getAdapter().getItemCount() > shown);
		assertEquals(shown + 1, list.getAdapter().getItemCount());
	}
}
