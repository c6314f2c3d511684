package com.talbenex.widget.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * The 60-second SMS resend countdown, keyed by phone number and SMS type. Every second it
 * broadcasts "com.talbenex.xianmao.TIMER" with the seconds left under BUNDLE_DATA (0 at the end).
 */
public class TimerService extends Service {

	private static final int SECONDS = 60;

	/** SMS type of the last countdown started; kept after it ends so its last tick still matches. */
	private static int currentType = -1;
	private static boolean running;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String phoneNumber;
	private int secondsLeft;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			secondsLeft--;
			Intent intent = new Intent("com.talbenex.xianmao.TIMER");
			intent.putExtra("com.talbenex.xianmao.BUNDLE_DATA", secondsLeft);
			sendBroadcast(intent);
			if (secondsLeft > 0) {
				handler.postDelayed(this, 1000);
			} else {
				running = false;
				stopSelf();
			}
		}
	};

	public static void start(Context context, String phoneNumber, int type) {
		Intent intent = new Intent(context, TimerService.class);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_PHONE", phoneNumber);
		intent.putExtra("com.talbenex.xianmao.BUNDLE_TYPE", type);
		context.startService(intent);
	}

	/** Whether a countdown for this SMS type is still running. */
	public static boolean isRunning(Context context, int type) {
		return running && currentType == type;
	}

	/** Whether the running (or last) countdown was started for this SMS type. */
	public static boolean isCurrentType(int type) {
		return currentType == type;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String number = intent != null ? intent.getStringExtra("com.talbenex.xianmao.BUNDLE_PHONE") : null;
		int type = intent != null ? intent.getIntExtra("com.talbenex.xianmao.BUNDLE_TYPE", -1) : -1;
		// Another number or type starts the 60 seconds again.
		if (!running || currentType != type || phoneNumber == null || !phoneNumber.equals(number)) {
			phoneNumber = number;
			currentType = type;
			running = true;
			secondsLeft = SECONDS + 1;
			handler.removeCallbacks(tick);
			tick.run();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(tick);
		running = false;
	}
}
