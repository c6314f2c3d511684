package com.talbenex.xianmao.biz.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.consignment.adapters.PictureAdapter;
import com.talbenex.xianmao.framework.model.BrandItem;
import com.talbenex.xianmao.framework.model.Category;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H7: recovery goods with a category, a brand, a photo and a description are published for review; a description is required. */
public class PublishRecoveryActivityTest extends HomeTestBase {

	@Test
	public void publishingStoresTheGoodsForReview() throws Exception {
		signIn(1, "13800000001");
		PublishRecoveryActivity activity = Robolectric.buildActivity(PublishRecoveryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PublishRecoveryActivity.class)).setup().get();
		ShadowActivity screen = shadowOf(activity);

		activity.findViewById(R.id.tab_category).performClick();
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra(
				"com.talbenex.xianmao.BUNDLE_DATA", (Parcelable) new Gson().fromJson("{\"cate_id\":11,\"cate_name\":\"手提包\"}", Category.class)));
		BrandItem brand = new BrandItem();
		brand.setBrand_id(1);
		brand.setBrand_en_name("Aurel");
		brand.setBrand_name("奥瑞尔");
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("com.talbenex.xianmao.BUNDLE_DATA", (Parcelable) brand));

		File photo = new File(activity.getCacheDir(), "recovery.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf((AdapterView<?>) activity.findViewById(android.R.id.list)).performItemClick(0);
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("bitmapUrls", new String[] {photo.getPath()}));
		((EditText) activity.findViewById(R.id.edt_desc)).setText("九成新 手提包 带防尘袋");
		((CheckBox) activity.findViewById(R.id.ad_protocol_checkbox)).setChecked(true);
		PictureAdapter grid = (PictureAdapter) ((AdapterView<?>) activity.findViewById(android.R.id.list)).getAdapter();
		settle(() -> !grid.getValidPictures().isEmpty());
		activity.findViewById(R.id.publish_btn).performClick();
		settle(activity::isFinishing);

		assertTrue(activity.isFinishing());
		List<JsonObject> goods = server.store.table("goods");
		JsonObject saved = goods.get(goods.size() - 1);
		assertEquals(1, saved.get("seller_id").getAsInt());
		assertEquals(11, saved.get("category_id").getAsInt());
		assertEquals("Aurel/奥瑞尔", saved.get("brand_name").getAsString());
		assertEquals("九成新 手提包 带防尘袋", saved.get("summary").getAsString());
		assertTrue(saved.get("thumb_url").getAsString().startsWith(server.baseUrl + "files/"));
	}

	@Test
	public void publishingWithoutDescriptionIsRefused() throws Exception {
		signIn(1, "13800000001");
		int before = server.store.table("goods").size();
		PublishRecoveryActivity activity = Robolectric.buildActivity(PublishRecoveryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PublishRecoveryActivity.class)).setup().get();
		((CheckBox) activity.findViewById(R.id.ad_protocol_checkbox)).setChecked(true);
		activity.findViewById(R.id.publish_btn).performClick();
		settle(() -> false);
		assertEquals(activity.getString(R.string.release_goods_desc_empty), ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.store.table("goods").size());
		assertFalse(activity.isFinishing());
	}
}
