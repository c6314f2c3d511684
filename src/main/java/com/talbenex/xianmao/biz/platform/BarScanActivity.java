/*
 * Runs a camera barcode-scanning screen. onResume starts a CameraOpener thread when no camera is
 * held and starts an endless scan-line animation; onPause detaches callbacks, stops the decode
 * thread and releases the camera. configureCamera picks the preview and picture sizes whose aspect
 * ratio is closest to the landscape display, and sets auto focus and the display rotation.
 * startScanning and stopScanning arm and disarm one-shot preview frames for the decode thread,
 * auto focus requests and a delayed message on the shared handler. handleUrl turns a URL string
 * into a result for the caller, or into navigation to a goods, user, coupon or generic redirect
 * screen.
 */
package com.talbenex.xianmao.biz.platform;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.common.CommonRedirectActivity;
import com.talbenex.xianmao.biz.coupon.ConvertCouponActivity;
import com.talbenex.xianmao.biz.goods.GoodDetailActivity;
import com.talbenex.xianmao.biz.user.UserDetailActivity;
import com.talbenex.xianmao.qcode.camera.AutoFocusCallback;
import com.talbenex.xianmao.qcode.camera.CameraPreviewCallback;
import com.talbenex.xianmao.qcode.camera.DecodeThread;
import com.belnevio.freeza.util.ToastUtils;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

public class BarScanActivity extends AdBaseActivity implements View.OnClickListener {

	ViewGroup previewContainer;
	ImageView scanLine;
	private TranslateAnimation scanLineAnimation;

	Camera.Size previewSize;
	private Camera.Size pictureSize;

	/**
	 * Created with the activity and shared by startScanning, stopScanning and stopDecodeThread,
	 * which post or remove numbered messages on it.
	 */
	ScanHandler handler = new ScanHandler(this);
	AutoFocusHandler autoFocusHandler;

	/**
	 * Null until opened, and null again after onPause releases it; every camera helper below
	 * checks it before use.
	 */
	Camera camera;
	DecodeThread decodeThread;
	CameraPreviewCallback previewCallback;
	AutoFocusCallback autoFocusCallback;

	/**
	 * Keeps supported picture sizes whose area lies between a floor and the screen area. The floor
	 * is 320x240, or 960x960 when the display has more pixels than that. Of these it picks the
	 * size whose ratio differs least from the screen's, comparing cross products to avoid
	 * division, and stops at an exact match. Example: screen 1920x1080 with size 1280x720 gives
	 * |1920*720-1080*1280| = 0. With accurateSize true, width and height are swapped. If nothing
	 * qualifies, the camera's current preview size is returned.
	 */
	private Camera.Size choosePictureSize(Camera currentCamera, Point screenResolution, boolean accurateSize) {
		int targetCount = 320 * 240;
		if (getResources().getDisplayMetrics().heightPixels * getResources().getDisplayMetrics().widthPixels > 960 * 960) {
			targetCount = 960 * 960;
		}
		Camera.Size bestSize = null;
		List<Camera.Size> availableSizes = currentCamera.getParameters().getSupportedPictureSizes();
		int currentArea;
		int screenArea = screenResolution.x * screenResolution.y;
		int bestDiff = Integer.MAX_VALUE;
		for (Camera.Size size : availableSizes) {
			currentArea = size.height * size.width;
			if (currentArea < targetCount || currentArea > screenArea) {
				continue;
			}

			int newX = accurateSize ? size.height : size.width;
			int newY = accurateSize ? size.width : size.height;
			int diff = Math.abs(screenResolution.x * newY - screenResolution.y * newX);
			if (diff == 0) {
				bestSize = currentCamera.new Size(newX, newY);
				break;
			} else {
				if (diff < bestDiff) {
					bestSize = currentCamera.new Size(newX, newY);
					bestDiff = diff;
				}
			}
		}
		if (bestSize == null) {
			Camera.Size defaultSize = currentCamera.getParameters().getPreviewSize();
			bestSize = currentCamera.new Size(defaultSize.width, defaultSize.height);
		}

		return bestSize;
	}
	
	/**
	 * The action set here makes handleUrl return the scanned code parameter through setResult.
	 */
	public static void startForResult(Activity atv, int code) {
		Intent it = new Intent(atv, BarScanActivity.class);
		it.setAction("BarScan_ACTION_BACK");
		atv.startActivityForResult(it, code);
	}

	/**
	 * Swaps the display dimensions so width is the longer side before sizes are compared. Any
	 * exception or error from setParameters is swallowed.
	 */
	private void configureCamera(Camera reference) {
		int displayWidth = getResources().getDisplayMetrics().widthPixels;
		int displayHeight = getResources().getDisplayMetrics().heightPixels;

		if (displayWidth < displayHeight) {
			int temp = displayWidth;
			displayWidth = displayHeight;
			displayHeight = temp;
		}

		Point displaySize = new Point(displayWidth, displayHeight);
		Camera.Parameters parameters = reference.getParameters();

		pictureSize = choosePictureSize(reference, displaySize, false);
		previewSize = choosePreviewSize(reference, displaySize, false);

		parameters.setFocusMode("auto");
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		parameters.setPictureSize(pictureSize.width, pictureSize.height);
		setCameraDisplayOrientation(this, 0, camera);

		try {
			reference.setParameters(parameters);
		} catch (Exception e) {} catch (Throwable e) {}
	}

