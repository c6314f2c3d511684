/*
 * Checks publishing a wanted item from the seek screen. The open helper starts the screen with
 * BUNDLE_DATA false, and the pick helper answers the picture grid's picker request with photo
 * paths. Tapping the publish button sends the text and pictures; the newest row of the server's
 * seekGoods table is then checked. The first test also opens the user's own list and checks the
 * new row's text, its age and the layout of its picture strip. The other tests cover a text-only
 * retry after a refused publish, leaving right after a pick, and an empty description.
 */
package com.talbenex.xianmao.biz.seek;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.talbenex.publish.lib.PictureGridLayout;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A wanted item with three pictures is published from the seek screen and listed under mine as just published, its pictures side by side (on a phone); a text-only retry after a refused publish sends no pictures; leaving right after picking a picture does not crash; an empty description is refused. */
public class SeekGoodsPublishActivityTest extends HomeTestBase {

	/**
	 * Starts a new screen through the full lifecycle each time it is called. The extra is set to
	 * false for every test.
	 */
	private SeekGoodsPublishActivity open() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SeekGoodsPublishActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_DATA", false);
		return Robolectric.buildActivity(SeekGoodsPublishActivity.class, start).setup().get();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void publishingStoresTheRequest() throws Exception {
		signIn(1, "13800000001");
		SeekGoodsPublishActivity activity = open();
		((EditText) activity.findViewById(R.id.info)).setText("Aurel 中号手提包");
		pick(activity, "bag0.png", "bag1.png", "bag2.png");
		tap(assertScrollsOnScreen(activity.findViewById(R.id.publish_btn)));
		// The screen finishes only once the publish succeeds, so finishing is the signal that the
		// request went through.
		settle(activity::isFinishing);
		assertTrue(activity.isFinishing());
		// New requests are appended, so the last row is the one just published. It must hold the
		// text and three attachments.
		List<JsonObject> rows = server.store.table("seekGoods");
		assertEquals("Aurel 中号手提包", rows.get(rows.size() - 1).get("content").getAsString());
		assertEquals(3, rows.get(rows.size() - 1).getAsJsonArray("attachment").size());

		// A second screen is opened only to reach the own-list link. Its recorded intent is then
		// built into SeekGoodsMineListActivity by hand.
		SeekGoodsPublishActivity again = open();
		tap(assertScrollsOnScreen(again.findViewById(R.id.mine_seek_goods)));
		SeekGoodsMineListActivity mine = Robolectric.buildActivity(SeekGoodsMineListActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		RecyclerView list = ((EasyRecyclerView) mine.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		// Waits until the first row has been bound to a view holder.
		settle(() -> list.findViewHolderForAdapterPosition(0) != null);
		View first = list.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Aurel 中号手提包", ((TextView) first.findViewById(R.id.seek_info)).getText().toString());
		// The just-published request is expected to read as one minute ago through the str_min_ago
		// format.
		assertEquals(String.format(mine.getString(R.string.str_min_ago), "1"), ((TextView) first.findViewById(R.id.seek_time)).getText().toString());

		// The row's strip shows its three 100dp pictures side by side on the screen, each just after the one before.
		RecyclerView strip = first.findViewById(R.id.image_recycler_view);
		// Lets the window draw until the strip has laid out at least three children.
		settleDrawing(mine.getWindow().getDecorView(), () -> strip.getChildCount() >= 3);
		assertEquals(3, strip.getChildCount());
		int[] left = new int[2], right = new int[2];
		// Compares pictures 0 with 1 and 1 with 2. Each pair must share a top, and the next
		// picture must start within a tenth of a width after the previous one's right edge. For
		// example, a 100 px picture at left 20 puts the next between 120 and 130.
		for (int i = 0; i < 2; i++) {
			View one = assertOnScreen(strip.getChildAt(i).findViewById(android.R.id.icon));
			View next = assertOnScreen(strip.getChildAt(i + 1).findViewById(android.R.id.icon));
			one.getLocationInWindow(left);
			next.getLocationInWindow(right);
			assertEquals(left[1], right[1]);
			assertTrue(right[0] >= left[0] + one.getWidth() && right[0] <= left[0] + one.getWidth() + one.getWidth() / 10);
		}
		// The strip ends where its pictures end: no blank band under them.
		View picture = strip.getChildAt(0).findViewById(android.R.id.icon);
		picture.getLocationInWindow(left);
		strip.getLocationInWindow(right);
		// The first picture's bottom edge must equal the strip's bottom edge.
		assertEquals(left[1] + picture.getHeight(), right[1] + strip.getHeight());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aTextOnlyRetryAfterAFailedPublishSendsNoPictures() throws Exception {
		signIn(1, "13800000001");
		SeekGoodsPublishActivity activity = open();
		EditText info = activity.findViewById(R.id.info);
		// Blank text with one picture makes the first publish get refused after the picture is
		// uploaded.
		info.setText("  ");
		PictureGridLayout pictures = pick(activity, "bag.png");
		View publish = activity.findViewById(R.id.publish_btn);
		tap(assertScrollsOnScreen(publish));
		// The button is enabled again once the refused publish returns, and that is what the test
		// waits for.
		settle(publish::isEnabled);
		// The server refused the blank text after the picture was uploaded; the user removes the picture and writes the text.
		tap(((ViewGroup) pictures.findViewById(com.merchant.talbenex.publish.lib.R.id.scroll_grid)).getChildAt(0).findViewById(android.R.id.icon2));
		assertEquals(0, pictures.getPictureVoItems().size());
		info.setText("Aurel 中号手提包");
		tap(assertScrollsOnScreen(publish));
		settle(activity::isFinishing);
		List<JsonObject> rows = server.store.table("seekGoods");
		assertEquals("Aurel 中号手提包", rows.get(rows.size() - 1).get("content").getAsString());
		// The retry must send an empty attachment array, not the picture uploaded before the
		// refusal.
		assertEquals(0, rows.get(rows.size() - 1).getAsJsonArray("attachment").size());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void leavingRightAfterPickingAPictureDoesNotCrash() throws Exception {
		signIn(1, "13800000001");
		// The controller is kept so that the test can drive pause, stop and destroy itself.
		ActivityController<SeekGoodsPublishActivity> screen = Robolectric.buildActivity(SeekGoodsPublishActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SeekGoodsPublishActivity.class)
						.putExtra("com.talbenex.xianmao.BUNDLE_DATA", false)).setup();
		pick(screen.get(), "bag.png");
		tap(screen.get().findViewById(R.id.back));
		screen.pause().stop().destroy();
		// Runs any work still queued on the main looper for one second after destroy. The test
		// passes as long as nothing throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Picks the photos through the picture grid's add button and waits until the grid shows them. */
	private PictureGridLayout pick(SeekGoodsPublishActivity activity, String... names) throws Exception {
		// Collects one path per name through the photo helper; the paths are the picker's answer.
		ArrayList<String> photos = new ArrayList<>();
		for (String name : names) {
			photos.add(photo(activity, name));
		}
		// The grid's permissions are granted first, because the test expects tapping add to start
		// the picker for a result.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PictureGridLayout.PERMISSIONS);
		tap(assertScrollsOnScreen(activity.findViewById(com.merchant.talbenex.publish.lib.R.id.publish_select_picture_button)));
		// Answers the picker's request with RESULT_OK and the paths under SELECTED_PHOTOS.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
		PictureGridLayout pictures = activity.findViewById(R.id.picture_layout);
		// Waits until the grid holds one item per name passed in.
		settle(() -> pictures.getPictureVoItems().size() == names.length);
		return pictures;
	}

	@Test
	public void emptyDescriptionIsRefused() throws Exception {
		signIn(1, "13800000001");
		// The row count is taken first so that the check below can show nothing was added.
		int before = server.store.table("seekGoods").size();
		SeekGoodsPublishActivity activity = open();
		// No text and no pictures are entered before publishing.
		activity.findViewById(R.id.publish_btn).performClick();
		settle(() -> false);
		// The refusal shows the find_goods_describe_is_null toast, and the seekGoods table keeps
		// its earlier size.
		assertEquals(activity.getString(R.string.find_goods_describe_is_null), ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.store.table("seekGoods").size());
	}
}
