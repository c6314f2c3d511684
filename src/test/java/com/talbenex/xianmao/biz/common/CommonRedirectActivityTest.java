package com.talbenex.xianmao.biz.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.talbenex.xianmao.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A6/Q3: an app link is dispatched by the redirect screen; the call link opens the dialer. */
public class CommonRedirectActivityTest extends AppTestBase {

	@Test
	public void callLinkOpensDialer() {
		CommonRedirectActivity activity = Robolectric.buildActivity(CommonRedirectActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("talbenex://app/call?phonenumber=4006001234"))).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4006001234", dial.getData().toString());
	}
}
