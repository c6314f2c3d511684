package com.talbenex.xianmao.newversion.category;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.goods.fragment.SearchTypeFragment;
import com.talbenex.xianmao.biz.tab.MainTabNewActivity;
import com.talbenex.xianmao.newversion.category.brand.CategoryBrandFragment;
import com.talbenex.xianmao.newversion.search.NewSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** D3 category tree and D4 brands on the category tab; a pick opens the filtered goods list (D5). */
public class CategoryFragmentTest extends HomeTestBase {

	private MainTabNewActivity activity;

	/** Opens the main screen, swipes to the category tab and waits for the page's list to fill. */
	private RecyclerView page(Class<? extends Fragment> type, int listId) throws Exception {
		activity = Robolectric.buildActivity(MainTabNewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainTabNewActivity.class)).setup().get();
		((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
		RecyclerView[] list = new RecyclerView[1];
		settle(() -> {
			for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
				for (Fragment f : tab.getChildFragmentManager().getFragments()) {
					if (type.isInstance(f) && f.getView() != null) {
						View v = f.getView().findViewById(listId);
						list[0] = v instanceof RecyclerView ? (RecyclerView) v
								: ((com.jude.easyrecyclerview.EasyRecyclerView) v).getRecyclerView();
					}
				}
			}
			return list[0] != null && list[0].getAdapter().getItemCount() > 0;
		});
		list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list[0].layout(0, 0, 1080, 1920);
		shadowOf(activity).getNextStartedActivity();
		return list[0];
	}

	@Test
	public void categoryGroupItemOpensCategoryGoods() throws Exception {
		RecyclerView groups = page(SearchTypeFragment.class, R.id.easy_recycler_view);
		View first = groups.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("热门分类", ((TextView) first.findViewById(R.id.category_name)).getText().toString());
		GridView items = first.findViewById(R.id.category_items);
		TextView item = items.getAdapter().getView(1, null, items).findViewById(R.id.item_text);
		assertEquals("双肩包", item.getText().toString());
		item.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewSearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra("com.talbenex.xianmao.CATEGORY_ID"));
	}

	@Test
	public void brandRowOpensBrandGoods() throws Exception {
		RecyclerView brands = page(CategoryBrandFragment.class, R.id.rv_brand);
		brands.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewSearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("com.talbenex.xianmao.BRAND_ID"));
	}
}
