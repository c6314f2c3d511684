/*
 * Adding an address must fail until a region is picked through the region picker. The picker is a
 * separate activity started for a result. The test drives it three levels deep and hands its
 * result back to the add screen. The saved row must carry the shown region text and the user's id.
 * Selecting an address hands the chosen row back as an OK result with its receiver and id.
 */
package com.talbenex.xianmao.biz.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.activity.library.area.ProviceActivity;
import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.AddressVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add an address with the region picker, pick an address for an order. */
public class AddressTest extends AccountTestBase {

	/**
	 * Returns the first stored address whose receiver matches, or null when none does.
	 */
	private static JsonObject address(String receiver) {
		for (JsonObject a : server.store.table("addresses")) {
			if (receiver.equals(a.get("receiver").getAsString())) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void addAddressWithTheRegionPicker() throws Exception {
		int id = newUser("13900000064", "ivy");
		signIn(id);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressAddActivity.class);
		intent.putExtra("type", AddressAddActivity.MODE_ADD);
		intent.putExtra("addressId", 0);
		// Add mode, address id 0 and address type 0 are the extras the add screen reads.
		intent.putExtra(AddressAddActivity.EXTRA_ADDRESS_TYPE, 0);
		AddressAddActivity screen = Robolectric.buildActivity(AddressAddActivity.class, intent).setup().get();
		type(screen, R.id.address_add_name, "Erin");
		type(screen, R.id.address_add_phone, "13800000111");
		type(screen, R.id.address_add_address, "No. 8 Garden Road");
		screen.findViewById(R.id.address_add).performClick();
		// Without a region the save is refused, and the screen stays open.
		assertFalse("no region yet, nothing saved", screen.isFinishing());

		screen.findViewById(R.id.address_add_area).performClick();
		// The region picker is started for a result, so its intent is read as an intent-for-result
		// and passed on unchanged.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		Activity picker = Robolectric.buildActivity(ProviceActivity.class, pick.intent).setup().get();
		for (int level = 0; level < 3; level++) {
			// The list is looked up again on each pass, and each pass takes the first entry at
			// that level.
			ListView list = (ListView) picker.findViewById(android.R.id.list);
			list.performItemClick(null, 0, 0);
		}
		assertTrue(picker.isFinishing());
		// Handing the picker's code and data back runs the add screen's result handling, which
		// fills in the region text.
		shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		String area = ((TextView) screen.findViewById(R.id.address_add_area)).getText().toString();
		assertFalse(area.isEmpty());

		screen.findViewById(R.id.address_add).performClick();
		settle(screen::isFinishing);
		JsonObject saved = address("Erin");
		assertNotNull(saved);
		assertEquals(area, saved.get("area_detail").getAsString());
		// Comparing as strings lets the stored user id be either a number or text.
		assertEquals(String.valueOf(id), saved.get("user_id").getAsString());
	}

	@Test
	public void pickAnAddressHandsItBack() throws Exception {
		int user = newUser("13900000065", "jo");
		signIn(user);
		JsonObject a = new JsonObject();
		a.addProperty("user_id", user);
		a.addProperty("receiver", "Fay");
		a.addProperty("phone", "13800000222");
		a.addProperty("area_detail", "Zhejiang Hangzhou Xihu");
		a.addProperty("address", "No. 2 Lake Street");
		a.addProperty("type", 0);
		a.addProperty("isdefault", 0);
		// The insert assigns the address id, and the result intent must carry back exactly that
		// id.
		int id = server.store.insert("addresses", "address_id", a).get("address_id").getAsInt();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressSelectActivity.class);
		// An id of -1 and type 0 are the extras the select screen is opened with.
		intent.putExtra("id", -1);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", 0);
		AddressSelectActivity screen = Robolectric.buildActivity(AddressSelectActivity.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(android.R.id.list);
		settle(() -> row(list, "Fay") >= 0);
		// The row is clicked by its adapter position, which is looked up again after the list has
		// loaded.
		list.performItemClick(null, row(list, "Fay"), 0);

		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("Fay", result.getStringExtra("receiver"));
		assertEquals(id, result.getIntExtra("address_id", 0));
	}

	/**
	 * Returns the adapter position of the first address with this receiver, skipping items that
	 * are not addresses. Returns -1 when the adapter is null or nothing matches.
	 */
	private static int row(ListView list, String receiver) {
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof AddressVo && receiver.equals(((AddressVo) item).getReceiver())) {
				return i;
			}
		}
		return -1;
	}
}
