package com.talbenex.xianmao.biz.goods;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E2: a tap on the detail's picture opens the image viewer on the goods' pictures. */
public class ShowGoodsImageActivityTest extends HomeTestBase {

	@Test
	public void detailPictureOpensViewer() throws Exception {
		GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
						.putExtra(AppConstants.ANALYTICS_GOODS_ID_KEY, "1004")).setup().get();
		TextView name = detail.findViewById(R.id.tv_shop_name);
		settle(() -> name.getText().length() > 0);
		ViewGroup pages = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.banner)).getChildAt(0);
		shadowOf(detail).getNextStartedActivity();
		pages.getChildAt(0).performClick();
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowGoodsImageActivity.class.getName(), open.getComponent().getClassName());
		ArrayList<PictureVo> urls = open.getParcelableArrayListExtra("urls");
		assertEquals(1, urls.size());
		assertTrue(urls.get(0).getPic_url().endsWith("img/goods-1004.png"));

		ShowGoodsImageActivity viewer = Robolectric.buildActivity(ShowGoodsImageActivity.class, open).setup().get();
		assertEquals(1, ((ViewPager) viewer.findViewById(R.id.show_goods_image_pageview)).getAdapter().getCount());
	}
}
