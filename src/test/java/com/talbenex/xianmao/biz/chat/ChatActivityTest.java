package com.talbenex.xianmao.biz.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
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
import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.xianmao.framework.model.ChatGoodsVo;
import com.talbenex.xianmao.huanxin.HxManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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

	/** On a phone the bar is one row under the messages: the user types into its field and taps 发送; replies show, a location too. */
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

		// A location, a type the chat has no row for, shows as an empty row.
		EMMessage location = EMMessage.createReceiveMessage(EMMessage.Type.LOCATION);
		location.setFrom("em2");
		EMClient.getInstance().chatManager().receiveMessagesForTest(Collections.singletonList(location));
		settle(() -> list.findViewHolderForAdapterPosition(shown + 1) != null);
	}

	/** Two photos picked and sent in the chat: a tap on one opens the viewer on all the chat's photos, both of them. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tappingASentPhotoOpensTheViewerOnTheChatsPhotos() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ChatActivity activity = openChatWith(5, "em5", "erin");
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		shadowOf(Looper.getMainLooper()).idle();
		// the chat's own start has been followed already; the next screen asked for is the photo picker
		shadowOf(activity).clearNextStartedActivities();
		tap(assertOnScreen(activity.findViewById(R.id.chat_detail_add)));
		GridView grid = activity.findViewById(R.id.chat_detail_grid_view);
		tap(assertOnScreen(grid.getChildAt(0)));
		// a list's tap takes its item click once its pressed state has shown
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		ArrayList<String> photos = new ArrayList<>(Arrays.asList(photo(activity, "chat-a.png"), photo(activity, "chat-b.png")));
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
		settle(() -> list.getAdapter().getItemCount() == 2 && list.findViewById(R.id.picture_send_image) != null);
		assertEquals(2, list.getAdapter().getItemCount());

		tap(assertOnScreen(list.findViewById(R.id.picture_send_image)));
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowGoodsImageActivity.class.getName(), open.getComponent().getClassName());
		ShowGoodsImageActivity viewer = Robolectric.buildActivity(ShowGoodsImageActivity.class, open).setup().get();
		ViewPager pager = viewer.findViewById(R.id.show_goods_image_pageview);
		settle(() -> pager.getAdapter().getCount() == 2);
		assertEquals(2, pager.getAdapter().getCount());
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

	/** A goods offer opens the chat; a later offer from the partner that carries no goods shows none, and its 发送 sends nothing. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void anOfferWithoutGoodsShowsAndSendsNoEarlierGoods() throws Exception {
		signIn(1, "13800000001");
		HxManager.getInstance().login("em1", "em1pw", null);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ChatGoodsVo goods = new ChatGoodsVo();
		goods.setGoods_id("g7");
		goods.setGoods_name("旧款腕表");
		ChatActivity.startChatSendingGoods(host, 6, "em6", "frank", "", goods, null);
		ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		settle(() -> list.findViewById(R.id.send_goods) != null);
		List<EMMessage> incoming = new ArrayList<>();
		for (int i = 0; i < 20; i++) {
			EMMessage text = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			text.setFrom("em6");
			text.addBody(new EMTextMessageBody("消息" + i));
			incoming.add(text);
		}
		EMMessage offer = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		offer.setFrom("em6");
		offer.addBody(new EMTextMessageBody("看看这个"));
		offer.setAttribute("type", 3);
		incoming.add(offer);
		EMClient.getInstance().chatManager().receiveMessagesForTest(incoming);
		settle(() -> list.getAdapter().getItemCount() == 22);
		// the user scrolls up to the first offer and back down to the last
		for (int dy : new int[] {-400, 400}) {
			for (int i = 0; i < 30; i++) {
				list.scrollBy(0, dy);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		View last = list.findViewHolderForAdapterPosition(21).itemView;
		assertEquals("", ((TextView) last.findViewById(R.id.text1)).getText().toString());
		tap(assertOnScreen(last.findViewById(R.id.send_goods)));
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation("em6");
		assertEquals(offer, conversation.getLastMessage());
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
