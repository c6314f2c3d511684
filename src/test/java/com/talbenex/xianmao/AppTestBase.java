package com.talbenex.xianmao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.google.gson.JsonObject;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared base of the app's Robolectric tests: one backend stand-in per test JVM, and the app's
 * base-URL settings pointed at it before the application is created (Robolectric runs
 * {@code @BeforeClass} in the sandbox ahead of each test's application).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = StubServer.start();
		}
		server.pointApp();
		// The JVM host has no native libraries for Fresco's SoLoader to unpack: it loads none.
		SoLoader.setInTestMode();
	}

	/** A fresh account of the test's own (seeded users stay as other areas' tests expect them). */
	protected static int newUser(String phone, String name) {
		JsonObject user = new JsonObject();
		user.addProperty("phone", phone);
		user.addProperty("password", "secret9");
		user.addProperty("username", name);
		user.addProperty("summary", "newcomer");
		return server.store.insert("users", "user_id", user).get("user_id").getAsInt();
	}

	/** Runs the main looper while the app's requests come back, until the condition holds (at most about ten seconds). */
	protected static void settle(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** As settle, drawing the screen before each check: a pager's or drawer's slide moves on only as frames are drawn. */
	protected static void settleDrawing(View screen, Callable<Boolean> done) throws Exception {
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		settle(() -> {
			screen.draw(canvas);
			return done.call();
		});
	}

	/** Checks that the view is wholly on screen as it stands. */
	protected static <V extends View> V assertOnScreen(V view) {
		Rect shown = new Rect();
		assertTrue(view.isShown() && view.getGlobalVisibleRect(shown));
		assertEquals(view.getWidth() + "x" + view.getHeight(), shown.width() + "x" + shown.height());
		return view;
	}

	/** The words of the view, drawn on screen well apart in lightness from the ground at its corner. */
	protected static String readable(TextView words) {
		Bitmap drawn = drawn(assertOnScreen(words).getRootView());
		int[] at = new int[2];
		words.getLocationInWindow(at);
		double ground = luminance(drawn.getPixel(at[0] + 1, at[1] + 1)), apart = 0;
		for (int x = at[0]; x < at[0] + words.getWidth(); x++) {
			for (int y = at[1]; y < at[1] + words.getHeight(); y++) {
				apart = Math.max(apart, Math.abs(luminance(drawn.getPixel(x, y)) - ground));
			}
		}
		assertTrue(apart > 0.3);
		return words.getText().toString();
	}

	/** The view (a window, or a view within one) as it draws now. */
	protected static Bitmap drawn(View window) {
		Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(drawn));
		return drawn;
	}

	/** A 40x40 PNG photo of that name in the app's cache, as a picker hands its picks on: gives its path. */
	protected static String photo(Context app, String name) throws IOException {
		File photo = new File(app.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return photo.getPath();
	}

	/** A picture viewer's two page dots (ImageDotView: 3dp dots 6dp apart, centred), the first page's current: each shows on the
	 * ground of its view, and the current one is told apart from the other. */
	protected static void assertTwoDotsShow(View dots) {
		Bitmap drawn = drawn(assertOnScreen(dots).getRootView());
		int[] at = new int[2];
		dots.getLocationInWindow(at);
		int y = at[1] + dots.getHeight() / 2, mid = at[0] + dots.getWidth() / 2, dp = (int) dots.getResources().getDisplayMetrics().density;
		double ground = luminance(drawn.getPixel(at[0] + 1, at[1] + 1));
		double current = luminance(drawn.getPixel(mid - 6 * dp, y)), other = luminance(drawn.getPixel(mid + 6 * dp, y));
		assertTrue(current - ground > 0.3 && current - other > 0.1 && other - ground > 0.1);
	}

	/** A colour's lightness, 0 (black) to 1 (white). */
	protected static double luminance(int colour) {
		return (0.299 * Color.red(colour) + 0.587 * Color.green(colour) + 0.114 * Color.blue(colour)) / 255;
	}

	/** Brings the view into sight as scrolling to it does (each scrolling parent moves it up), then checks it is wholly on screen. */
	protected static <V extends View> V assertScrollsOnScreen(V view) {
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		return assertOnScreen(view);
	}

	/** Taps with a finger where the view is drawn: the touch goes to its window, which hands it to whatever lies on top there. */
	protected static void tap(View view) {
		press(view, Duration.ZERO);
	}

	/** Holds a finger where the view is drawn for the given time, then lifts it (past the long-press time: a long press). */
	protected static void press(View view, Duration hold) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		touch(view.getRootView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, hold);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts a finger down at (x, y) of the window, which hands it to whatever lies on top there, and lifts it after the given time. */
	protected static void touch(View window, float x, float y, Duration hold) {
		long down = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
			window.dispatchTouchEvent(event);
			event.recycle();
			if (action == MotionEvent.ACTION_DOWN) {
				shadowOf(Looper.getMainLooper()).idleFor(hold);
			}
		}
	}

	/** Taps the main shell's tab at the index with a finger and gives the view of its page, the fragment of the type. */
	protected static View openTab(MainTabNewActivity host, int index, Class<? extends Fragment> type) {
		tap(((ViewGroup) ((ViewGroup) host.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(index));
		View page = null;
		for (Fragment f : host.getSupportFragmentManager().getFragments()) {
			page = type.isInstance(f) ? f.getView() : page;
		}
		return page;
	}
}
