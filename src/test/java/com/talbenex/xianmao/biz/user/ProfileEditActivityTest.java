/*
 * Drives the profile edit screen against the test server's store: loading the profile, saving a
 * picked birthday, unbinding and rebinding WeChat, and uploading a cropped avatar. Each test
 * creates its own user, signs in, builds the activity from a plain intent and waits with settle
 * until the server's data shows before it acts. Results are checked both on screen and in the
 * store's users and thirdAccounts rows, so a passing test means the server really received the
 * change.
 */
package com.talbenex.xianmao.biz.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.login.ModifyUserActivity;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen shows the server's profile and saves a picked birthday; third-party accounts (unbind, a cancelled sign-in, moving one bound to another user). */
public class ProfileEditActivityTest extends AccountTestBase {

	/**
	 * The test expects "newcomer" as the description the server holds for a new user, so seeing it
	 * on screen proves the screen loaded from the server.
	 */
	@Test
	public void profileShowsTheServerDetailAndSavesTheBirthday() throws Exception {
		int id = newUser("13900000066", "kim");
		signIn(id);
		ProfileEditActivity screen = Robolectric.buildActivity(ProfileEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class)).setup().get();
		TextView desc = screen.findViewById(R.id.edit_profile_desc);
		settle(() -> "newcomer".equals(desc.getText().toString()));
		assertEquals("newcomer", desc.getText().toString());

		screen.findViewById(R.id.edit_profile_birthday_layout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from zero here, so month 2 is March and the label is expected to read
		// 1990-3-5.
		picker.updateDate(1990, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the date callback that the positive button posted, so the
		// label is updated before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-3-5", ((TextView) screen.findViewById(R.id.edit_profile_birthday)).getText().toString());

		screen.findViewById(R.id.save).performClick();
		// Save finishes the screen only after the server replies, so the test waits for
		// isFinishing instead of checking it right away.
		settle(screen::isFinishing);
		assertTrue(screen.isFinishing());
		// GregorianCalendar also counts months from zero, so both sides mean 5 March 1990 at
		// midnight in the default zone.
		assertEquals(new GregorianCalendar(1990, 2, 5).getTimeInMillis(),
				server.store.find("users", "user_id", id).get("birthday").getAsLong());
	}

	/** On a phone the bind buttons sit below the first screen: the user scrolls to them; 保存 stays in the title row; the 昵称 row opens the nickname screen. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void weChatCanBeUnboundAndAnotherUsersAccountBoundHere() throws Exception {
		JsonArray bound = new JsonArray();
		bound.add("weixin");
		int id = newUser("13900000067", "lou");
		// A thirdPart array holding "weixin" marks WeChat as already bound, so the button should
		// start with the remove label.
		server.store.find("users", "user_id", id).add("thirdPart", bound);
		signIn(id);
		ProfileEditActivity screen = Robolectric.buildActivity(ProfileEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class)).setup().get();
		Button weixin = screen.findViewById(R.id.btn_wx_bind);
		String remove = screen.getString(R.string.remove_thrid_account);
		String bind = screen.getString(R.string.bind_thrid_account);
		settle(() -> remove.equals(weixin.getText().toString()));
		assertEquals("保存", assertOnScreen((TextView) screen.findViewById(R.id.save)).getText().toString());
		TextView nickname = assertOnScreen((TextView) screen.findViewById(R.id.edit_profile_username_text));
		assertEquals("昵称", nickname.getText().toString());
		tap(nickname);
		// Tapping the nickname row is expected to start the nickname screen before anything else
		// is launched.
		assertEquals(ModifyUserActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertEquals(remove, assertScrollsOnScreen(weixin).getText().toString());

		// The first click unbinds: the button turns to bind and the stored thirdPart array becomes
		// empty.
		weixin.performClick();
		settle(() -> bind.equals(weixin.getText().toString()));
		assertEquals(bind, weixin.getText().toString());
		assertEquals(0, server.store.find("users", "user_id", id).getAsJsonArray("thirdPart").size());

		// The share API has no user to answer with yet, so this bind does not go through; settle
		// with a condition that is always true just gives pending work one pass before the checks.
		weixin.performClick();
		settle(() -> true);
		assertEquals(bind, weixin.getText().toString());
		assertEquals(0, server.store.find("users", "user_id", id).getAsJsonArray("thirdPart").size());

		// A WeChat account bound to another user moves here once the user confirms.
		int other = newUser("13900000068", "max");
		JsonObject row = new JsonObject();
		row.addProperty("user_id", other);
		row.addProperty("platform", "weixin");
		row.addProperty("uid", "wx-max");
		server.store.table("thirdAccounts").add(row);
		// The answer given to the share API is cleared in finally, so the "wx-max" user cannot
		// leak into later tests even if an assertion fails.
		try {
			UMShareAPI.answerUserForTest("wx-max", "max");
			weixin.performClick();
			// The confirmation, not the loading dialog (an AlertDialog without buttons).
			settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
					&& ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).length() > 0);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The button only returns to remove after the confirmation is accepted and the server
			// has moved the account.
			settle(() -> remove.equals(weixin.getText().toString()));
		} finally {
			UMShareAPI.answerUserForTest(null, null);
		}
		assertEquals(remove, weixin.getText().toString());
		// The thirdAccounts row for wx-max was seeded under the other user; it must now belong to
		// this user.
		assertEquals(id, server.store.find("thirdAccounts", "uid", "wx-max").get("user_id").getAsInt());
		assertEquals("weixin", server.store.find("users", "user_id", id).getAsJsonArray("thirdPart").get(0).getAsString());
	}

	/** A new avatar: the user picks a photo from the album; the crop step writes its output and
	 * returns no intent; the upload's file URL is what the screen hands back. */
	@Test
	public void avatarCroppedWithoutAResultIntentIsUploadedAndItsUrlReturned() throws Exception {
		int id = newUser("13900000069", "ned");
		signIn(id);
		ProfileEditActivity screen = Robolectric.buildActivity(ProfileEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProfileEditActivity.class)).setup().get();
		TextView desc = screen.findViewById(R.id.edit_profile_desc);
		settle(() -> "newcomer".equals(desc.getText().toString()));
		screen.findViewById(R.id.profile_avatar).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the picker's list is the album choice that this test follows.
		shadowOf(picker.getListView()).performItemClick(1);
		Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
		// The album reply carries a file URI of a photo written for this screen, standing in for a
		// pick from the gallery.
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File(photo(screen, "avatar.png")))));
		// The crop step answers RESULT_OK with a null intent, which is the case this test covers.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		JsonObject user = server.store.find("users", "user_id", id);
		// The upload is judged done once the user's row holds an avatar_url containing "files/".
		settle(() -> user.has("avatar_url") && user.get("avatar_url").getAsString().contains("files/"));

		screen.findViewById(R.id.save).performClick();
		// The avatar is already uploaded, so save finishes the screen at once without waiting.
		assertTrue(screen.isFinishing());
		// The screen returns the edited user as a serialized UserInfoVo under this extra key.
		UserInfoVo back = (UserInfoVo) shadowOf(screen).getResultIntent().getSerializableExtra("com.talbenex.xianmao.BUNDLE_DATA");
		assertEquals(user.get("avatar_url").getAsString(), back.getAvatar_url());
	}
}
