/*
 * Builds the main tab screen, finds a home fragment inside it by type and drives its controls: the
 * theme image and load-more, the search and cart entries with the cart badge, and the scan button
 * with a result fed back. Each test reads started intents through next, from the activity field
 * that fragment sets, and checks the fake server store for a click record or a seeded QR code.
 * fragment must be called before next, and each call replaces the activity, so a test calling it
 * twice reads from the newer screen.
 */
package com.talbenex.xianmao.newversion.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CommonRedirectActivity;
import com.talbenex.xianmao.biz.mine.shopCart.ShopCartActivity;
import com.talbenex.xianmao.biz.search.KeywordsMindActivity;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.newversion.home.hometheme.HomeThemeFragment;
import com.talbenex.xianmao.widget.qrcode.QRCodeScanActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talbenex.xianmao.framework.model.newversion.home.ThemeConfigListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The theme feed, scan from home, cart badge (none for a guest) and search entry on the home tab. */
public class HomeFragmentTest extends HomeTestBase {

	private MainTabNewActivity activity;

	/**
	 * Polls until a fragment of the type exists anywhere in the tree and has a view.
	 */
	private <F extends Fragment> F fragment(Class<F> type) throws Exception {
		activity = Robolectric.buildActivity(MainTabNewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainTabNewActivity.class)).setup().get();
		Fragment[] found = new Fragment[1];
		// The assignment inside the condition keeps the latest lookup, so the cast below uses the
		// fragment that satisfied it.
		settle(() -> (found[0] = find(activity.getSupportFragmentManager().getFragments(), type)) != null
				&& found[0].getView() != null);
		return type.cast(found[0]);
	}

	/**
	 * Depth-first: each fragment is matched itself or else searched through its child fragments,
	 * and the first hit returns; null when no fragment in the list or below matches.
	 */
	private static Fragment find(java.util.List<Fragment> list, Class<?> type) {
		for (Fragment f : list) {
			Fragment hit = type.isInstance(f) ? f : find(f.getChildFragmentManager().getFragments(), type);
			if (hit != null) {
				return hit;
			}
		}
		return null;
	}

	/**
	 * Pops the oldest started intent; null when none is queued, which the last test relies on.
	 */
	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void themeFeedOpensThemeAndLoadsHistory() throws Exception {
		HomeThemeFragment home = fragment(HomeThemeFragment.class);
		View themeOne = home.getView().findViewById(R.id.iv_theme_one);
		// Empties the start queue so only the theme tap's intent is seen.
		next();
		// The big theme image opens nothing until the theme list has come back: tap until it opens.
		Intent[] opened = new Intent[1];
		settle(() -> {
			// Each poll taps again, since taps before the theme list arrives start nothing; the
			// first intent that appears ends the wait.
			themeOne.performClick();
			return (opened[0] = next()) != null;
		});
		Intent open = opened[0];
		assertEquals(CommonRedirectActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("talbenex://goods/list?type=1&id=11", open.getDataString());
		// The tap is also recorded on the server as a THEME_CLICK statistics row whose refId is
		// the theme, 1.
		settle(() -> server.store.find("statistics", "type", "THEME_CLICK") != null);
		assertEquals("1", server.store.find("statistics", "type", "THEME_CLICK").get("refId").getAsString());

		// Advances the main looper's clock by a second so timed work posted by the steps above
		// runs before the load-more tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		home.getView().findViewById(R.id.ll_load_more).performClick();
		settle(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有更多了！", ShadowToast.getTextOfLatestToast());
		List<?> history = ((BaseQuickAdapter<?, ?>) ((RecyclerView) home.getView()
				.findViewById(R.id.recycler_view_home)).getAdapter()).getData();
		// After load-more, the feed's first entry is theme 3.
		assertEquals("3", ((ThemeConfigListBean) history.get(0)).getThemeId());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void cartBadgeCountsCartAndSearchAndCartOpen() throws Exception {
		// This first call opens a screen as a guest; after signIn the second call opens a new one.
		assertFalse(fragment(HomeFragment.class).getView().findViewById(R.id.badge_count).isShown()); // a guest has no cart dot
		signIn(1, "13800000001");
		View home = fragment(HomeFragment.class).getView();
		TextView badge = home.findViewById(R.id.badge_count);
		int inCart = 0;
		// Expected badge text follows the store: with two cart rows for user 1 it must read "2".
		for (com.google.gson.JsonObject r : server.store.table("cart")) {
			inCart += "1".equals(r.get("user_id").getAsString()) ? 1 : 0;
		}
		String expected = String.valueOf(inCart);
		settle(() -> expected.equals(badge.getText().toString()));
		assertEquals(expected, badge.getText().toString());
		assertEquals(View.VISIBLE, badge.getVisibility());
		// Scan, search and cart are image-only controls: each shows an image.
		for (int id : new int[] {R.id.qr_code, R.id.iv_search, R.id.badge_icon}) {
			assertNotNull(((ImageView) home.findViewById(id)).getDrawable());
		}
		// Clears earlier starts so the search tap's intent is the next one.
		next();
		home.findViewById(R.id.iv_search).performClick();
		assertEquals(KeywordsMindActivity.class.getName(), next().getComponent().getClassName());
		// Lets a second of main looper time pass between the search and cart taps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		home.findViewById(R.id.badge_view).performClick();
		assertEquals(ShopCartActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void scannedCodeOpensItsRedirect() throws Exception {
		// Seeds a QR code mapping XM-1004 to the goods detail link before the screen opens.
		server.store.table("qrCodes").add(new com.google.gson.JsonParser().parse(
				"{\"code\":\"XM-1004\",\"url\":\"talbenex://goods/detail?goodsid=1004\"}").getAsJsonObject());
		View home = fragment(HomeFragment.class).getView();
		next();
		home.findViewById(R.id.qr_code).performClick();
		// The scan button starts QRCodeScanActivity for a result; its intent is kept to route the
		// result back.
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(QRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
		next();
		// Hands the screen a RESULT_OK carrying the scanned code in BUNDLE_DATA, as a finished
		// scan would.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
				new Intent().putExtra("com.talbenex.xianmao.BUNDLE_DATA", "XM-1004"));
		Intent[] open = new Intent[1];
		settle(() -> (open[0] = next()) != null);
		assertEquals(CommonRedirectActivity.class.getName(), open[0].getComponent().getClassName());
		assertEquals("talbenex://goods/detail?goodsid=1004", open[0].getDataString());
	}

	@Test
	public void unknownScannedCodeShowsServerMessage() throws Exception {
		View home = fragment(HomeFragment.class).getView();
		home.findViewById(R.id.qr_code).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		next();
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
				new Intent().putExtra("com.talbenex.xianmao.BUNDLE_DATA", "NO-SUCH-CODE"));
		settle(() -> "无效的二维码".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
		// An unknown code starts nothing; next returns null on an empty queue.
		assertEquals(null, next());
	}
}
