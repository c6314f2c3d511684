/*
 * Runs a 60-second countdown in a started service. The countdown restarts when a start request
 * brings a new type or replaces a known phone number. A daemon Timer runs a CountdownTask at once
 * and then every second. The static currentType is reset to -1 whenever the countdown stops, and
 * isRunning matches requests against it.
 */
package com.talbenex.xianmao.biz.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.talbenex.xianmao.utils.CommonUtils;

import java.util.Timer;

public class TimerService extends Service {

	private Timer timer = null;
	Intent serviceIntent = new Intent();

	private String phoneNumber = null;
	private static int currentType;

	int secondsLeft = 60;

	Handler countdownHandler = new CountdownHandler(this);

	/**
	 * Cancels any existing timer first so only one runs, then resets secondsLeft to 60.
	 */
	private void startCountdown() {
		stopCountdown();
		secondsLeft = 60;
		timer = new Timer(true);
		timer.schedule(new CountdownTask(this), 0, 1000);
	}

	public static void start(Context context, String phoneNumber, int type) {

		Intent intent = new Intent(context, TimerService.class);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_PHONE", phoneNumber);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type);
		context.startService(intent);
	}

	public static boolean isRunning(Context context, int type) {
		// A currentType of -1 matches any type; otherwise only the stored type passes on to the
		// running-service check.
		if (type == currentType || currentType == -1) {
			boolean result = CommonUtils.isServiceRunning(context, TimerService.class.getName());
			return result;
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		startCountdown();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String number = intent != null ? intent.getStringExtra("com.talbenex.xianmao.BUNDLE_PHONE") : null;
		// On the first request phoneNumber is still null, so no restart happens here.
		if (intent != null && !TextUtils.isEmpty(phoneNumber) && !phoneNumber.equals(number)) {
			startCountdown();
		}

		int type = intent != null ? intent.getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", -1) : -1;
		// Because onCreate's startCountdown leaves currentType at -1, the first request with a
		// type other than -1 restarts the countdown once more here.
		if (currentType != type) {
			startCountdown();
		}
		currentType = type;
		phoneNumber = number;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopCountdown();
	}

	final void stopCountdown() {
		currentType = -1;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
