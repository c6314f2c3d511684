package com.talbenex.xianmao.newversion.search;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.search.SearchResultBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** D5: the goods list of a brand picked on the category tab, sorted and screened (price, grade) from its drop-down menus. */
public class NewSearchActivityTest extends HomeTestBase {

	private static List<String> ids(RecyclerView list) {
		List<String> ids = new ArrayList<>();
		for (SearchResultBean.ListBean g : ((SearchResultAdapter) list.getAdapter()).getData()) {
			ids.add(g.getGoods_id());
		}
		return ids;
	}

	@Test
	public void brandGoodsListSortsByPrice() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSearchActivity.class)
				.putExtra("com.talbenex.xianmao.BRAND_ID", "1").putExtra("com.talbenex.xianmao.CATEGORY_ID", "");
		NewSearchActivity activity = Robolectric.buildActivity(NewSearchActivity.class, intent).setup().get();
		RecyclerView list = activity.findViewById(R.id.recycle_view_search);
		settle(() -> ids(list).size() == 2);
		assertEquals(Arrays.asList("1002", "1001"), ids(list));

		activity.findViewById(R.id.ll_price_down).performClick();
		settle(() -> ids(list).get(0).equals("1001"));
		assertEquals(Arrays.asList("1001", "1002"), ids(list));
	}

	@Test
	public void screenMenuPicksPriceAndGrade() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewSearchActivity.class)
				.putExtra("com.talbenex.xianmao.BRAND_ID", "1").putExtra("com.talbenex.xianmao.CATEGORY_ID", "");
		NewSearchActivity activity = Robolectric.buildActivity(NewSearchActivity.class, intent).setup().get();
		RecyclerView list = activity.findViewById(R.id.recycle_view_search);
		settle(() -> ids(list).size() == 2);
		// the 筛选 tab of the drop-down menu: 1001-5000元 takes both, 八五成新 (grade 7) only 1002
		((ViewGroup) ((ViewGroup) activity.findViewById(R.id.dropDownMenu)).getChildAt(0)).getChildAt(3).performClick();
		activity.findViewById(R.id.rb_price_two).performClick();
		activity.findViewById(R.id.rb_grade_three).performClick();
		activity.findViewById(R.id.tv_sure).performClick();
		settle(() -> ids(list).size() == 1);
		assertEquals(Arrays.asList("1002"), ids(list));
	}
}
