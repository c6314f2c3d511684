/*
 * Opens the system notices page through its link while signed in and checks the two seeded
 * notices, newest on top. It then adds a third notice to the server and reopens the page,
 * expecting three rows with the new one first and three notices stored locally. The added notice
 * is removed in finally so later tests see the original table.
 */
package com.talbenex.xianmao.biz.tab;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.model.NotificationVo;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The system notices page (its link) lists the server's notices, newest first; opened again after a
 * new notice came, it lists every notice once and keeps every notice stored.
 */
public class SystemNotificationActivityTest extends HomeTestBase {

	@Test
	public void listsServerNoticesOnceEachWhenReopened() throws Exception {
		signIn(1, "13800000001");
		ListView list = notices();
		// Waiting on loadAll as well means the local store has been read before the rows are
		// counted.
		settle(() -> rows(list) >= 2 && DatabaseManager.getInstance().getNotificationStore().loadAll() != null);
		assertEquals(2, rows(list));
		assertEquals("您的订单已发货", newest(list));

		JsonObject notice = new JsonObject();
		notice.addProperty("notice_id", 3);
		notice.addProperty("msg_type", 1);
		notice.addProperty("type", 1);
		notice.addProperty("title", "上新");
		notice.addProperty("message", "你关注的品牌上新了");
		notice.addProperty("create_time", 1700000200000L);
		notice.addProperty("redirect_uri", "");
		server.store.table("notices").add(notice);
		try {
			ListView again = notices();
			settle(() -> rows(again) >= 3);
			assertEquals(3, rows(again));
			assertEquals("你关注的品牌上新了", newest(again));
			// Three stored after the reopen means the fetched notices were merged without
			// duplicating the first two.
			settle(() -> stored() == 3);
			assertEquals(3, stored());
		} finally {
			server.store.table("notices").remove(notice);
		}
	}

	private static ListView notices() throws Exception {
		SystemNotificationActivity activity = follow("talbenex://notice", SystemNotificationActivity.class);
		return ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
	}

	/** How many notices the app's store holds. */
	private static int stored() {
		List<NotificationVo> all = DatabaseManager.getInstance().getNotificationStore().loadAll();
		return all == null ? 0 : all.size();
	}

	private static int rows(ListView list) {
		// The adapter counts header and footer views, so both are subtracted to leave notice rows;
		// no adapter yet counts as zero.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String newest(ListView list) {
		// The first data row sits just after the headers, at position getHeaderViewsCount().
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		return ((TextView) row.findViewById(R.id.notification_content)).getText().toString();
	}
}
