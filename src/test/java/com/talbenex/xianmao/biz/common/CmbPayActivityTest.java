/*
 * The test object registers itself on the default EventBus and gathers each EventPayFinish into
 * results through onEvent. The After method unregisters it so that later tests do not deliver
 * events to it. The test opens the pay screen with a bank url twice. Backing out and confirming
 * the exit dialog posts a cancel result. Handing the web view client the success-page url posts
 * success and closes the screen.
 */
package com.talbenex.xianmao.biz.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.newversion.order.OrderTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bank's pay page opens in the web view; leaving it reports the payment cancelled, the bank's success page reports it paid. */
public class CmbPayActivityTest extends OrderTestBase {

	/**
	 * Events are kept in delivery order: index 0 is the cancel and index 1 is the success.
	 */
	private final List<EventPayFinish> results = new ArrayList<>();

	/**
	 * This EventBus finds subscriber methods by the public onEvent name and the event type.
	 */
	public void onEvent(EventPayFinish event) {
		results.add(event);
	}

	@After
	public void stopListening() {
		EventBus.getDefault().unregister(this);
	}

	private CmbPayActivity open(String url) {
		return Robolectric.buildActivity(CmbPayActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CmbPayActivity.class).putExtra("url", url)).setup().get();
	}

	@Test
	public void leavingIsUnpaidAndTheBankSuccessPageIsPaid() throws Exception {
		EventBus.getDefault().register(this);
		String bank = server.baseUrl + "cmb/pay?BillNo=SN100009&Amount=900.00";
		CmbPayActivity activity = open(bank);
		WebView web = activity.findViewById(R.id.common_webview);
		assertEquals(bank, shadowOf(web).getLastLoadedUrl());
		activity.findViewById(R.id.back).performClick();
		Dialog exit = ShadowDialog.getLatestDialog();
		((android.app.AlertDialog) exit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the posted finish and event before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(1, results.size());

		activity = open(bank);
		web = activity.findViewById(R.id.common_webview);
		// A true return means the activity took over this url, which it treats as the bank's
		// success page: it finishes and posts success.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://activity.shop.example/share/page/869"));
		assertTrue(activity.isFinishing());
		assertEquals(CmbPayActivity.RESULT_CANCEL, results.get(0).getResult());
		assertEquals(CmbPayActivity.RESULT_SUCCESS, results.get(1).getResult());
	}
}
