package com.talbenex.xianmao.biz.service;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * TimerService's once-a-second timer task: hands each tick to the service's countdown handler.
 */
class CountdownTask extends TimerTask {

	private final WeakReference<TimerService> serviceRef;

	CountdownTask(TimerService service) {
		serviceRef = new WeakReference<TimerService>(service);
	}

	@Override
	public void run() {
		TimerService service = serviceRef.get();
		if (service != null) {
			service.countdownHandler.sendEmptyMessage(0);
		}
	}
}
