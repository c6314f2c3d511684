package com.talbenex.xianmao.biz.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CommonRedirectActivity;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.biz.user.goods.UserPublishActivity;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A seller's shop page shows the seller and their goods on sale; a personal shop can be followed. */
public class UserDetailActivityTest extends AccountTestBase {

	/** On a phone the name on the bar lies under the back icon, a goods row's pictures lie side by side, and a finger dragging up them collapses the bar. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shopPageShowsTheSellerAndTheirGoods() throws Exception {
		server.store.find("users", "user_id", 3).addProperty("storeType", 1);
		JsonArray images = server.store.find("goods", "goods_id", 1001).getAsJsonArray("images");
		images.add(images.get(0));
		signIn(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class);
		intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, 3);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", 2);
		UserDetailActivity screen = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
		settle(() -> screen.findViewById(R.id.collapsingToolbar_layout) != null);
		CollapsingToolbarLayout title = screen.findViewById(R.id.collapsingToolbar_layout);
		assertEquals("carol", String.valueOf(title.getTitle()));
		assertListsCarolsGoodsOnce(screen);
		assertNameUnderTheBackIcon(screen);
		RecyclerView strip = screen.findViewById(R.id.image_recycler_view);
		int side = strip.getChildAt(0).findViewById(android.R.id.icon).getWidth(), gap = screen.getResources().getDimensionPixelSize(R.dimen.used_item_spacing);
		for (int i = 1; i < 3; i++) {
			View next = strip.findChildViewUnder(i * (side + gap) + side / 2f, side / 2f);
			assertEquals(i, strip.getChildAdapterPosition(next));
			assertEquals(i * (side + gap), next.getLeft());
		}
		AppBarLayout bar = screen.findViewById(R.id.app_bar_layout);
		assertEquals(bar.getTotalScrollRange(), barRiseOnDrag(strip, bar));
		server.store.find("users", "user_id", 3).remove("storeType");
		images.remove(2);
	}

	/** A store's owner on their own shop page on a phone: a tap on the 出售中 row opens their goods on sale. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void ownShopRowOpensTheGoodsOnSale() throws Exception {
		server.store.find("users", "user_id", 3).addProperty("storeType", 1);
		signIn(3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class);
		intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, 3);
		UserDetailActivity screen = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
		settle(() -> screen.findViewById(R.id.user_shop_sale) != null);
		tap(assertScrollsOnScreen(screen.findViewById(R.id.user_shop_sale)));
		assertEquals(UserPublishActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		server.store.find("users", "user_id", 3).remove("storeType");
	}

	/** A store's owner scans their shop's code from the home tab on a phone: their own shop page draws their name on its bar, below the back icon. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void ownShopFromHomeScanDrawsTheOwnersName() throws Exception {
		server.store.find("users", "user_id", 3).addProperty("storeType", 1);
		server.store.table("qrCodes").add(new JsonParser().parse("{\"code\":\"XM-U3\",\"url\":\"talbenex://user/home?userid=3\"}").getAsJsonObject());
		signIn(3);
		MainTabNewActivity host = Robolectric.setupActivity(MainTabNewActivity.class);
		settle(() -> host.findViewById(R.id.qr_code) != null);
		tap(host.findViewById(R.id.qr_code));
		shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("com.talbenex.xianmao.BUNDLE_DATA", "XM-U3"));
		settle(() -> shadowOf(host).peekNextStartedActivity() != null);
		UserDetailActivity shop = openShop(shadowOf(host).getNextStartedActivity());
		settle(() -> shop.findViewById(R.id.user_shop_sale) != null);
		CollapsingToolbarLayout bar = shop.findViewById(R.id.collapsingToolbar_layout);
		assertEquals("carol", String.valueOf(bar.getTitle()));
		assertOnScreen(bar);
		assertNameUnderTheBackIcon(shop);
		// The owner's 粉丝 / 关注 counts lie right under the open bar, drawn readable.
		assertTrue(readable(assertUnderTheBar(shop.findViewById(R.id.user_fans_count), shop)).startsWith("粉丝 "));
		assertTrue(readable(assertUnderTheBar(shop.findViewById(R.id.user_follow_count), shop)).startsWith("关注 "));
		server.store.find("users", "user_id", 3).remove("storeType");
	}

	/** A seller without a store gets the mall page: only that seller's goods, each once; on a phone the last one scrolls into sight and a tap opens it. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void sellerPageListsOnlyTheirGoods() throws Exception {
		signIn(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class);
		intent.putExtra(AppConstants.ANALYTICS_USER_ID_KEY, 3);
		UserDetailActivity screen = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
		settle(() -> screen.findViewById(R.id.easy_recycler_view) != null
				&& ((EasyRecyclerView) screen.findViewById(R.id.easy_recycler_view)).getAdapter() != null);
		assertListsCarolsGoodsOnce(screen);
		EasyRecyclerView list = screen.findViewById(R.id.easy_recycler_view);
		RecyclerArrayAdapter<?> goods = (RecyclerArrayAdapter<?>) list.getAdapter();
		int last = goods.getHeaderCount() + goods.getCount() - 1;
		list.getRecyclerView().scrollToPosition(last);
		settle(() -> list.getRecyclerView().findViewHolderForAdapterPosition(last) != null);
		tap(assertScrollsOnScreen(list.getRecyclerView().findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.title_text)));
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(((GoodsInfoVo) goods.getItem(goods.getCount() - 1)).getGoods_id(), detail.getStringExtra(AppConstants.ANALYTICS_GOODS_ID_KEY));
	}

	/** Following nina's personal shop (its link) counts a fan; reopened, the page shows it followed and a tap unfollows; with no goods its header stays over its empty row; on a phone her avatar shows right under the open bar and fades out as a finger collapses the bar, nothing left under the list's foot. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void personalShopIsFollowedAndStaysFollowed() throws Exception {
		int me = newUser("13900000076", "yuki");
		signIn(me);
		UserDetailActivity shop = openShop(4);
		// Her avatar shows right under the open bar; a finger collapsing the bar fades it out, and nothing lies under the list's foot.
		settle(() -> shop.findViewById(R.id.floating_avatar) != null);
		View avatar = assertOnScreen(assertUnderTheBar(shop.findViewById(R.id.floating_avatar), shop));
		EasyRecyclerView list = shop.findViewById(R.id.easy_recycler_view);
		AppBarLayout bar = shop.findViewById(R.id.app_bar_layout);
		assertEquals(bar.getTotalScrollRange(), barRiseOnDrag(list, bar));
		assertTrue(!avatar.isShown() || avatar.getAlpha() < 0.01f);
		assertEquals(((View) list.getParent()).getHeight(), list.getBottom());
		String follow = shop.getString(R.string.person_follow);
		String followed = shop.getString(R.string.user_followed);
		Button button = followButton(shop);
		assertEquals(follow, button.getText().toString());
		assertEquals("0", ((TextView) shop.findViewById(R.id.count_fans)).getText().toString());
		button.performClick();
		settle(() -> followed.equals(button.getText().toString()));
		assertEquals(followed, button.getText().toString());
		assertEquals(me, server.store.find("follows", "following_user_id", 4).get("user_id").getAsInt());
		assertEquals(1, SessionManager.getInstance().getUserInfo().getFollow_num());

		UserDetailActivity again = openShop(4);
		Button reopened = followButton(again);
		settle(() -> followed.equals(reopened.getText().toString()));
		assertEquals(followed, reopened.getText().toString());
		assertEquals("1", ((TextView) again.findViewById(R.id.count_fans)).getText().toString());
		reopened.performClick();
		settle(() -> follow.equals(reopened.getText().toString()));
		assertNull(server.store.find("follows", "following_user_id", 4));

		// No goods: the header stays shown, and below it the page says it is empty.
		assertTrue(reopened.isShown());
		RecyclerView page = ((EasyRecyclerView) again.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		page.scrollToPosition(1);
		settle(() -> page.findViewHolderForAdapterPosition(1) != null
				&& page.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.empty_container).isShown());
		assertTrue(page.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.empty_container).isShown());
	}

	/** Opens a shop page as its talbenex://user/home link does. */
	private static UserDetailActivity openShop(int userId) throws Exception {
		return openShop(new Intent(Intent.ACTION_VIEW, Uri.parse("talbenex://user/home?userid=" + userId)));
	}

