package com.talbenex.xianmao.biz.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.huanxin.HxManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A one-to-one chat opened from a user's page: a typed text goes out, an incoming one shows. */
public class ChatActivityTest extends HomeTestBase {

	private static ChatActivity openChatWith(int userId, String emName, String name) {
		signIn(1, "13800000001");
		HxManager.getInstance().login("em1", "em1pw", null);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ChatActivity.startChat(host, userId, emName, name, "");
		Intent intent = shadowOf(host).getNextStartedActivity();
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	/** On a phone the bar is one row under the messages: the user types into its field and taps 发送. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void sendsTypedTextAndShowsIncomingMessage() throws Exception {
		ChatActivity activity = openChatWith(2, "em2", "bob");
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		EditText field = activity.findViewById(R.id.chat_detail_text);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getHeight() > 0);
		assertOnScreen(field);
		assertEquals("表情", ((TextView) assertOnScreen(activity.findViewById(R.id.chat_smile_btn))).getText().toString());
		assertFalse(activity.findViewById(R.id.smile_layout).isShown());

		field.requestFocus();
		field.onCreateInputConnection(new EditorInfo()).commitText("还在吗", 1);
		shadowOf(Looper.getMainLooper()).idle();
		TextView send = activity.findViewById(R.id.chat_detail_send);
		assertEquals("发送", ((TextView) assertOnScreen(send)).getText().toString());
		send.performClick();
		settle(() -> list.getAdapter().getItemCount() > 0);
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation("em2");
		EMMessage sent = conversation.getLastMessage();
		assertEquals("还在吗", ((EMTextMessageBody) sent.getBody()).getMessage());
		assertEquals(EMMessage.Status.SUCCESS, sent.status());
		// The sender has no nickname, so the message lacks fromNickname; its uploaded record still names bob.
		settle(() -> sentRecord("还在吗") != null);
		assertEquals(2, sentRecord("还在吗").get("toUserId").getAsInt());
		int shown = list.getAdapter().getItemCount();

		EMMessage reply = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		reply.setFrom("em2");
		reply.addBody(new EMTextMessageBody("在的"));
		EMClient.getInstance().chatManager().receiveMessagesForTest(Collections.singletonList(reply));
		settle(() -> list.getAdapter().getItemCount() > shown);
		assertEquals(shown + 1, list.getAdapter().getItemCount());
	}

	/** A reply banner that comes without its data shows no banner; a tap on its title leaves the chat as it is. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void tappingTheTitleOfAReplyBannerWithoutDataKeepsTheChat() throws Exception {
		ChatActivity activity = openChatWith(4, "em4", "dave");
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		EMMessage banner = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		banner.setFrom("em4");
		banner.addBody(new EMTextMessageBody("猜你喜欢"));
		banner.setAttribute("type", 5);
		banner.setAttribute("data", "");
		EMClient.getInstance().chatManager().receiveMessagesForTest(Collections.singletonList(banner));
		settle(() -> list.findViewById(R.id.banner_title) != null);
		list.findViewById(R.id.banner_title).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
	}

	/** Blocking the partner from the chat menu stores the block and drops their later messages. */
	@Test
	public void blockingPartnerStoresItAndDropsTheirMessages() throws Exception {
		ChatActivity activity = openChatWith(3, "em3", "carol");
		shadowOf(activity).clickMenuItem(R.id.more);
		ListView sheet = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		sheet.performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		settle(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertNotNull(server.store.find("shields", "other_user_id", 3));

		EMMessage later = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		later.setFrom("em3");
		later.addBody(new EMTextMessageBody("为什么拉黑"));
		EMClient.getInstance().chatManager().receiveMessagesForTest(Collections.singletonList(later));
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation("em3");
		assertTrue(conversation == null || !conversation.getAllMessages().contains(later));
	}

	/** The chat record the app uploaded for the text it sent. */
	private static JsonObject sentRecord(String text) {
		synchronized (server.store) {
			for (JsonObject upload : server.store.table("chatRecords")) {
				for (JsonElement item : upload.getAsJsonArray("chatRecordItemList")) {
					JsonElement body = item.getAsJsonObject().get("bodyMsg");
					if (body != null && text.equals(body.getAsString())) {
						return item.getAsJsonObject();
					}
				}
			}
		}
		return null;
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
