/*
 * Runs the consignment publish screen against the test server with a signed-in user. The main test
 * seeds a return address and picks a brand through BrandListActivity, feeding its result back. It
 * supplies two photos through the picker result, checks the picture viewer that a tap opens, types
 * 1500 on the price keyboard, agrees, publishes, and checks the one new consignment row. The other
 * tests check three things: publishing without a brand is refused, tapping a category slot with
 * the category table emptied keeps the page, and leaving with a description typed asks first.
 */
package com.talbenex.xianmao.newversion.sale.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbenex.publish.lib.PictureGridLayout;
import com.talbenex.publish.lib.common.BrandListActivity;
import com.talbenex.publish.lib.show.ShowPictureActivity;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A consignment with a photo, a picked brand, a price and the return address is saved in review; a brand is required. */
public class SalePublishActivityTest extends HomeTestBase {

	/**
	 * Phone size and native graphics give real view sizes, which the viewer's size check depends
	 * on.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void publishingSavesTheConsignment() throws Exception {
		signIn(1, "13800000001");
		// The saved consignment must carry this address row's id and street as returnId and
		// returnAddr.
		JsonObject back = new JsonObject();
		back.addProperty("user_id", 1);
		back.addProperty("type", 1);
		back.addProperty("receiver", "alice");
		back.addProperty("phone", "13800000001");
		back.addProperty("area_detail", "北京市北京市朝阳区");
		back.addProperty("address", "建国路2号");
		int returnId = server.store.insert("addresses", "address_id", back).get("address_id").getAsInt();
		// Counted before the screen opens, so the test can check that exactly one row is added.
		int before = server.store.table("consignments").size();
		SalePublishActivity activity = Robolectric.buildActivity(SalePublishActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SalePublishActivity.class)).setup().get();
		TextView firstCategory = activity.findViewById(R.id.radio_button_bags);
		TextView addressView = activity.findViewById(R.id.user_address);
		settle(() -> "箱包".equals(firstCategory.getText().toString()) && addressView.getText().length() > 0);

		activity.findViewById(R.id.ll_brand).performClick();
		// The brand screen is built from the intent the publish screen started. Its first brand is
		// clicked, and its result code and intent are handed back as the result of that request.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		BrandListActivity brands = Robolectric.buildActivity(BrandListActivity.class, pick).setup().get();
		ListView list = brands.findViewById(android.R.id.list);
		settle(() -> list.getAdapter().getCount() > 0);
		shadowOf(list).performItemClick(0);
		shadowOf(activity).receiveResult(pick, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());

		// Two photos are supplied so the viewer shows two dots.
		ArrayList<String> photos = new ArrayList<>();
		photos.add(photo(activity, "bag.png"));
		photos.add(photo(activity, "bag2.png"));
		// Permissions are granted before the select button is clicked, and the picker request is
		// then answered with the photo paths under SELECTED_PHOTOS.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PictureGridLayout.PERMISSIONS);
		activity.findViewById(com.merchant.talbenex.publish.lib.R.id.publish_select_picture_button).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
		settle(() -> !((PictureGridLayout) activity.findViewById(R.id.picture_layout)).getPictureVoItems().isEmpty());
		// a finger on a picked picture opens the publish screens' viewer: the picture fills its page, the dots show on their ground
		tap(assertScrollsOnScreen(((ViewGroup) activity.findViewById(com.merchant.talbenex.publish.lib.R.id.scroll_grid)).getChildAt(0)));
		// Advances the main looper by 200 ms, so work the tap posts within that time has run
		// before the viewer's intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		ShowPictureActivity viewer = Robolectric.buildActivity(ShowPictureActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		View page = viewer.findViewById(com.merchant.talbenex.publish.lib.R.id.show_goods_image_pageview);
		settle(() -> page.findViewById(com.merchant.talbenex.publish.lib.R.id.show_goods_image) != null);
		View picture = page.findViewById(com.merchant.talbenex.publish.lib.R.id.show_goods_image);
		// Width and height are compared as one string, so a failure shows both sizes.
		assertEquals(page.getWidth() + "x" + page.getHeight(), picture.getWidth() + "x" + picture.getHeight());
		assertTwoDotsShow(viewer.findViewById(com.merchant.talbenex.publish.lib.R.id.show_goods_imagedot));

		activity.findViewById(R.id.tab_price_layout).performClick();
		Dialog keyboard = ShadowDialog.getLatestDialog();
		// Keys 1, 5, 0, 0 and then sure enter 1500, the expectPrice checked below.
		keyboard.findViewById(com.talbenex.widget.R.id.keyboard_1).performClick();
		keyboard.findViewById(com.talbenex.widget.R.id.keyboard_5).performClick();
		keyboard.findViewById(com.talbenex.widget.R.id.keyboard_0).performClick();
		keyboard.findViewById(com.talbenex.widget.R.id.keyboard_0).performClick();
		keyboard.findViewById(com.talbenex.widget.R.id.keyboard_sure).performClick();
		((CheckBox) activity.findViewById(R.id.ck_agreement)).setChecked(true);
		activity.findViewById(R.id.publish_button).performClick();
		// The dialog holding view_confirm appears once publishing has answered.
		settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.view_confirm) != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		List<JsonObject> rows = server.store.table("consignments");
		assertEquals(before + 1, rows.size());
		// The newest row is the last one in the table list.
		JsonObject saved = rows.get(rows.size() - 1);
		assertEquals("20", saved.get("status").getAsString());
		assertEquals(1500.0, saved.get("expectPrice").getAsDouble(), 0.01);
		assertEquals("箱包", saved.get("categoryName").getAsString());
		assertEquals(returnId, saved.get("returnId").getAsInt());
		assertEquals("建国路2号", saved.get("returnAddr").getAsString());
		// imagesJson must name the test server's base URL, not the local photo paths.
		assertTrue(saved.get("imagesJson").getAsString().contains(server.baseUrl));
	}

	@Test
	public void publishingWithoutBrandIsRefused() throws Exception {
		signIn(1, "13800000001");
		int before = server.store.table("consignments").size();
		SalePublishActivity activity = Robolectric.buildActivity(SalePublishActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SalePublishActivity.class)).setup().get();
		TextView firstCategory = activity.findViewById(R.id.radio_button_bags);
		settle(() -> "箱包".equals(firstCategory.getText().toString()));
		activity.findViewById(R.id.publish_button).performClick();
		// The condition never holds, so settle does not stop as soon as some state appears; the
		// toast and the row count are read after it.
		settle(() -> false);
		assertEquals("请选择品牌", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.store.table("consignments").size());
	}

	@Test
	public void categoryTapWithNoCategoriesKeepsThePage() throws Exception {
		signIn(1, "13800000001");
		// The categories list is emptied for this test and refilled in the finally block, even
		// when an assertion fails.
		List<JsonObject> categories = server.store.table("categories");
		List<JsonObject> kept = new ArrayList<>(categories);
		categories.clear();
		try {
			SalePublishActivity activity = Robolectric.buildActivity(SalePublishActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), SalePublishActivity.class)).setup().get();
			TextView addressView = activity.findViewById(R.id.user_address);
			// With no categories, only the address can show that the page has loaded.
			settle(() -> addressView.getText().length() > 0);
			activity.findViewById(R.id.radio_button_bags).performClick();
			assertFalse(activity.isFinishing());
		} finally {
			categories.addAll(kept);
		}
	}

	@Test
	public void leavingWithADescriptionAsksFirst() throws Exception {
		signIn(1, "13800000001");
		SalePublishActivity activity = Robolectric.buildActivity(SalePublishActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SalePublishActivity.class)).setup().get();
		TextView firstCategory = activity.findViewById(R.id.radio_button_bags);
		settle(() -> "箱包".equals(firstCategory.getText().toString()));
		((EditText) activity.findViewById(R.id.edt_desc)).setText("九成新，配件齐全");
		// With a description typed, back must show a dialog and leave the screen open.
		activity.findViewById(R.id.iv_back).performClick();
		assertFalse(activity.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
