package com.talbenex.xianmao.biz.forum;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.selector.MultiPictureSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post in a topic with pictures from the picker, and the empty-content rule. */
public class PublishActivityTest extends HomeTestBase {

	private static PublishActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", 1);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_TITLE", "鉴定交流");
		return Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
	}

	/** Taps the form's add-picture cell, ticks the picker's cells by finger and leaves it by the given control; the form gets its answer. */
	private static void visitPicker(PublishActivity form, int closeWith, int... cells) {
		GridView pictures = form.findViewById(R.id.grid_view);
		tap(assertOnScreen(pictures.getChildAt(pictures.getChildCount() - 1)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // a grid clicks its cell once the press is drawn
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		MultiPictureSelectorActivity picker = Robolectric.buildActivity(MultiPictureSelectorActivity.class, started.intent).setup().get();
		GridView album = picker.findViewById(R.id.grid);
		for (int cell : cells) {
			tap(assertOnScreen(album.getChildAt(cell).findViewById(R.id.image_checkbox)));
		}
		tap(assertOnScreen(picker.findViewById(closeWith)));
		shadowOf(form).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void postIsStoredInItsTopic() throws Exception {
		signIn(1, "13800000001");
		PublishActivity activity = open();
		ContentResolver media = activity.getContentResolver();
		Uri photo = null;
		for (String name : new String[] {"a.png", "b.png"}) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
			try (OutputStream out = media.openOutputStream(photo = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))) {
				Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		// The form decodes its picks on two threads at once; Robolectric's native graphics abort the JVM when their first
		// decode of a file comes so (a phone has them ready), so one is decoded here first.
		BitmapFactory.decodeFileDescriptor(media.openFileDescriptor(photo, "r").getFileDescriptor());
		// A photo ticked on a first visit left by 返回 is not picked; the two ticked on the next visit both reach the post.
		visitPicker(activity, R.id.back, 1);
		visitPicker(activity, R.id.ab_edit, 1, 2);
		GridView pictures = activity.findViewById(R.id.grid_view);
		settle(() -> pictures.getCount() == 3);
		((EditText) activity.findViewById(R.id.publish_edit)).setText("帮忙看看这块表");
		activity.findViewById(R.id.ab_edit).performClick();
		settle(activity::isFinishing);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		JsonObject post = server.store.find("posts", "content", "帮忙看看这块表");
		assertEquals(1, post.get("topic_id").getAsInt());
		assertEquals(1, post.get("user_id").getAsInt());
		assertEquals(2, new JsonParser().parse(post.get("attachment").getAsString()).getAsJsonArray().size());
		assertEquals(activity.getString(R.string.forum_publish_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyContentIsRefused() throws Exception {
		signIn(1, "13800000001");
		int before = server.store.table("posts").size();
		PublishActivity activity = open();
		activity.findViewById(R.id.ab_edit).performClick();
		assertEquals(activity.getString(R.string.forum_publish_error_0, 1), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals(before, server.store.table("posts").size());
	}
}
