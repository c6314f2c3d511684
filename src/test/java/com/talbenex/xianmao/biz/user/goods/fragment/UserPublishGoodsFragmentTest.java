package com.talbenex.xianmao.biz.user.goods.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.swipeRefreshLayout.SwipeRefreshAdapterViewBase;
import com.talbenex.publish.lib.PublishGoodsActivity;
import com.talbenex.publish.lib.common.GradeSelectActivity;
import com.talbenex.widget.TabItemLayout;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.user.goods.UserPublishActivity;
import com.talbenex.xianmao.biz.user.goods.common.GoodsRecordStatus;
import com.talbenex.xianmao.biz.user.goods.common.GoodsSaleStatus;
import com.talbenex.xianmao.biz.user.goods.common.fragment.TabFragment;
import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My published goods opened on the on-sale tab lists only my goods on sale; a tapped row opens its goods, take one down and up
 *  again, delete another, edit one. */
public class UserPublishGoodsFragmentTest extends HomeTestBase {

	private static void goods(String id, int sellerId, int status, int valid) {
		JsonObject g = new JsonObject();
		g.addProperty("goods_id", id);
		g.addProperty("goods_name", "发布商品 " + id);
		g.addProperty("seller_id", sellerId);
		g.addProperty("status", status);
		g.addProperty("is_valid", valid);
		g.addProperty("shop_price", 880.0);
		g.addProperty("grade", 5);
		g.addProperty("add_time", 1700000000);
		server.store.insert("goods", "goods_id", g);
	}

	private static int row(UserPublishGoodsFragment page, String goodsId) {
		for (int i = 0; i < page.getGoodsAdapter().getCount(); i++) {
			if (goodsId.equals(page.getGoodsAdapter().getItemAt(i).getGoods_id())) {
				return i;
			}
		}
		return -1;
	}

	/** My published goods as the shop holder's "on sale" cell opens them, once the tab's page has rows. */
	private static UserPublishGoodsFragment onSaleTab() throws Exception {
		Activity caller = Robolectric.setupActivity(Activity.class);
		UserPublishActivity.startWithTypeAndIndex(caller, GoodsRecordStatus.PUBLISH, GoodsSaleStatus.ON_SALE);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		UserPublishActivity host = Robolectric.buildActivity(UserPublishActivity.class, intent).setup().get();
		UserPublishGoodsFragment[] found = new UserPublishGoodsFragment[1];
		settle(() -> {
			for (Fragment outer : host.getSupportFragmentManager().getFragments()) {
				if (outer instanceof TabFragment) {
					for (Fragment inner : outer.getChildFragmentManager().getFragments()) {
						if (inner instanceof UserPublishGoodsFragment && inner.getUserVisibleHint()) {
							found[0] = (UserPublishGoodsFragment) inner;
						}
					}
				}
			}
			return found[0] != null && found[0].getGoodsAdapter().getCount() > 0;
		});
		return found[0];
	}

