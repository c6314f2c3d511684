/*
 * Default set of JavaScript-callable actions for a web page hosted in an Activity: user info,
 * picture selection, clipboard copy, native share, closing the page, opening another web page and
 * last known location. All seven are annotated as synchronous, take the raw String arguments from
 * the bridge, and return JSON content or null, which BaseController turns into an empty result.
 * Most of them first call registToken with their own name. If the reply string then comes back
 * empty, JsBridge can file the JavaScript callback under that key for a later
 * AsyncBridgeManager.post. Picture selection stores the requested size and the camera Uri here for
 * the host Activity to read back.
 */
package com.talbenex.xianmao.biz.common.jsbridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.webkit.WebView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.framework.model.GetUserInfoVo;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.ShareHelper;
import com.belnevio.freeza.util.PhotoPicker;
import com.belnevio.freeza.util.ToastUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共的方法在这里
 */
public class Controller extends BaseController {
    protected static final String TAG = Controller.class.getSimpleName();
    protected Activity mContext;
    protected WebView mWebView;
    protected Uri mPictureUri;
    /**
     * Set by selectPicture; each keeps its previous value (0 at first) when a request does not
     * supply both numbers.
     */
    protected int mWidth, mHeight;

    /**
     * Leaves mWebView null and does not change any JavaScript setting.
     */
    public Controller(Activity context) {
        mContext = context;
    }

    public Controller(Activity context, WebView webView) {
        mContext = context;
        mWebView = webView;
        setJavaScriptEnabled();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setJavaScriptEnabled() {
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }
    }

    protected ActionResult contentActionResult(String content) {
        return new ActionResult(content);
    }

    /**
     * Returns null on purpose, because BaseController.makeResult maps null to an empty-content
     * ActionResult.
     */
    protected ActionResult emptyActionResult() {
        return null;
    }

    @ActionAnnotation()
    public ActionResult getUserInfo(String... args) {
        // With a cached token, the action replies at once with JSON holding the token, plus
        // avatar, id and name when cached user info exists. Without a token, it records the
        // getUserInfo key, starts login and returns an empty result, so the reply must come
        // through a later post.
        String token = SessionManager.getInstance().getCachedToken();
        GetUserInfoVo requestVo;
        Gson gson;
        ActionResult actionResult;
        if (!TextUtils.isEmpty(token)) {
            UserInfoVo userInfoVo = SessionManager.getInstance().getCachedUserInfo();
            requestVo = new GetUserInfoVo();
            gson = new Gson();
            requestVo.setToken(token);
            if (userInfoVo != null) {
                requestVo.setAvatar(userInfoVo.getAvatar_url());
                requestVo.setUser_id(userInfoVo.getUser_id());
                requestVo.setUser_name(userInfoVo.getUsername());
            }
            actionResult = new ActionResult(gson.toJson(requestVo));
        } else {
            AsyncBridgeManager.getInstance().registToken("getUserInfo");
            //需要登录
            CommonUtils.startLogin(mContext);
            actionResult = emptyActionResult();
        }
        return actionResult;
    }

    @ActionAnnotation()
    public ActionResult selectPicture(String... args) {
        if (args != null && args.length > 0) {
            String data = args[0];
            if (!TextUtils.isEmpty(data)) {
                String[] sizes = data.split("&");
                if (sizes.length > 1) {
                    // Expects "width&height", for example "800&600" gives mWidth 800 and mHeight
                    // 600. Parts after the second are ignored, and a non-numeric part throws
                    // NumberFormatException, which BaseController turns into an error reply.
                    mWidth = Integer.valueOf(sizes[0]);
                    mHeight = Integer.valueOf(sizes[1]);
                }
            }
        }

        AsyncBridgeManager.getInstance()
            .registToken("selectPicture");
        // Returns before the user chooses anything, so the picture itself is never part of this
        // reply.
        showSelectDialog("选择图片");
        return emptyActionResult();
    }

