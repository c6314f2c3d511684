package com.talbenex.xianmao.newversion.mine;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.talbenex.xianmao.AccountTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** O1: the Mine tab shows the signed-in user as the server has them. */
public class MineFragmentTest extends AccountTestBase {

	@Test
	public void mineTabShowsTheUserFromTheServer() throws Exception {
		signIn(1);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		MineFragment mine = MineFragment.newInstance();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
		TextView name = mine.getView().findViewById(R.id.title_name);
		settle(() -> "alice".equals(name.getText().toString()));
		assertEquals("alice", name.getText().toString());
	}
}
