/*
 * Hosts a JsBridgeWebView under a title bar and loads the "url" argument, or the fallback URL when
 * that is empty. setupTitleAndLoad runs from onCreateView, so setTitle, setShowBackButton,
 * setFallbackUrl and the cookie, share and cache flags take effect only if set before the view is
 * built. With cookies enabled, pageClient syncs session cookies at each page start, and a
 * Controller serves bridge calls such as picture selection, whose results come back through
 * onActivityResult as base64. With sharing enabled, each finished page sends its HTML to
 * HtmlOutputBridge, and the meta tags found there fill the share button. Back presses step through
 * web history first, and in harsh mode a confirm dialog is shown before leaving.
 */
package com.talbenex.xianmao.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseFragment;
import com.talbenex.xianmao.biz.common.ActivityHandler;
import com.talbenex.xianmao.biz.common.CommonRedirectActivity;
import com.talbenex.xianmao.biz.common.DeepLinkRouter;
import com.talbenex.xianmao.biz.common.jsbridge.ActionResult;
import com.talbenex.xianmao.biz.common.jsbridge.AsyncBridgeManager;
import com.talbenex.xianmao.biz.common.jsbridge.Controller;
import com.talbenex.xianmao.biz.common.jsbridge.JsBridgeWebView;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.model.GetUserInfoVo;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.belnevio.freeza.RequestManager;
import com.belnevio.freeza.task.BackgroundExecutor;
import com.belnevio.freeza.activity.ActivityCallback;
import com.belnevio.freeza.util.CacheDirs;
import com.belnevio.freeza.util.CookieHelper;
import com.belnevio.freeza.util.ImageUtils;
import com.belnevio.freeza.util.ToastUtils;
import com.belnevio.freeza.util.VersionUtils;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Webview container with a top title bar.
 */
