package com.talbenex.xianmao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the phone's part only. Robolectric creates AdApplication from
 * the manifest, this launches the launcher activity, follows every activity it starts until
 * MainTabNewActivity, and prints what each screen shows. Run with
 * {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
public class StartApp extends AppTestBase {

	private static final String LAST = "com.talbenex.xianmao.biz.tab.MainTabNewActivity";

	@Test
	public void start() throws Exception {
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName()
				+ " (backend stand-in at " + server.baseUrl + ")");
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (int screens = 0; intent != null && screens < 10; screens++) {
			String name = intent.getComponent().getClassName();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			Activity activity = controller.get();
			Intent next = settle(activity);
			print(activity);
			if (LAST.equals(name)) {
				break;
			}
			if (next == null && swipeThroughGuide(activity)) {
				next = settle(activity);
			}
			intent = next;
		}
	}

	/**
	 * A screen that waits for the user (the first-run guide): swipes its pager to the last page
	 * as a user would, and taps the enter button that the last page brings in.
	 */
	private static boolean swipeThroughGuide(Activity activity) {
		ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
		if (pager == null || pager.getAdapter() == null) {
			return false;
		}
		for (int page = pager.getCurrentItem() + 1; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page, true);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println("   (swiped the guide to page " + (page + 1) + ")");
		}
		View enter = activity.findViewById(activity.getResources().getIdentifier("come_btn", "id", activity.getPackageName()));
		if (enter == null || !enter.isShown()) {
			return false;
		}
		System.out.println("   (tapped the guide's enter button)");
		return enter.performClick();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view) && view.isShown()) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Lets the screen's timers run and its requests come back; returns the next activity it starts. */
	private static Intent settle(Activity activity) throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return next;
			}
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		return null;
	}

	private static void print(Activity activity) {
		System.out.println("== screen " + activity.getClass().getSimpleName() + ", title: " + activity.getTitle());
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts, "   ");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				texts.add("   dialog " + dialog.getClass().getSimpleName() + ":");
				collect(dialog.getWindow().getDecorView(), texts, "      ");
			}
		}
		for (String line : texts) {
			System.out.println(line);
		}
	}

	/** Visible texts in layout order; each row of a list or recycler view on one line. */
	private static void collect(View view, List<String> out, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(indent + text.toString().trim());
			}
		} else if (view instanceof AdapterView || view instanceof RecyclerView) {
			ViewGroup list = (ViewGroup) view;
			for (int i = 0; i < list.getChildCount(); i++) {
				List<String> row = new ArrayList<>();
				collect(list.getChildAt(i), row, "");
				if (!row.isEmpty()) {
					out.add(indent + "row " + i + ": " + String.join(" | ", row));
				}
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out, indent);
			}
		}
	}
}