    @ActionAnnotation()
    public ActionResult setCopyText(String... args) {
        AsyncBridgeManager.getInstance()
            .registToken("setCopyText");
        if (args != null && args.length > 0) {
            CommonUtils.copyToClipboard(mContext, args[0], false);
        }
        return emptyActionResult();
    }

    /**
     * args[0] 以逗号分隔的分享数据，至少四项
     */
    @ActionAnnotation()
    public ActionResult shareNative(String... args) {
        if (args == null || args.length == 0 || TextUtils.isEmpty(args[0])) {
            //分享失败
            ToastUtils.show(mContext, R.string.native_share_error);
            return emptyActionResult();
        } else {
            // Fields are title, description, thumbnail and page URL, in that order, for example
            // "T,D,thumb,page". Extra fields are ignored, and a comma inside a field shifts every
            // later field.
            String[] shareData = args[0].split(",");
            if (shareData == null || shareData.length < 4) {
                //分享失败
                ToastUtils.show(mContext, R.string.native_share_error);
                return emptyActionResult();
            } else {
                //分享出去
                ShareHelper.createBuilder(mContext)
                    .setTitle(shareData[0])
                    .setDescription(shareData[1])
                    .setSourceId(4)
                    .setThumbUrl(shareData[2])
                    .setThumbUrl(shareData[2])
                    .setUrl(shareData[3])
                    .show();
                return emptyActionResult();
            }
        }
    }

    @ActionAnnotation()
    public ActionResult finishWebSession(String... args) {
        AsyncBridgeManager.getInstance()
            .registToken("finishWebSession");
        // Finishes the hosting Activity right away; the empty result is still returned to the
        // bridge.
        mContext.finish();
        return emptyActionResult();
    }

    @ActionAnnotation()
    public ActionResult startWebInstance(String... args) {
        AsyncBridgeManager.getInstance()
            .registToken("startWebInstance");
        if (args != null && args.length > 0) {
            String url = args[0];
            CommonWebViewActivity.start(mContext, url);
        }
        return emptyActionResult();
    }

    /**
     * 获取当前位置
     *
     * @param args
     * @return
     */
    @ActionAnnotation()
    public ActionResult getSpot(String... args) {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        ActionResult result = null;
        // The permission dialog appears only when neither fine nor coarse location is granted, so
        // either one lets the lookup proceed.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            com.talbenex.widget.units.CommonUtils.showPermissionDialog(mContext, mContext.getString(R.string.permission_text_camera_storage));
            result = emptyActionResult();
        } else {
            // Reads only cached fixes, GPS first and then network, and requests no new location,
            // so a device without a recent fix gets an empty reply.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                // 没有可用的位置
                return emptyActionResult();
            }
            // The reply is JSON such as {"latitude":31.2,"longitude":121.5}; HashMap does not fix
            // the order of the two keys.
            Map<String, Double> spotMap = new HashMap<String, Double>(2);
            spotMap.put("latitude", location.getLatitude());
            spotMap.put("longitude", location.getLongitude());
            Gson gson = new Gson();
            result = new ActionResult(gson.toJson(spotMap));
        }
        return result;
    }

    protected void showSelectDialog(String title) {
        new AlertDialog.Builder(mContext)
            .setTitle(title)
            .setItems(R.array.pic_items, mPicListener)
            .create()
            .show();
    }

    /**
     * The item index follows R.array.pic_items. Item 0 takes a photo and keeps its Uri in
     * mPictureUri for getPictureUrl; item 1 calls pickPhoto and leaves mPictureUri unchanged.
     */
    protected DialogInterface.OnClickListener mPicListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
                mPictureUri = PhotoPicker.takePhoto(mContext);
            } else if (which == 1) {
                PhotoPicker.pickPhoto(mContext);
            }
        }
    };

    public Uri getPictureUrl() {
        return mPictureUri;
    }

    public int getmWidth() {
        return mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }
}
