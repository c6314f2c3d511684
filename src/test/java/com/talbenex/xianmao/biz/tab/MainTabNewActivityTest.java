package com.talbenex.xianmao.biz.tab;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.AppTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.login.LoginActivity;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.widget.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A4 agreement consent on the first launch, A5 the main tab shell. */
public class MainTabNewActivityTest extends AppTestBase {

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
		SharedPrefs.clear2();
		Robolectric.setupActivity(MainTabNewActivity.class);
		showingDialog().findViewById(R.id.tv_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CommonDialog refusal = showingDialog();
		assertEquals("重新阅读", ((TextView) refusal.findViewById(R.id.tv_confirm)).getText().toString());
		assertTrue(SharedPrefs.getBoolean("IS_FIRST", true));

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
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tab_layout)).getChildAt(0);

		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());

		tabs.getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, pager.getCurrentItem());
	}
}