@SuppressLint("NewApi")
public class CommonWebviewFragment extends AdBaseFragment implements
		ActivityCallback {
	/**
	 * Assigned in onCreateView; the public methods that may be called before that check it for
	 * null.
	 */
	protected JsBridgeWebView webView;

	/**
	 * These names are matched against meta tag names in parseShareMeta and read as query parameter
	 * names in handleUrl; SHARE_URL_KEY is used only as a query name and SHARE_LINK_KEY only as a
	 * meta name.
	 */
	public static final String SHARE_TITLE_KEY = "share_title";

	public static final String SHARE_CONTENT_KEY = "share_content";

	public static final String SHARE_IMAGE_KEY = "share_image";

	public static final String SHARE_URL_KEY = "share_url";
	
	public static final String SHARE_LINK_KEY = "share_link";

	private View titleLayout;

	private TextView titleView;

	private ImageView backButton;

	private TextView shareButton;

	private ProgressBar progressBar;

	/**
	 * The full-screen view the page asked for in onShowCustomView; while it is set, the web view
	 * is detached from its parent.
	 */
	private View customView;

	/**
	 * A non-null callback means a full-screen view is showing, and onShowCustomView then refuses
	 * another one.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;

	private String fallbackUrl;

	private String title;

	/**
	 * The share fields are written by parseShareMeta on the bridge thread and read on the main
	 * thread. Only shareLink is cleared at each page start; the others keep the last values found.
	 */
	private String shareTitle;

	private String shareContent;

	private String shareImage;

	/**
	 * Set to the finished page's URL, or to shareLink when the page declares one; handleUrl uses
	 * it when a share link has no share_url.
	 */
	private String shareUrl;

	private String shareLink;

	/**
	 * Gates cookie sync, the JS bridge Controller, picture results, user-info pushes and cookie
	 * clearing in onDestroy. This flag and shareEnabled survive instance state; cacheEnabled,
	 * title and showBackButton do not.
	 */
	private boolean cookieEnabled;

	private boolean shareEnabled;

	private boolean cacheEnabled;

	private Controller controller;

	/**
	 * Set only in onCreate, from the host activity's intent action.
	 */
	private boolean harshMode = false;

	private boolean showBackButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same two keys are read again in onActivityCreated, so either callback restores the
		// flags.
		if (savedInstanceState != null) {
			cookieEnabled = savedInstanceState.getBoolean("cookieEnable");
			shareEnabled = savedInstanceState.getBoolean("shareEnable");
		}
		// Subscribes the two onEvent methods below; onDestroy unregisters.
		EventBus.getDefault().register(this);
		Intent intent = getActivity().getIntent();
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)&&action.equals("harsh_mode_ACTION")) {
			harshMode=true;
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("cookieEnable", cookieEnabled);
			outState.putBoolean("shareEnable", shareEnabled);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			cookieEnabled = savedInstanceState.getBoolean("cookieEnable");
			shareEnabled = savedInstanceState.getBoolean("shareEnable");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the layout root's own layout params are not applied to a
		// container.
		View view = inflater.inflate(R.layout.common_webview_fragment, null);
		webView = (JsBridgeWebView) view.findViewById(R.id.common_webview);
		titleLayout = view
				.findViewById(R.id.common_webview_title_layout);
		titleView = (TextView) view.findViewById(R.id.common_webview_title);
		backButton = (ImageView) view.findViewById(R.id.back);
		// Closes the activity only when handleBackPress neither went back in history nor showed
		// the harsh-mode dialog.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!handleBackPress()) {
					getActivity().finish();
				}
			}
		});
		progressBar = (ProgressBar) view.findViewById(R.id.webview_progress);
		shareButton = (TextView) view.findViewById(R.id.common_webview_right);
		// Must stay after the view lookups, because it sets the title, back button and title bar
		// visibility before loading.
		setupTitleAndLoad();
		// in harsh mode the back button is shown as a close button
		if(harshMode){
			backButton.setImageResource(R.drawable.titbar_icon_close);
		}
		return view;
	}

	public void scrollToTop() {
		if (webView != null) {
			webView.scrollTo(0, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are ignored without a Controller, which exists only when cookieEnabled was set
		// before setupWebView. Code 10000 uses the Uri the Controller recorded; code 10001 takes
		// it from the returned Intent.
		if (cookieEnabled && controller != null && resultCode == Activity.RESULT_OK) {
			Uri uri = null;
			switch (requestCode) {
			case 10000:
				uri = controller.getPictureUrl();
				if (uri != null) {
					handleSelectedImage(uri);
				}
				break;
			case 10001:
				uri = data.getData();
				if (uri != null) {
					handleSelectedImage(uri);
				}
				break;
			}
		}
	}

	/**
	 * Compresses the image and base64-encodes it on a background thread, then posts to the main
	 * handler. That post either answers the page's "selectPicture" bridge call or, when
	 * compression, reading or encoding yields nothing, shows a toast.
	 */
	private void handleSelectedImage(final Uri uri) {
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				boolean success = false;
				int width = controller.getmWidth();
				int height = controller.getmHeight();
				// If either stored bound is 0, both are replaced, so 0 by 600 becomes 1280 by 720
				// for the compression.
				if (width == 0 || height == 0) {
					width = 1280;
					height = 720;
				}
				File file = ImageUtils.compressUri(getActivity(), uri, width,
						height);
				if (file != null) {
					byte[] bytes = CacheDirs.readBytes(file.getAbsolutePath());
					if (bytes != null) {
						final String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
						if (!TextUtils.isEmpty(base64)) {
							success = true;
							RequestManager.getInstance().getHandler()
									.post(new Runnable() {
										@Override
										public void run() {
											AsyncBridgeManager.getInstance()
													.post("selectPicture", new ActionResult(base64));
										}
									});
						}
					}
				}
				if (!success) {
					RequestManager.getInstance().getHandler()
							.post(new Runnable() {
								@Override
								public void run() {
									ToastUtils.show(getActivity(), "图片解析失败，请重试...");
								}
							});
				}
			}
		});
	}

	/**
	 * The URL goes into the "url" argument that setupTitleAndLoad reads; setters for the other
	 * options still have to be called before the view is created.
	 */
	public static CommonWebviewFragment newInstance(String url) {
		CommonWebviewFragment f = new CommonWebviewFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A hidden fragment keeps its web view paused; onHiddenChanged resumes it when the
		// fragment is shown.
		if (!isHidden() && webView != null) {
			webView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onDestroy() {
		// Any failure while releasing is swallowed, so cookie clearing and EventBus unregistration
		// still run.
		try {
			if (webView != null) {
				webView.stopLoading();
				webView.releaseWebViewResouce(new Handler());
			}
		} catch (Throwable ignored) {
		}
		if (cookieEnabled && getActivity() != null) {
			CookieHelper.clearCookies(getActivity());
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			webView.onPause();
		} else {
			webView.onResume();
		}
	}

	@Override
	public void onEvent(RegisterVo event) {
		if (cookieEnabled) {
			String token = event.getToken();
			UserInfoVo userInfo = event.getUser();
			if (!TextUtils.isEmpty(token) && userInfo != null) {
				GetUserInfoVo userInfoVo = new GetUserInfoVo();
				userInfoVo.setAvatar(userInfo.getAvatar_url());
				userInfoVo.setToken(token);
				userInfoVo.setUser_id(userInfo.getUser_id());
				userInfoVo.setUser_name(userInfo.getUsername());
				Gson gson = new Gson();
				AsyncBridgeManager.getInstance().post("getUserInfo", new ActionResult(gson.toJson(userInfoVo)));
			}
		}
	}
	
	/**
	 * Finishes the host activity for every EventPayFinish posted, including the one from this
	 * fragment's own exit dialog.
	 */
	public void onEvent(EventPayFinish event) {
		getActivity().finish();
	}

	/**
	 * Uses the "url" argument first and fallbackUrl second. The title bar stays visible if either
	 * a back button or a title is set: an empty title with showBackButton false hides it entirely.
	 */
	public void setupTitleAndLoad() {
		Bundle arguments = getArguments();
		String loadUrl = "";
		if (arguments != null) {
			loadUrl = arguments.getString("url");
		}
		if (TextUtils.isEmpty(loadUrl)) {
			loadUrl = fallbackUrl;
		}
		// With neither URL available, the host activity is finished and nothing is loaded.
		if (TextUtils.isEmpty(loadUrl)) {
			getActivity().finish();
		} else {
			if (!TextUtils.isEmpty(title)) {
				titleView.setText(title);
			}
			if (showBackButton) {
				backButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.GONE);
			}
			if (showBackButton || !TextUtils.isEmpty(title)) {
				titleLayout.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.GONE);
			}
			// Any exception thrown while configuring or loading is swallowed, which leaves the web
			// view blank.
			try{
				setupWebView(loadUrl);
			}catch(Exception e){
			}
		}
	}

	public void setFallbackUrl(String fallbackUrl) {
		this.fallbackUrl = fallbackUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShowBackButton(boolean showBackButton) {
		this.showBackButton = showBackButton;
	}

	public void setCookieEnabled(boolean cookieEnabled) {
		this.cookieEnabled = cookieEnabled;
	}

	public void setShareEnabled(boolean shareEnabled) {
		this.shareEnabled = shareEnabled;
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	public void reload() {
		if (webView != null) {
			webView.reload();
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void setupWebView(final String url) {
		// pageClient routes every navigation through handleUrl and drives the progress bar and
		// share button.
		this.webView.setWebViewClient(pageClient);
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.setVerticalScrollBarEnabled(false);
		this.webView.setWebChromeClient(new CustomWebChromeClient());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Removes a JavaScript interface that some older platform WebViews register by
			// default.
			this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		WebSettings setting = this.webView.getSettings();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				JsBridgeWebView.setWebContentsDebuggingEnabled(false);
			}

		}
		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);
		setting.setAppCacheEnabled(true);
		setting.setAllowFileAccess(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes, which is 8 MiB.
		setting.setAppCacheMaxSize((long) 8*1024*1024);
		// With caching off, every load goes to the network.
		if (cacheEnabled) {
			setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		setting.setAppCachePath(getActivity().getDir("cache", Context.MODE_PRIVATE)
				.getPath());
		setting.setJavaScriptEnabled(true);
		setting.setAllowFileAccess(true);
		setting.setUseWideViewPort(true);
		setting.setDefaultTextEncodingName("utf-8");
		setting.setLoadWithOverviewMode(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
				JsBridgeWebView.setWebContentsDebuggingEnabled(false);
			}
		}
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setBuiltInZoomControls(false);
		setting.setSupportZoom(false);

		// The "HTMLOUT" name must match the javascript: call made in onPageFinished; without
		// sharing, that object is not registered.
		if (shareEnabled) {
			webView.addJavascriptInterface(new HtmlOutputBridge(), "HTMLOUT");
		}
		// Creates the Controller that onActivityResult later asks for the picture Uri and target
		// size.
		if (cookieEnabled) {
			webView.setEnableJsBridge(true);
			controller = new Controller(getActivity(), webView);
			webView.setDefaultController(controller);
		}
		// Looked up by reflection because not every WebSettings class has this method; if it is
		// missing or the call fails, the setting is left unchanged.
		Method method = null;
		try {
			method = WebSettings.class.getMethod("setHardwareAccelSkiaEnabled",Boolean.TYPE);
		} catch (NoSuchMethodException ignored) {
		}
		if (method != null) {
			try {
				method.invoke(setting, true);
			} catch (IllegalAccessException ignored) {
			} catch (InvocationTargetException ignored) {
			}
		}
		// Downloads are handed to another app. Audio and video URLs get an intent that carries
		// their MIME type; all other URLs get a plain VIEW intent. If no activity resolves the
		// intent, the download is dropped without a message.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				if ((mimetype.startsWith("video")) || (mimetype.startsWith("audio"))) {
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setDataAndType(Uri.parse(url), mimetype);
					try {
						if (canHandleIntent(getActivity(), intent)) {
							startActivity(intent);
						}
					} catch (ActivityNotFoundException localActivityNotFoundException) {
						localActivityNotFoundException.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					try {
						if (canHandleIntent(getActivity(), intent)) {
							startActivity(intent);
						}
					} catch (ActivityNotFoundException localActivityNotFoundException1) {
						localActivityNotFoundException1.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Loaded last, after all clients, settings and bridges are in place for the first page.
		this.webView.loadUrl(url);
	}


	/**
	 * processHTML is called from the page's JavaScript off the UI thread. It therefore parses
	 * there and posts only the view and field updates to the main handler.
	 */
	class HtmlOutputBridge {
		@JavascriptInterface
		public void processHTML(final String html) {
			parseShareMeta(html);
			//is the shareTitle key in the html
			RequestManager.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					// Applies a share_link found on this page, since the bridge call finishes
					// after onPageFinished has already set shareUrl.
					if (!TextUtils.isEmpty(shareLink)) {
						shareUrl = shareLink;
					}
					if (!TextUtils.isEmpty(shareTitle)) {
						// The share button appears only for pages whose meta tags include
						// share_title.
						shareButton.setVisibility(View.VISIBLE);
					}
				}
			});
		}

	}

	/**
	 * The page's own title replaces any title passed to setTitle once it arrives.
	 */
	class CustomWebChromeClient extends WebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			titleView.setText(title);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// A second full-screen request while one is showing is declined at once through its
			// own callback.
			if (customViewCallback != null) {
				callback.onCustomViewHidden();
			} else {
				// Swaps the web view out of its parent for the full-screen view and hides the
				// title bar.
				ViewGroup rootFrame = (ViewGroup) webView.getParent();
				rootFrame.removeView(webView);
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				view.setBackgroundColor(Color.BLACK);
				rootFrame.addView(view);
				customView = view;
				customViewCallback = callback;
				titleLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void onHideCustomView() {
			if (customView != null) {
				if (customViewCallback != null) {
					customViewCallback.onCustomViewHidden();
					customViewCallback = null;
				}
				ViewGroup rootFrame = (ViewGroup) customView.getParent();
				rootFrame.removeView(customView);
				// Reinserts the web view as the parent's second child, at index 1, where the
				// layout expects it.
				rootFrame.addView(webView, 1);
				customView = null;
				titleLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// WebView reports progress from 0 to 100.
			progressBar.setProgress(newProgress);
		}
	}

	/**
	 * Scans every meta tag; if a name appears twice, the later tag wins. The fields for names that
	 * are absent keep their previous values.
	 */
	public String parseShareMeta(String html) {
		String fullTitle = "";
		Document document = Jsoup.parse(html);
		List<Element> elements = document.getElementsByTag("meta");
		for (Element element : elements) {
			String type = element.attr("name");
			if (type != null) {
				if (type.equals(SHARE_TITLE_KEY)) {
					shareTitle = element.attr("content").toString();
				}
				if (type.equals(SHARE_CONTENT_KEY)) {
					shareContent = element.attr("content").toString();
				}
				if (type.equals(SHARE_IMAGE_KEY)) {
					shareImage = element.attr("content").toString();
				}
				if (type.equals(SHARE_LINK_KEY)) {
					shareLink=element.attr("content").toString();
				}
			}
		}
		return fullTitle;
	}

	private WebViewClient pageClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The share button and shareLink are reset at each page start so a new page does not
			// show the last page's share state.
			progressBar.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.GONE);
			shareLink = null;
			// Sends the session token, when one exists, plus "Android" followed by the version
			// name (for example "Android3.2") as cookies for this URL.
			if (cookieEnabled) {
				Map<String, String> extraParams = new HashMap<String, String>();
				String token = SessionManager.getInstance().getToken();
				if (!TextUtils.isEmpty(token)) {
					extraParams.put("token", token);
				}
				extraParams.put("appversion","Android"+ VersionUtils.getVersionName(getActivity()));
				CookieHelper.syncCookies(getActivity(), url, extraParams);
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The page can finish after the fragment has been detached; the views and activity are
			// not touched then.
			if (CommonUtils.isFragmentUnavailable(CommonWebviewFragment.this)) {
				return;
			}
			progressBar.setVisibility(View.GONE);
			if (shareEnabled) {
				// Sends the whole document, wrapped in html tags, to HtmlOutputBridge. The call
				// completes asynchronously, so the shareLink check below sees only a value that
				// was already set.
				webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+"
						+ "document.getElementsByTagName('html')[0].innerHTML+'</html>');");
				shareUrl=url;
				//应对优先分享出去转链的内容如果有返回meta share_link则分享出去的是Link所指代的URL
				if(!TextUtils.isEmpty(shareLink)){
					shareUrl=shareLink;
				}
				shareButton.setText(getActivity().getString(R.string.share));
				shareButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShareHelper.createBuilder(getActivity())
								.setTitle(shareTitle)
								.setDescription(shareContent)
								.setThumbUrl(shareImage)
								.setSourceId(4)
								.setUrl(url)
								.setUrl(shareUrl).show();
					}
				});
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return handleUrl(view, url);
		}

	};

	public void loadUrl(String url) {
		if (webView != null) {
			webView.loadUrl(url);
		}
	}

	/**
	 * True when at least one activity can resolve the intent.
	 */
	private boolean canHandleIntent(Context mContext, Intent paramIntent) {
		if (mContext.getPackageManager().queryIntentActivities(paramIntent, 0)
				.size() > 0)
			return true;
		return false;
	}

	public boolean goBackInWebView() {
		boolean result = false;
		if (webView.canGoBack()) {
			webView.goBack();
			result = true;
		}
		return result;
	}

	/**
	 * URLs in the app's own scheme with host "app" and a path starting with "/share" open the
	 * share sheet. Other URLs in that scheme go out as VIEW intents. http and https URLs that
	 * isRedirectableUrl accepts open in CommonRedirectActivity. Anything else, or any exception,
	 * returns false and the WebView loads the URL.
	 */
	protected boolean handleUrl(WebView view, String url) {
		boolean active = false;
		try {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			if (!TextUtils.isEmpty(scheme)) {
				if ("talbenex".equals(scheme)) {
					final String host = uri.getHost();
					final String path = uri.getPath();
					if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(path) && host.equals("app") && path.startsWith("/share")) {
						String title = uri.getQueryParameter(SHARE_TITLE_KEY);
						String content = uri.getQueryParameter(SHARE_CONTENT_KEY);
						String img = uri.getQueryParameter(SHARE_IMAGE_KEY);
						if (!TextUtils.isEmpty(img)) {
							// The image and share_url values are URL-decoded once more after
							// getQueryParameter's own decoding. When share_url is missing, the
							// current shareUrl is used.
							img = URLDecoder.decode(img, "utf-8");
						}
						String sh_url = uri.getQueryParameter(SHARE_URL_KEY);
						if (TextUtils.isEmpty(sh_url)) {
							sh_url = shareUrl;
						} else {
							sh_url = URLDecoder.decode(sh_url, "utf-8");
						}
						ShareHelper.createBuilder(getActivity()).setTitle(title).setDescription(content).setThumbUrl(img).setUrl(sh_url).show();
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(uri);
						startActivity(intent);
					}
					active = true;
				} else if (scheme.startsWith("http")) {
					if (isRedirectableUrl(uri)) {
						CommonRedirectActivity.start(getActivity(), url);
						active = true;
					}
				}
			}
		} catch (Exception e) {

		}
		return active;
	}

	/**
	 * Only the two hosts listed below qualify. The path loses its leading slash and is split on
	 * "/", so "/item/42" becomes ["item", "42"] for DeepLinkRouter. The URL is redirectable when a
	 * page comes back.
	 */
	private boolean isRedirectableUrl(Uri uri) {
		ActivityHandler page = null;
		String path = uri.getEncodedPath();
		String host = uri.getHost();
		if (!TextUtils.isEmpty(path) &&
				(host.equals("activity.marketplace.example") || host.equals("m.marketplace.example"))) {
			if (path.startsWith("/")) {
				path = path.substring(1);
			}
			String[] parts = path.split("/");
			// Paths of one character or less after stripping are skipped.
			if (parts != null && path.length() > 1) {
				page = DeepLinkRouter.createPageFromSegments(uri, null, parts);
			}
		}
		return page != null;
	}

	public AdWebView getWebView() {
		return webView;
	}

	/**
	 * Returns true when it went back in history or showed the exit dialog; false tells the caller
	 * to finish the activity.
	 */
	public boolean handleBackPress() {
		boolean handled = false;
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		}
		if(!handled){
			handled = showExitDialog();
		}
		return  handled;
	}

	// in harsh mode, asks for confirmation before leaving
	private boolean showExitDialog(){
		// Returns true as soon as the dialog is shown, before the user answers. Outside harsh mode
		// it returns false and shows nothing.
		boolean quit=false;
		if(harshMode){
			quit=true;
			// The dialog message comes from an extra on the host activity's intent.
			String summary=getActivity().getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_SUMMARY");
			AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
			builder.setMessage(summary);
			builder.setTitle(getString(R.string.release_exit_title));
			builder.setPositiveButton(getString(R.string.menu_sure), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming posts EventPayFinish with result 0 to other subscribers and
					// finishes the activity.
					EventPayFinish eventFinish=new EventPayFinish();
					eventFinish.setResult(0);
					EventBus.getDefault().post(eventFinish);
					getActivity().finish();
				}
			});
			builder.setNegativeButton(getString(R.string.menu_delete_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		}
		return quit;
	}
}
