package com.talbenex.xianmao.newversion.order;

import com.alipay.sdk.app.PayTask;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Order tests that pay: the pay results the app announces on the event bus (once the test has
 * registered), and the billing stand-ins put back to unpaid after each test.
 */
public abstract class PayTestBase extends OrderTestBase {

	protected final List<EventPayFinish> results = new ArrayList<>();

	public void onEvent(EventPayFinish event) {
		results.add(event);
	}

	@After
	public void unpaid() {
		PayTask.answerPaidForTest(false);
		WXAPIFactory.answerPaidForTest(false);
		EventBus.getDefault().unregister(this);
	}
}
