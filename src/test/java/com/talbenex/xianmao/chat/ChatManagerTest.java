package com.talbenex.xianmao.chat;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.widget.Switch;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.SpalashActivity;
import com.talbenex.xianmao.biz.platform.SettingActivity;
import com.talbenex.xianmao.huanxin.HxManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chat message arriving while the app is in the background raises a notification that opens the
 * app, unless the settings' notification switch is off; after the chat connection drops, the app
 * signs in to chat again.
 */
public class ChatManagerTest extends HomeTestBase {

	@Test
	public void backgroundMessageRaisesNotification() throws Exception {
		List<Notification> shown = receiveInBackground();
		assertEquals(1, shown.size());
		assertEquals(SpalashActivity.class.getName(),
				shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void notificationSwitchOffRaisesNone() throws Exception {
		SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
		((Switch) settings.findViewById(R.id.setting_notification_switch)).setChecked(false);
		assertEquals(0, receiveInBackground().size());
	}

	@Test
	public void droppedChatSignsInAgain() throws Exception {
		signIn(1, "13800000001");
		HxManager.getInstance().login("em1", "em1pw", null);
		EMClient.getInstance().dropConnectionForTest(EMError.GENERAL_ERROR);
		settle(() -> EMClient.getInstance().isLoggedInBefore());
		assertEquals("em1", EMClient.getInstance().getCurrentUser());
	}

	/** Signs alice in to chat, puts the app in the background and delivers bob's message; answers the notifications shown. */
	private static List<Notification> receiveInBackground() {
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
		return shadowOf(manager).getAllNotifications();
	}
}
