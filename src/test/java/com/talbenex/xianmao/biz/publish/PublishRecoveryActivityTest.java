/*
 * Walks PublishRecoveryActivity through its pickers by hand. Each picker is built from the intent
 * the screen started for result, pick() taps a row in it, and the answer goes back through
 * receiveResult, because Robolectric does not run that round trip by itself. After the category
 * comes back, the screen starts the brand picker, and a picture grid item starts the photo picker.
 * Publishing adds a row to the server's goods table. A separate test checks that publishing
 * without a description is refused.
 */
package com.talbenex.xianmao.biz.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.consignment.BrandListActivity;
import com.talbenex.xianmao.biz.consignment.CategoryListActivity;
import com.talbenex.xianmao.biz.consignment.adapters.PictureAdapter;
import com.talbenex.xianmao.framework.model.BrandItem;
import com.talbenex.xianmao.framework.model.Category;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recovery goods with a category, a brand, a photo and a description are published for review; a description is required. */
public class PublishRecoveryActivityTest extends HomeTestBase {

	/** Taps the row showing the name once the picker's list has come; answers what the tap started or handed back. */
	private static Intent pick(Activity picker, String name) throws Exception {
		// The picker's rows sit in the ListView with Android's list id.
		ListView list = (ListView) picker.findViewById(android.R.id.list);
		// A one-element array lets the lambda record the row, since locals the lambda reads must
		// be effectively final.
		int[] row = {-1};
		settle(() -> {
			// The list comes from the server, so every check rescans the whole adapter; when
			// several rows share the name, the last one is kept.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object item = ((BaseListAdapter<?>) list.getAdapter()).getItemAt(i);
				// Any item that is not a Category is cast to BrandItem, so this helper works only
				// with the category and brand pickers.
				String shown = item instanceof Category ? ((Category) item).getCate_name() : ((BrandItem) item).getBrand_name();
				if (name.equals(shown)) {
					row[0] = i;
				}
			}
			return row[0] >= 0;
		});
		// on a phone the row is drawn beside the letter index: a finger taps it there
		tap(assertOnScreen(list.getChildAt(row[0] - list.getFirstVisiblePosition())));
		// Gives work posted by the tap 200 ms of looper time before reading what it did.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		ShadowActivity.IntentForResult next = shadowOf(picker).getNextStartedActivityForResult();
		// A parent category starts another picker for its children, while a leaf sets a result
		// instead; the caller feeds back whichever intent was produced.
		return next != null ? next.intent : shadowOf(picker).getResultIntent();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void publishingStoresTheGoodsForReview() throws Exception {
		signIn(1, "13800000001");
		PublishRecoveryActivity activity = Robolectric.buildActivity(PublishRecoveryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PublishRecoveryActivity.class)).setup().get();
		ShadowActivity screen = shadowOf(activity);

