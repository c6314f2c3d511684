/*
 * Tests for link dispatch. The open helper builds the redirect screen with an ACTION_VIEW intent
 * and idles the main looper. Tests then read the next started intent, the latest dialog or toast,
 * or the events posted. App links open their screens, or ARouter's screen when the router does not
 * know the link. Web links open the in-app web view, unknown links ask for an upgrade, and call,
 * jump-app and pay-result links go to the dialer, another app or the EventBus.
 */
package com.talbenex.xianmao.biz.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.talbenex.xianmao.framework.callback.AppConstants;
import com.talbenex.xianmao.AppTestBase;
import com.talbenex.xianmao.biz.notification.MessageActivity;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Link dispatch through the redirect screen; the call and open-another-app links; the payment-result link. */
public class CommonRedirectActivityTest extends AppTestBase {

	private static Activity open(String link) {
		Activity activity = Robolectric.buildActivity(CommonRedirectActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
		// Dispatch may be posted to the main thread during setup, so without this idle the started
		// intent or the dialog could still be missing.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void appLinksOpenTheirScreensAndOtherLinksTheBrowser() {
		Activity redirect = open("talbenex://goods/detail?goodsid=1001");
		Intent detail = shadowOf(redirect).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The goodsid query value is passed on as a string extra under the analytics goods-id key.
		assertEquals("1001", detail.getStringExtra(AppConstants.ANALYTICS_GOODS_ID_KEY));
		assertTrue(redirect.isFinishing());

		// A link the router does not know goes to ARouter, which finds the screen by its @Route path.
		Intent routed = shadowOf(open("talbenex://message/activity")).getNextStartedActivity();
		assertEquals(MessageActivity.class.getName(), routed.getComponent().getClassName());

		// A link with a web scheme opens in CommonWebViewActivity, with the full link as its url
		// extra.
		Intent web = shadowOf(open("https://www.example.org/help")).getNextStartedActivity();
		assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("https://www.example.org/help", web.getStringExtra("url"));
	}

	@Test
	public void aLinkNoScreenTakesAsksToUpgrade() {
		Activity redirect = open("talbenex://nowhere/page");
		AlertDialog upgrade = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("当前版本不支持该功能，请升级到最新版本。", shadowOf(upgrade).getMessage().toString());
		// Declining the upgrade closes the redirect screen.
		upgrade.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(redirect.isFinishing());
	}

	@Test
	public void callLinkOpensDialerAndJumpLinkOpensAnInstalledApp() {
		// The phonenumber value becomes a tel: uri for ACTION_DIAL, which only opens the dialer
		// and does not place the call.
		Intent dial = shadowOf(open("talbenex://app/call?phonenumber=4006001234")).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4006001234", dial.getData().toString());

		String jump = "talbenex://app/jumpApp?jumpPackage=org.example.wallet&jumpProtocol=examplewallet%3A%2F%2Fhome&jumpName=Wallet";
		// Nothing is installed under jumpPackage yet, so a toast names the missing app by
		// jumpName.
		open(jump);
		assertEquals("您还没有安装Wallet客户端！", ShadowToast.getTextOfLatestToast());

		PackageInfo wallet = new PackageInfo();
		wallet.packageName = "org.example.wallet";
		// Once the package is known to the shadow package manager, the same link opens the
		// URL-decoded jumpProtocol with ACTION_VIEW.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wallet);
		Intent other = shadowOf(open(jump)).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		assertEquals("examplewallet://home", other.getData().toString());
	}

	@Test
	public void payResultLinkAnnouncesTheResult() {
		PayListener listener = new PayListener();
		EventBus.getDefault().register(listener);
		// The result query value, 1, becomes the result of the posted EventPayFinish.
		open("talbenex://fqlpay/result?result=1");
		EventBus.getDefault().unregister(listener);
		assertEquals(1, listener.results.size());
		assertEquals(1, listener.results.get(0).intValue());
	}

	/**
	 * A public static class, so that EventBus can call its onEvent method, and it keeps only each
	 * event's result.
	 */
	public static class PayListener {
		final List<Integer> results = new ArrayList<>();

		public void onEvent(EventPayFinish event) {
			results.add(event.getResult());
		}
	}
}