	private static UserDetailActivity openShop(Intent link) throws Exception {
		CommonRedirectActivity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
		settle(() -> shadowOf(redirect).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(UserDetailActivity.class, shadowOf(redirect).getNextStartedActivity()).setup().get();
	}

	/** The follow button of the shop's header, once the page has loaded. */
	private static Button followButton(UserDetailActivity shop) throws Exception {
		settle(() -> shop.findViewById(R.id.follow) != null);
		return shop.findViewById(R.id.follow);
	}

	/** The bar as drawn: under the back button's icon, in the button's columns, the name's first light pixels start below the button, within the bar. */
	private static void assertNameUnderTheBackIcon(UserDetailActivity shop) {
		Bitmap drawn = drawn(shop.getWindow().getDecorView());
		Toolbar toolbar = shop.findViewById(R.id.mine_toolbar);
		ImageButton back = null;
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			back = toolbar.getChildAt(i) instanceof ImageButton ? (ImageButton) toolbar.getChildAt(i) : back;
		}
		int[] at = new int[2];
		back.getLocationInWindow(at);
		int bottom = shop.findViewById(R.id.app_bar_layout).getBottom();
		int name = at[1] + (back.getHeight() + back.getDrawable().getIntrinsicHeight()) / 2;
		search:
		for (; name < bottom; name++) {
			for (int x = at[0]; x < at[0] + back.getWidth(); x++) {
				if (luminance(drawn.getPixel(x, name)) > 0.5) {
					break search;
				}
			}
		}
		assertTrue("name's top at " + name, name >= at[1] + back.getHeight() && name < bottom);
	}