	/** The row of the goods as the list draws it, brought on screen. */
	private static View shownRow(UserPublishGoodsFragment page, String goodsId) {
		ListView list = (ListView) ((SwipeRefreshAdapterViewBase) page.getView().findViewById(android.R.id.list)).getRefreshableView();
		list.setSelection(row(page, goodsId) + list.getHeaderViewsCount());
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(row(page, goodsId) + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void onSaleTabListsMineTakesOneDownAndUpAndDeletesOne() throws Exception {
		signIn(1, "13800000001");
		goods("h8-on", 1, 1, 1);
		goods("h8-bad", 1, 1, 0);
		goods("h8-off", 1, 0, 1);
		goods("h8-other", 2, 1, 1);
		UserPublishGoodsFragment page = onSaleTab();
		Activity host = page.getActivity();
		assertEquals("我发布的", ((TextView) assertOnScreen(host.findViewById(R.id.ab_title))).getText().toString());
		assertEquals(GoodsSaleStatus.ON_SALE.getValue(), page.getArguments().getInt("com.talbenex.xianmao.BUNDLE_STATUS"));
		assertEquals(2, page.getGoodsAdapter().getCount());

		View on = shownRow(page, "h8-on");
		assertEquals("发布商品 h8-on", ((TextView) on.findViewById(android.R.id.text1)).getText().toString());
		assertEquals(CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", 1700000000000L), ((TextView) on.findViewById(R.id.tv_date)).getText().toString());
		tap(assertOnScreen(on.findViewById(android.R.id.text1)));
		settle(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("h8-on", detail.getStringExtra(AppConstants.ANALYTICS_GOODS_ID_KEY));
		tap(assertScrollsOnScreen(on.findViewById(R.id.down_btn)));
		settle(() -> page.getGoodsAdapter().getItemAt(row(page, "h8-on")).getStatus() == 0);
		assertEquals(0, server.store.find("goods", "goods_id", "h8-on").get("status").getAsInt());
		// Taken down, the row reads 已下架 and offers 上架; put up again, it no longer reads 已下架.
		assertEquals("已下架", ((TextView) assertScrollsOnScreen(shownRow(page, "h8-on").findViewById(R.id.mask))).getText().toString());
		tap(assertScrollsOnScreen(shownRow(page, "h8-on").findViewById(R.id.up_btn)));
		settle(() -> page.getGoodsAdapter().getItemAt(row(page, "h8-on")).getStatus() == 1);
		assertEquals(1, server.store.find("goods", "goods_id", "h8-on").get("status").getAsInt());
		assertFalse(shownRow(page, "h8-on").findViewById(R.id.mask).isShown());

		// Goods no longer valid offer delete: it asks first, then the row and the stored goods go.
		View bad = page.getGoodsAdapter().getView(row(page, "h8-bad"), null, new FrameLayout(host));
		assertEquals(View.GONE, bad.findViewById(R.id.down_btn).getVisibility());
		bad.findViewById(R.id.delete_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle(() -> page.getGoodsAdapter().getCount() == 1);
		assertEquals(-1, row(page, "h8-bad"));
		assertNull(server.store.find("goods", "goods_id", "h8-bad"));
	}

	/** New goods whose price is a lone decimal point: back closes the form and keeps the draft. */
	@Test
	public void loneDecimalPointPriceKeepsTheDraft() throws Exception {
		signIn(newUser("13824000004", "zoe"), "13824000004");
		PublishGoodsActivity editor = Robolectric.buildActivity(PublishGoodsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PublishGoodsActivity.class)).setup().get();
		((EditText) editor.findViewById(R.id.edt_name)).setText("Bag");
		((EditText) editor.findViewById(R.id.edt_price)).setText(".");
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
		assertTrue(PublishGoodsActivity.hasDraft(editor));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void editShowsTheStoredGoodsAndSavesTheChange() throws Exception {
		int userId = newUser("13824000003", "yara");
		goods("h8-edit", userId, 1, 1);
		JsonObject stored = server.store.find("goods", "goods_id", "h8-edit");
		stored.addProperty("category_id", 11);
		stored.addProperty("brand_id", 1);
		stored.addProperty("goods_brief", "九成新 带防尘袋");
		stored.addProperty("grade", 3);
		JsonArray images = new JsonArray();
		images.add(server.baseUrl + "img/h8-edit.png");
		stored.add("images", images);
		signIn(userId, "13824000003");
		UserPublishGoodsFragment page = onSaleTab();
		tap(assertScrollsOnScreen(shownRow(page, "h8-edit").findViewById(R.id.edit_btn)));
		Intent[] edit = new Intent[1];
		settle(() -> (edit[0] = shadowOf(page.getActivity()).getNextStartedActivity()) != null);

		// The edit screen shows the stored goods; a new price is saved on the same goods, back in review.
		PublishGoodsActivity editor = Robolectric.buildActivity(PublishGoodsActivity.class, edit[0]).setup().get();
		assertEquals("发布商品 h8-edit", ((EditText) editor.findViewById(R.id.edt_name)).getText().toString());
		assertEquals("九成新 带防尘袋", ((EditText) editor.findViewById(R.id.edt_desc)).getText().toString());
		assertEquals("手提包", ((TabItemLayout) editor.findViewById(R.id.tab_category)).getValue());
		assertEquals("Aurel", ((TabItemLayout) editor.findViewById(R.id.tab_brand)).getValue());
		assertEquals("880.0", ((EditText) editor.findViewById(R.id.edt_price)).getText().toString());
		// 选择成色 names the stored grade (3, 八成新, as the recovery form stores it), drawn readable, and the picker opened by finger first ticks it.
		assertEquals("八成新", readable(assertScrollsOnScreen(editor.findViewById(R.id.tab_grade)).findViewById(R.id.value)));
		// 选择成色 by finger: the category's grades come from the server (二手: 九成新 八五成新 八成新 七成新 六成新); 七成新 picked by finger shows in the form.
		tap(assertScrollsOnScreen(editor.findViewById(R.id.tab_grade)));
		Intent toGrades = shadowOf(editor).getNextStartedActivityForResult().intent;
		GradeSelectActivity grades = Robolectric.buildActivity(GradeSelectActivity.class, toGrades).setup().get();
		RecyclerView groups = grades.findViewById(android.R.id.list);
		settle(() -> groups.getChildCount() > 1);
		View ticked = assertOnScreen(((RecyclerView) groups.getChildAt(1).findViewById(R.id.listview)).getChildAt(2).findViewById(R.id.select));
		assertTrue(Color.alpha(drawn(ticked).getPixel(ticked.getWidth() / 2, ticked.getHeight() / 2)) > 0);
		tap(assertScrollsOnScreen(((RecyclerView) groups.getChildAt(1).findViewById(R.id.listview)).getChildAt(3)));
		shadowOf(editor).receiveResult(toGrades, Activity.RESULT_OK, shadowOf(grades).getResultIntent());
		assertEquals("七成新", ((TabItemLayout) editor.findViewById(R.id.tab_grade)).getValue());
		// Opened again, the picker shows every grade and marks 七成新 with a tick drawn under it, with no scrolling.
		tap(assertScrollsOnScreen(editor.findViewById(R.id.tab_grade)));
		GradeSelectActivity reopened = Robolectric.buildActivity(GradeSelectActivity.class, shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
		RecyclerView regrouped = reopened.findViewById(android.R.id.list);
		settle(() -> regrouped.getChildCount() > 1);
		View tick = assertOnScreen(((RecyclerView) regrouped.getChildAt(1).findViewById(R.id.listview)).getChildAt(3).findViewById(R.id.select));
		assertTrue(Color.alpha(drawn(tick).getPixel(tick.getWidth() / 2, tick.getHeight() / 2)) > 0);
		((EditText) editor.findViewById(R.id.edt_price)).setText("799");
		editor.findViewById(R.id.publish_button).performClick();
		settle(editor::isFinishing);
		JsonObject saved = server.store.find("goods", "goods_id", "h8-edit");
		assertEquals(799.0, saved.get("shop_price").getAsDouble(), 0.001);
		assertEquals(6, saved.get("grade").getAsInt());
		assertEquals(server.baseUrl + "img/h8-edit.png", saved.getAsJsonObject("main_pic").get("pic_url").getAsString());
		assertEquals(0, saved.get("audit_status").getAsInt());
		// Once the review passes, 我发布的 opened again names the picked grade on the edited row, and its 编辑 names it in 选择成色.
		saved.addProperty("audit_status", 1);
		saved.addProperty("is_valid", 1);
		saved.addProperty("status", 1);
		UserPublishGoodsFragment again = onSaleTab();
		assertEquals("成色：七成新", ((TextView) assertScrollsOnScreen(shownRow(again, "h8-edit").findViewById(R.id.quality))).getText().toString());
		tap(assertScrollsOnScreen(shownRow(again, "h8-edit").findViewById(R.id.edit_btn)));
		// the pickers' intents went through the same record: the editor's is the one to open
		settle(() -> (edit[0] = shadowOf(again.getActivity()).getNextStartedActivity()) != null
				&& PublishGoodsActivity.class.getName().equals(edit[0].getComponent().getClassName()));
		PublishGoodsActivity reedit = Robolectric.buildActivity(PublishGoodsActivity.class, edit[0]).setup().get();
		assertEquals("七成新", readable(assertScrollsOnScreen(reedit.findViewById(R.id.tab_grade)).findViewById(R.id.value)));
	}

	/** On a phone, a category whose last grade group has no grades: scrolled down to it, the picker shows that group with no grades
	 *  (none carried over from a group scrolled away). */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void gradeGroupWithoutGradesShowsNone() throws Exception {
		JsonObject category = new JsonObject();
		category.addProperty("cate_id", 909);
		category.addProperty("title", "成色说明");
		JsonArray groups = new JsonArray();
		for (int g = 1; g <= 8; g++) {
			JsonObject group = new JsonObject();
			group.addProperty("title", g < 8 ? "组" + g : "其他");
			JsonArray items = new JsonArray();
			for (int i = 1; g < 8 && i <= 5; i++) {
				JsonObject item = new JsonObject();
				item.addProperty("gradeValue", g * 10 + i);
				item.addProperty("gradeValueDesc", "成色" + g + "-" + i);
				item.addProperty("detailDesc", "说明");
				items.add(item);
			}
			group.add("gradeItemList", items);
			groups.add(group);
		}
		category.add("gradeVoList", groups);
		server.store.insert("grades", "cate_id", category);
		try {
			Activity caller = Robolectric.setupActivity(Activity.class);
			GradeSelectActivity.launch(caller, 909, 1);
			GradeSelectActivity picker = Robolectric.buildActivity(GradeSelectActivity.class,
					shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
			RecyclerView list = picker.findViewById(android.R.id.list);
			settle(() -> list.getChildCount() > 1);
			for (int step = 0; step < 40 && list.canScrollVertically(1); step++) {
				list.scrollBy(0, 200);
				shadowOf(Looper.getMainLooper()).idle();
			}
			View last = list.getChildAt(list.getChildCount() - 1);
			assertEquals("其他", ((TextView) assertOnScreen(last.findViewById(R.id.title))).getText().toString());
			RecyclerView grades = last.findViewById(R.id.listview);
			assertEquals(0, grades.getAdapter().getItemCount());
			assertEquals(0, grades.getChildCount());
		} finally {
			server.store.table("grades").remove(category);
		}
	}
}
