package com.talbenex.xianmao.biz.tab;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** M5: the system notices page lists the server's notices, newest first. */
public class SystemNotificationActivityTest extends HomeTestBase {

	@Test
	public void listsServerNotices() throws Exception {
		signIn(1, "13800000001");
		SystemNotificationActivity activity = Robolectric.buildActivity(SystemNotificationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SystemNotificationActivity.class)).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(android.R.id.list)).getRefreshableView();
		settle(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		int first = list.getHeaderViewsCount();
		assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
		View newest = list.getAdapter().getView(first, null, list);
		assertEquals("您的订单已发货", ((TextView) newest.findViewById(R.id.notification_content)).getText().toString());
	}
}
