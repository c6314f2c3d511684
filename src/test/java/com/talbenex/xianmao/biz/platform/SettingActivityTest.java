/*
 * Runs SettingActivity on its own. It covers the clear-cache dialog and its toast, the title row's
 * layout on a 360×640 dp phone, and logout, which is checked only against the local session.
 */
package com.talbenex.xianmao.biz.platform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talbenex.xianmao.AppTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings (Mine → gear): clear the cache, log out (the app signs out at once, without waiting for the server). */
public class SettingActivityTest extends AppTestBase {

	@Test
	public void clearingTheCacheIsConfirmed() throws Exception {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		assertEquals("设置", ((TextView) activity.findViewById(R.id.ab_title)).getText().toString());
		assertNull(activity.getSupportActionBar());
		activity.findViewById(R.id.clear).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
	}

	/** The title row's back reads 返回 at the size of a button, not a blank strip across the screen, and the title sits beside it in that one row. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void backReadsAsAButton() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		TextView back = activity.findViewById(R.id.back);
		assertEquals("返回", back.getText().toString());
		assertTrue(back.getWidth() > 0);
		// A width under half the window shows back is sized to its text, not stretched across the
		// row.
		assertTrue(back.getWidth() < activity.getWindow().getDecorView().getWidth() / 2);
		int[] backAt = new int[2];
		int[] titleAt = new int[2];
		back.getLocationInWindow(backAt);
		activity.findViewById(R.id.ab_title).getLocationInWindow(titleAt);
		// The title starts at or past back's right edge and its top lies above back's bottom, so
		// the two share one row.
		assertTrue(titleAt[0] >= backAt[0] + back.getWidth() && titleAt[1] < backAt[1] + back.getHeight());
	}

	@Test
	public void logoutEndsTheSessionAndClosesSettings() throws Exception {
		// Signs in without the UI by saving a RegisterVo parsed from JSON that holds a
		// store-issued token and user 1.
		String token = server.store.issueToken(1);
		SessionManager.getInstance().saveLogin(new Gson().fromJson("{\"token\":\"" + token
				+ "\",\"user\":{\"user_id\":1},\"emuser\":{}}", RegisterVo.class), "13800000001");
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		activity.findViewById(R.id.setting_logout).performClick();
		// The wait covers only the local session, not the server.
		settle(() -> !SessionManager.getInstance().isLoggedIn());

		assertTrue(activity.isFinishing());
		assertFalse(SessionManager.getInstance().isLoggedIn());
	}
}