	@SuppressWarnings("deprecation")
	private Camera.Size choosePreviewSize(Camera currentCamera, Point screenResolution, boolean accurateSize) {
		int targetCount = 320 * 240;
		if (getResources().getDisplayMetrics().heightPixels * getResources().getDisplayMetrics().widthPixels > 960 * 960) {
			targetCount = 960 * 960;
		}
		int currentArea;
		Camera.Size bestSize = null;
		List<Camera.Size> availableSizes = currentCamera.getParameters().getSupportedPreviewSizes();
		int screenArea = screenResolution.x * screenResolution.y;
		int bestDiff = Integer.MAX_VALUE;
		for (Camera.Size size : availableSizes) {
			currentArea = size.height * size.width;
			if (currentArea < targetCount || currentArea > screenArea) {
				continue;
			}
			int newX = accurateSize ? size.height : size.width;
			int newY = accurateSize ? size.width : size.height;
			int diff = Math.abs(screenResolution.x * newY - screenResolution.y * newX);
			if (diff == 0) {
				bestSize = currentCamera.new Size(newX, newY);
				break;
			} else {
				if (diff < bestDiff) {
					bestSize = currentCamera.new Size(newX, newY);
					bestDiff = diff;
				}
			}
		}
		if (bestSize == null) {
			Camera.Size defaultSize = currentCamera.getParameters().getPreviewSize();
			bestSize = currentCamera.new Size(defaultSize.width, defaultSize.height);
		}
		return bestSize;
	}

	/**
	 * A string that java.net.URL or the URI conversion rejects goes unchanged to
	 * CommonRedirectActivity. Otherwise scanning is stopped before any routing.
	 */
	final void handleUrl(String url) {
		Uri uri = null;
		boolean hasUri = false;
		try {
			URL parsedUrl = new URL(url);
			uri = Uri.parse(parsedUrl.toURI().toString());
			hasUri = true;
		} catch (Exception e) {
		}
		if (!hasUri || uri == null) {
			CommonRedirectActivity.start(BarScanActivity.this, url);
		} else {
			stopScanning();
			final String host = uri.getHost();
			final String path = uri.getPath();
			// Applies only when the activity was launched through startForResult. A non-empty code
			// parameter is returned as the result and the activity finishes; an empty one shows a
			// toast.
			if (!TextUtils.isEmpty(getIntent().getAction()) && getIntent().getAction().equals("BarScan_ACTION_BACK")) {
				final String result = uri.getQueryParameter("code");
				if (!TextUtils.isEmpty(result)) {
					Intent it = new Intent();
					it.putExtra("com.talbenex.xianmao.BUNDLE_DATA", result);
					setResult(RESULT_OK, it);
					finish();
				} else {
					ToastUtils.show(this, R.string.user_quan_invalid);
				}
			}
			// handled stays true unless a known host and path route starts its screen, and any URL
			// left over goes to CommonRedirectActivity.
			boolean handled = true;
			if ("activity.shop.example".equals(host)) {
				if ("/goods/detail".equals(path)) {
					final String goodsId = uri.getQueryParameter("goodsid");
					if (!TextUtils.isEmpty(goodsId)) {
						GoodDetailActivity.start(BarScanActivity.this, goodsId);
						handled = false;
					}
				} else if ("/user/home".equals(path)) {
					final String userId = uri.getQueryParameter("userid");
					if (!TextUtils.isEmpty(userId)) {
						// A non-numeric userid is caught here, which leaves handled true, so the
						// URL falls through to the generic redirect.
						try {
							UserDetailActivity.start(BarScanActivity.this, Integer.valueOf(userId));
							handled = false;
						} catch (NumberFormatException ignored) {
						}
					}
				} else if ("/user/quan".equals(path)) {
					// Unlike the other routes, the coupon path starts its screen even when code is
					// missing.
					final String code = uri.getQueryParameter("code");
					ConvertCouponActivity.start(this, code);
					handled = false;
				}
			}
			if (handled) {
				CommonRedirectActivity.start(BarScanActivity.this, url);
			}
		}
	}

	/**
	 * Focus is requested only when the camera reports the auto mode that configureCamera sets; the
	 * result goes to handler as message 3.
	 */
	final void autoFocusIfNeeded() {
		if (camera != null && "auto".equals(camera.getParameters().getFocusMode())) {
			requestAutoFocus(handler, 3);
		}
	}

