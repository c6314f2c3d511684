package com.talbenex.xianmao.chat;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.biz.SpalashActivity;
import com.talbenex.xianmao.huanxin.HxManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** M6: a chat message arriving while the app is in the background raises a notification that opens the app. */
public class ChatManagerTest extends HomeTestBase {

	@Test
	public void backgroundMessageRaisesNotification() throws Exception {
		signIn(1, "13800000001");
		HxManager.getInstance().login("em1", "em1pw", null);
		// The device puts the app in the background.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				RuntimeEnvironment.getApplication().getPackageName(), Process.myPid(), null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
		EMMessage incoming = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		incoming.setFrom("em2");
		incoming.setAttribute("fromNickname", "bob");
		incoming.setAttribute("fromUserId", 2);
		incoming.setAttribute("fromHeaderImg", "");
		incoming.addBody(new EMTextMessageBody("明天发货"));
		EMClient.getInstance().chatManager().receiveMessagesForTest(Collections.singletonList(incoming));

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals(SpalashActivity.class.getName(),
				shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
