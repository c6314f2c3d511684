/*
 * Covers the redeem screen opened with or without a code in BUNDLE_DATA. With a seeded code it
 * redeems without any input, finishes with RESULT_OK and returns the new Bonus. With no code, or
 * an unknown one, it shows a toast, stays open and adds no coupon.
 */
package com.talbenex.xianmao.biz.coupon;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.HomeTestBase;
import com.talbenex.xianmao.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A coupon link opens the redeem screen with its code, which redeems at once; and the rules it checks. */
public class ConvertCouponActivityTest extends HomeTestBase {

	/**
	 * Passing null puts a null extra, which opens the screen with no code filled in.
	 */
	private static ConvertCouponActivity open(String code) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvertCouponActivity.class)
				.putExtra("com.talbenex.xianmao.BUNDLE_DATA", code);
		return Robolectric.buildActivity(ConvertCouponActivity.class, intent).setup().get();
	}

	@Test
	public void linkCodeRedeemsAtOnce() throws Exception {
		signIn(2, "13800000002");
		int before = CardCouponActivityTest.couponsOf(2);
		CardCouponActivityTest.code("LINK20", "链接券", 20);
		ConvertCouponActivity activity = open("LINK20");
		// Finishing marks the end of the redeem round trip, and only then are the result and the
		// count read.
		settle(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Bonus bonus = shadowOf(activity).getResultIntent().getParcelableExtra("com.talbenex.xianmao.BUNDLE_DATA");
		assertEquals("链接券", bonus.getBonus_name());
		assertEquals(before + 1, CardCouponActivityTest.couponsOf(2));
	}

	@Test
	public void emptyOrUnknownCodeRedeemsNothing() throws Exception {
		signIn(3, "13800000003");
		int before = CardCouponActivityTest.couponsOf(3);
		ConvertCouponActivity activity = open(null);
		// The empty-code toast is checked without settling, so it appears synchronously on the
		// click.
		activity.findViewById(android.R.id.button1).performClick();
		assertEquals(activity.getString(R.string.coupon_active_empty), ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(android.R.id.edit)).setText("NOSUCHCODE");
		activity.findViewById(android.R.id.button1).performClick();
		// The unknown code is refused only after the server answers, so the test waits for the
		// toast.
		settle(() -> "兑换码无效或已使用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("兑换码无效或已使用", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The count is unchanged, so neither refused attempt created a coupon.
		assertEquals(before, CardCouponActivityTest.couponsOf(3));
	}
}