		// The category picker loads the tree from the server: a top category opens its children, a leaf is the pick.
		activity.findViewById(R.id.tab_category).performClick();
		// The picker is built from the exact intent the screen started, so it keeps that intent's
		// extras.
		Intent toCategories = screen.getNextStartedActivityForResult().intent;
		CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class, toCategories).setup().get();
		Intent leaf = pick(categories, "箱包");
		// 箱包 is a parent, so its intent opens a second picker that lists its children.
		CategoryListActivity bags = Robolectric.buildActivity(CategoryListActivity.class, leaf).setup().get();
		// The leaf's result goes back to the first picker, which sets its own result; that result
		// is then passed on to the publish screen.
		shadowOf(categories).receiveResult(leaf, Activity.RESULT_OK, pick(bags, "手提包"));
		screen.receiveResult(toCategories, Activity.RESULT_OK, shadowOf(categories).getResultIntent());

		// Then the brand picker of that category, from the server.
		Intent toBrands = screen.getNextStartedActivityForResult().intent;
		// The brand picker is the next activity the screen started for result after the category
		// arrived.
		BrandListActivity brands = Robolectric.buildActivity(BrandListActivity.class, toBrands).setup().get();
		screen.receiveResult(toBrands, Activity.RESULT_OK, pick(brands, "奥瑞尔"));

		// The photo path comes from the base-class helper and is returned below as the picker's
		// bitmapUrls answer.
		String photo = photo(activity, "recovery.png");
		// on a phone the picture grid keeps its share of the screen below the picked attributes
		shadowOf((AdapterView<?>) assertScrollsOnScreen(activity.findViewById(android.R.id.list))).performItemClick(0);
		// Item 0 of the grid started the photo picker; its answer is a one-element bitmapUrls
		// array.
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("bitmapUrls", new String[] {photo}));
		((EditText) activity.findViewById(R.id.edt_desc)).setText("九成新 手提包 带防尘袋");
		((CheckBox) activity.findViewById(R.id.ad_protocol_checkbox)).setChecked(true);
		PictureAdapter grid = (PictureAdapter) ((AdapterView<?>) activity.findViewById(android.R.id.list)).getAdapter();
		// Publishing waits until the grid holds a valid picture, so the photo is part of the
		// request.
		settle(() -> !grid.getValidPictures().isEmpty());
		assertScrollsOnScreen(activity.findViewById(R.id.publish_btn)).performClick();
		settle(activity::isFinishing);

		assertTrue(activity.isFinishing());
		List<JsonObject> goods = server.store.table("goods");
		JsonObject saved = goods.get(goods.size() - 1);
		assertEquals(1, saved.get("seller_id").getAsInt());
		// 11 is the picked leaf category; the brand is stored with its English and Chinese names
		// as Aurel/奥瑞尔.
		assertEquals(11, saved.get("category_id").getAsInt());
		assertEquals("Aurel/奥瑞尔", saved.get("brand_name").getAsString());
		assertEquals("九成新 手提包 带防尘袋", saved.get("summary").getAsString());
		// The thumbnail points under the server's files path, so the photo was uploaded and
		// linked.
		assertTrue(saved.get("thumb_url").getAsString().startsWith(server.baseUrl + "files/"));
	}

	@Test
	public void brandWithoutEnglishNameShowsItsName() throws Exception {
		signIn(1, "13800000001");
		PublishRecoveryActivity activity = Robolectric.buildActivity(PublishRecoveryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PublishRecoveryActivity.class)).setup().get();
		ShadowActivity screen = shadowOf(activity);
		activity.findViewById(R.id.tab_category).performClick();
		// Skips the pickers and hands back a Category with id 11 directly under the BUNDLE_DATA
		// key.
		Category bags = new Gson().fromJson("{\"cate_id\": 11, \"cate_name\": \"手提包\"}", Category.class);
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("com.talbenex.xianmao.BUNDLE_DATA", (Parcelable) bags));
		// A brand with only a Chinese name and no English one.
		BrandItem brand = new BrandItem();
		brand.setBrand_id(4);
		brand.setBrand_name("柯文");
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("com.talbenex.xianmao.BUNDLE_DATA", (Parcelable) brand));

		TextView summary = activity.findViewById(R.id.tab_brand).findViewById(R.id.tab_item_desc);
		// The summary joins the category and the brand with a dash and uses the brand's name
		// alone.
		assertEquals("手提包-柯文", summary.getText().toString());
	}

	@Test
	public void publishingWithoutDescriptionIsRefused() throws Exception {
		signIn(1, "13800000001");
		int before = server.store.table("goods").size();
		PublishRecoveryActivity activity = Robolectric.buildActivity(PublishRecoveryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PublishRecoveryActivity.class)).setup().get();
		((CheckBox) activity.findViewById(R.id.ad_protocol_checkbox)).setChecked(true);
		// The protocol box is checked, so the description is the one requirement left unmet.
		activity.findViewById(R.id.publish_btn).performClick();
		// The condition never holds, so nothing ends the wait early; a request, if one were sent,
		// would have time to arrive before the checks.
		settle(() -> false);
		assertEquals(activity.getString(R.string.release_goods_desc_empty), ShadowToast.getTextOfLatestToast());
		// Nothing is stored and the screen stays open so the description can be added.
		assertEquals(before, server.store.table("goods").size());
		assertFalse(activity.isFinishing());
	}
}
