package com.talbenex.xianmao.biz.commission;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** H6: the ARouter link lists my consignments; a row opens its detail from the server. */
public class MyCommissionListActivityTest extends HomeTestBase {

	private static int commission(int userId, String title) {
		JsonObject vo = new JsonObject();
		vo.addProperty("userId", userId);
		vo.addProperty("title", title);
		vo.addProperty("goodsDesc", "附件齐全");
		vo.addProperty("userHopePrice", 5200.0);
		vo.add("attachment", new JsonArray());
		vo.addProperty("status", 1);
		vo.addProperty("sdesc", "待寄送");
		vo.addProperty("createtime", 1765800000000L);
		int id = server.store.insert("commissions", "id", vo).get("id").getAsInt();
		vo.addProperty("consigmentSn", "CS" + (100000 + id));
		return id;
	}

	@Test
	public void linkListsMineAndOpensTheDetail() throws Exception {
		signIn(1, "13800000001");
		commission(2, "Bexley 腕表");
		int mine = commission(1, "Aurel 手提包");
		MyCommissionListActivity list = follow("talbenex://myCommission/list", MyCommissionListActivity.class);
		RecyclerView rows = ((EasyRecyclerView) list.findViewById(R.id.easy_recycler_view)).getRecyclerView();
		RecyclerArrayAdapter<?> data = (RecyclerArrayAdapter<?>) rows.getAdapter();
		settle(() -> data.getCount() > 0 && rows.findViewHolderForAdapterPosition(0) != null);
		assertEquals(1, data.getCount());

		rows.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(mine, open.getLongExtra("com.talbenex.xianmao.BUNDLE_ID", 0));
		CommissionDetailActivity detail = Robolectric.buildActivity(CommissionDetailActivity.class, open).setup().get();
		TextView title = detail.findViewById(R.id.title_text);
		settle(() -> "Aurel 手提包".equals(title.getText().toString()));
		assertEquals("Aurel 手提包", title.getText().toString());
		assertEquals("CS" + (100000 + mine), ((TextView) detail.findViewById(R.id.detail_num)).getText().toString());
	}
}
