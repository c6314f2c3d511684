/*
 * A tap on the first banner page of the goods detail for id 1001 must start the image viewer with
 * that goods' two pictures. The test then opens the viewer with the same intent. It samples pixels
 * from the drawn window: the page's centre and corners must share one brightness, and that
 * brightness must differ from the window ground. This shows the picture fills its page. The dots
 * and the back label are checked last.
 */
package com.talbenex.xianmao.biz.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tap on the detail's picture opens the image viewer on the goods' pictures; on a phone each picture
 * fills its page and the page dots show on their ground, the current one apart. */
public class ShowGoodsImageActivityTest extends HomeTestBase {

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void detailPictureOpensViewer() throws Exception {
		// Goods id "1001" is the only input; the picture URL checked below is expected to carry
		// the same id.
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
						.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, "1001")).setup().get();
		TextView name = detail.findViewById(R.id.tv_shop_name);
		// The shop name is filled only once the detail has loaded, so the banner pages exist after
		// this point.
		settle(() -> name.getText().length() > 0);
		ViewGroup pages = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0);
		// This drains any activity started during setup, so the next read returns only the one the
		// tap starts.
		shadowOf(detail).getNextStartedActivity();
		tap(assertOnScreen(pages.getChildAt(0)));
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowGoodsImageActivity.class.getName(), open.getComponent().getClassName());
		ArrayList<PictureVo> urls = open.getParcelableArrayListExtra("urls");
		assertEquals(2, urls.size());
		assertTrue(urls.get(0).getPic_url().endsWith("img/goods-1001.png"));

		ShowGoodsImageActivity viewer = Robolectric.buildActivity(ShowGoodsImageActivity.class, open).setup().get();
		ViewPager pager = viewer.findViewById(R.id.show_goods_image_pageview);
		assertEquals(2, pager.getAdapter().getCount());
		View screen = viewer.getWindow().getDecorView();
		ImageView picture = pager.getChildAt(0).findViewById(R.id.show_goods_image);
		// Glide cross-fades the loaded picture in over its placeholder, from the first frame drawn.
		settleDrawing(screen, () -> picture.getDrawable() instanceof TransitionDrawable);
		// The extra half second lets the cross-fade finish, so the sampled pixels are the picture
		// and not a blend with the placeholder.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Bitmap shown = drawn(screen);
		// The ground is sampled near the window's top-right corner, 2 pixels in from the right
		// edge and 1 down, outside the picture.
		int ground = shown.getPixel(screen.getWidth() - 2, 1), w = pager.getWidth(), h = pager.getHeight();
		int[] at = new int[2];
		// The pager's offset in the window turns page coordinates into bitmap coordinates for
		// every sample below.
		pager.getLocationInWindow(at);
		int middle = shown.getPixel(at[0] + w / 2, at[1] + h / 2);
		assertTrue(middle != ground);
		// The insets of 1 and 2 keep each corner sample inside the page: a 300-pixel page is
		// sampled at x = 1 and x = 298.
		for (int[] corner : new int[][] {{1, 1}, {w - 2, 1}, {1, h - 2}, {w - 2, h - 2}}) {
			assertEquals(luminance(middle), luminance(shown.getPixel(at[0] + corner[0], at[1] + corner[1])), 0.02);
		}
		assertTwoDotsShow(viewer.findViewById(R.id.show_goods_imagedot));
		assertEquals("返回", readable(viewer.findViewById(R.id.back)));
	}
}
