package com.talbenex.xianmao.biz.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs TimerService's countdown ticks on the main thread: each tick takes a second off and
 * broadcasts "com.talbenex.xianmao.TIMER" with the seconds left under BUNDLE_DATA; at 0 the
 * countdown stops and the service ends.
 */
class CountdownHandler extends Handler {

	private final WeakReference<TimerService> serviceRef;

	CountdownHandler(TimerService service) {
		super(Looper.getMainLooper());
		serviceRef = new WeakReference<TimerService>(service);
	}

	@Override
	public void handleMessage(Message msg) {
		TimerService service = serviceRef.get();
		if (service == null) {
			return;
		}
		service.secondsLeft--;
		service.serviceIntent.setAction("com.talbenex.xianmao.TIMER");
		service.serviceIntent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", service.secondsLeft);
		service.sendBroadcast(service.serviceIntent);
		if (service.secondsLeft <= 0) {
			service.stopCountdown();
			service.stopSelf();
		}
	}
}