	/**
	 * decodeThread must already exist. Message 4 is posted on handler 60 seconds later.
	 */
	final void startScanning() {
		autoFocusIfNeeded();
		requestPreviewFrame(decodeThread.getHandler(), 1);
		handler.sendEmptyMessageDelayed(4, 60000L);
	}

	/**
	 * Clears the handler on both callbacks and removes the pending message 4.
	 */
	private void stopScanning() {
		cancelAutoFocus();
		cancelPreviewRequest();
		handler.removeMessages(4);
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void setCameraDisplayOrientation(Activity activity, int cameraId, android.hardware.Camera camera) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				camera.setDisplayOrientation(90);
			} else {
				android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
				android.hardware.Camera.getCameraInfo(cameraId, info);
				int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
				int degrees = 0;
				switch (rotation) {
				case Surface.ROTATION_0:
					degrees = 0;
					break;
				case Surface.ROTATION_90:
					degrees = 90;
					break;
				case Surface.ROTATION_180:
					degrees = 180;
					break;
				case Surface.ROTATION_270:
					degrees = 270;
					break;
				}
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					degrees = (info.orientation + degrees) % 360;
					degrees = (360 - degrees) % 360; // compensate the mirror
				} else { // back-facing
					degrees = (info.orientation - degrees + 360) % 360;
				}
				camera.setDisplayOrientation(degrees);
			}
		}
	}

	/**
	 * setOneShotPreviewCallback delivers at most one frame per call, so a further frame needs
	 * another call.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewCallback != null) {
			previewCallback.setHandler(handler, message);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * Any RuntimeException thrown by autoFocus is ignored.
	 */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && autoFocusCallback != null) {
			autoFocusCallback.setHandler(handler, message);
			try {
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException ignored) {
			}
		}
	}

	public void cancelPreviewRequest() {
		if (camera != null && previewCallback != null) {
			previewCallback.setHandler(null, 0);
		}
	}

	public void cancelAutoFocus() {
		if (camera != null && autoFocusCallback != null) {
			autoFocusCallback.setHandler(null, 0);
		}
	}

	/**
	 * Posts message 10 to the decode thread's handler and waits up to 500 ms for the thread to
	 * end. It then removes messages 1 to 4 from handler.
	 */
	public void stopDecodeThread() {
		Message.obtain(decodeThread.getHandler(), 10).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException ignored) {
		}
		handler.removeMessages(2);
		handler.removeMessages(3);
		handler.removeMessages(1);
		handler.removeMessages(4);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		v.getId();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without the camera feature, a toast is shown and the activity finishes before any layout
		// is set.
		if (!this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Toast.makeText(this.getApplicationContext(), this.getString(R.string.toast_no_camera), Toast.LENGTH_LONG).show();
			super.finish();
		} else {
			setContentView(R.layout.activity_bar_scan);

			findViewById(R.id.btn_back).setOnClickListener(this);
			previewContainer = (ViewGroup) findViewById(R.id.rl_bar_scan_preview);

			scanLine = (ImageView) findViewById(R.id.iv_scan_line);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Callbacks are detached and the decode thread stopped before the camera is stopped and
		// released. Nulling camera lets the next onResume start a new CameraOpener.
		if (camera != null) {
			cancelAutoFocus();
			cancelPreviewRequest();
			stopDecodeThread();
			camera.stopPreview();
			camera.release();
			camera = null;
			previewContainer.removeAllViews();
		}
		scanLine.clearAnimation();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (camera == null) {
			Thread t = new Thread(new CameraOpener(this));
			t.start();
		}

		// The animation is built once and then reused on later resumes.
		if (scanLineAnimation == null) {
			final Class<?> c;
			int sbar = 0;
			// Reads the platform status bar height by reflection on the internal dimension class;
			// on any failure sbar stays 0.
			try {
				c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(obj).toString());
				sbar = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
			int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
			int scanHeight = getResources().getDisplayMetrics().heightPixels - sbar - titleHeight;
			int lineHeight = getResources().getDimensionPixelSize(R.dimen.scan_line_height);
			int rectHeight = getResources().getDimensionPixelSize(R.dimen.scan_bar_rect_height);

			int displayHeight = scanHeight;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				displayHeight = getResources().getDisplayMetrics().widthPixels - sbar;
			}
			// X stays at 1. The line travels down a rectHeight-tall band centred in displayHeight,
			// ending lineHeight early so it stays inside the band. Example: displayHeight 1000,
			// rectHeight 400 and lineHeight 10 give 300 to 690.
			scanLineAnimation = new TranslateAnimation(Animation.ABSOLUTE, 1F, Animation.ABSOLUTE, 1F, Animation.ABSOLUTE,
					displayHeight / 2 - rectHeight / 2, Animation.ABSOLUTE, displayHeight / 2 + rectHeight / 2 - lineHeight);
			scanLineAnimation.setDuration(3000);
			scanLineAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
			scanLineAnimation.setRepeatCount(Animation.INFINITE);
		}

		scanLine.startAnimation(scanLineAnimation);
	}
}
