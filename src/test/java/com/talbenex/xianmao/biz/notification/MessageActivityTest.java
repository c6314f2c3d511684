/*
 * A text message from chat user "em2" is delivered into the chat client before the message centre
 * opens. The list must then hold exactly two entries besides headers and footers. The second entry
 * is the conversation, showing the sender's nickname and text. Clicking it opens the chat with the
 * sender's chat name and user id.
 */
package com.talbenex.xianmao.biz.notification;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.swipeRefreshLayout.SwipeRefreshAdapterViewBase;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.chat.ChatActivity;
import com.talbenex.xianmao.huanxin.HxManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The message centre lists the notice types and the chat conversations; a conversation opens its chat. */
public class MessageActivityTest extends HomeTestBase {

	@Test
	public void listsNoticesAndConversationsAndOpensChat() throws Exception {
		signIn(1, "13800000001");
		// The client logs in as "em1" before the message arrives.
		HxManager.getInstance().login("em1", "em1pw", null);
		EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		incoming.setFrom("em2");
		// The nickname and user id set as attributes here are what the conversation row and the
		// chat intent show.
		incoming.setAttribute("fromNickname", "bob");
		incoming.setAttribute("fromUserId", 2);
		incoming.setAttribute("fromHeaderImg", "");
		incoming.addBody(new EMTextMessageBody("包还在吗"));
		EMClient.getInstance().chatManager().receiveMessagesForTest(Collections.singletonList(incoming));

		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
		ListView list = (ListView) ((SwipeRefreshAdapterViewBase) activity.findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		// Headers and footers are subtracted, so exactly two entries remain.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

		// The first entry after the headers is skipped; the one after it is the conversation.
		int row = list.getHeaderViewsCount() + 1;
		// The row is built straight from the adapter, so it does not depend on which rows are laid
		// out on screen.
		View conversation = list.getAdapter().getView(row, null, list);
		assertEquals("bob", ((TextView) conversation.findViewById(R.id.conversation_item_name)).getText().toString());
		assertEquals("包还在吗", ((TextView) conversation.findViewById(R.id.conversation_item_message)).getText().toString());
		conversation.performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("em2", chat.getStringExtra("chatname"));
		// The user id 2 comes from the message attribute, not from the chat name.
		assertEquals(2, chat.getIntExtra("userId", 0));
	}
}