	/** Checks that the view's top lies right under the shop's bar (within 48 px of its foot). */
	private static <V extends View> V assertUnderTheBar(V view, UserDetailActivity shop) {
		int[] at = new int[2], bar = new int[2];
		view.getLocationInWindow(at);
		shop.findViewById(R.id.app_bar_layout).getLocationInWindow(bar);
		int gap = at[1] - bar[1] - shop.findViewById(R.id.app_bar_layout).getHeight();
		assertTrue("top " + gap + " px under the bar", gap >= 0 && gap < 48);
		return view;
	}

	/** Puts a finger down on the middle of the view's part on screen, drags it 250 px up in steps and lifts it: gives how far the bar rose while the finger was down. */
	private static int barRiseOnDrag(View from, View bar) {
		Rect shown = new Rect();
		assertTrue(from.getGlobalVisibleRect(shown));
		float x = shown.exactCenterX(), y = shown.exactCenterY();
		int bottom = bar.getBottom(), rise = 0;
		long down = SystemClock.uptimeMillis();
		for (int step = 0; step <= 26; step++) {
			rise = bottom - bar.getBottom();
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step < 26 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y - 10 * Math.min(step, 25), 0);
			from.getRootView().dispatchTouchEvent(event);
			event.recycle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		}
		return rise;
	}

	/** The page's goods are carol's three goods on sale, each once. */
	private static void assertListsCarolsGoodsOnce(UserDetailActivity screen) throws Exception {
		RecyclerArrayAdapter<?> goods = (RecyclerArrayAdapter<?>) ((EasyRecyclerView) screen
				.findViewById(R.id.easy_recycler_view)).getAdapter();
		settle(() -> goods.getCount() > 0);
		Set<String> names = new TreeSet<>();
		for (Object g : goods.getAllData()) {
			names.add(((GoodsInfoVo) g).getGoods_name());
		}
		assertEquals(new TreeSet<>(Arrays.asList("Aurel 手提包 中号", "Aurel 双肩包", "Bexley 项链")), names);
		assertEquals(names.size(), goods.getCount());
	}
}
