package com.talbenex.xianmao.utils;

import com.talbenex.widget.DiskCache;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CommonRedirectActivity;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.login.LoginActivity;
import com.talbenex.xianmao.biz.login.RegisterActivity;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager;
import com.talbenex.xianmao.framework.analytics.AnalyticsManager2;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.belnevio.freeza.util.BitmapSaver;
import com.belnevio.freeza.util.CacheDirs;
import com.belnevio.freeza.util.ImageUtils;
import com.belnevio.freeza.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具集合类
 * 时间处理等
 */
public class CommonUtils {
    /**
     * 根据输入的时间，返回相对现在的显示文本
     * @param longTime
     * @return 类似“刚刚”、“11分钟前”、“今天08:30”、“昨天08:30”，更早则为完整日期
     */
    public static String formatRelativeTime(long longTime){
        // Compares the timestamp with the current clock in the default time zone; the elapsed
        // milliseconds and the current year, day of month and hour decide which text form is
        // returned.
        long in = longTime;
        long currentTime =  System.currentTimeMillis();
        long lagTime = currentTime - in;
        
        // One Calendar is read at the current time and then reset to the target time, so the
        // current fields must be copied out before the second setTimeInMillis.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTime);
        int currentYear = cal.get(Calendar.YEAR);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        
        cal.setTimeInMillis(in);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH)+1;
        // Month, day, hour and minute are zero-padded to two digits, so 3 becomes "03"; hourStr is
        // also parsed back to an int in the 48-hour test below.
        String monthStr = month >= 10? String.valueOf(month) : "0" + month;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String dayStr = day >= 10? String.valueOf(day) : "0" + day;
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String hourStr = hour >= 10? String.valueOf(hour) : "0" + hour;
        int minute = cal.get(Calendar.MINUTE);
        String minuteStr = minute >= 10? String.valueOf(minute) : "0" + minute;
        
        StringBuilder result = new StringBuilder();
        boolean lastYear = false;
        // Only a target in an earlier calendar year gets the year prefix, and that case returns
        // the full string at once without looking at the elapsed time.
        if (currentYear > year) {
            lastYear = true;
            result.append(year).append("年");
        }
        result.append(monthStr).append("月").append(dayStr);
        result.append("日 ").append(hourStr).append(":").append(minuteStr);
        
        // Worked example with now on the 15th at 10:00. A target on the 13th at 20:00 is 38 hours
        // back and 10 < 20, so it gets the full date. A target on the 14th at 08:00 is 26 hours
        // back, but 10 is not below 8 and the days differ, so it falls through to "昨天08:00". A
        // target on the 15th at 09:30 is 30 minutes back on the same day and gives "30分钟前". The
        // constants are 48 hours, 24 hours, one hour and one minute in milliseconds.
        if (lastYear) {
            return result.toString();
        } else if (lagTime >= 172800000l || (lagTime > 86400000 && currentHour < Integer.valueOf(hourStr))) {
            // 如果差距超过2天，或者相差超过1天，并且当前时间小于目标时间，那么就超过了24小时
            return result.toString();
        } else if (lagTime < 86400000 && currentDay == day) {
            // 如果当前时间和目标时间间隔 24小时以内，并且他们的“天”数相等 ，那么属于今天
            if (lagTime >= 3600000l) {
                String lagTimeStr = "今天" + hourStr + ":" + minuteStr;
                return lagTimeStr;
            } else if (lagTime >= 60000l) {
                // Whole minutes are truncated, so a target 119 seconds back shows "1分钟前".
                String lagTimeStr = "" + (lagTime/60000l)+"分钟前";
                return lagTimeStr;
            } else {
                // A future timestamp on the same day has a negative lag, fails both thresholds and
                // also lands here.
                return "刚刚";
            }
        } else {
            // 所有以上的可能都没有满足，那基本就是只昨天了
            String lagTimeStr = "昨天" + hourStr + ":" + minuteStr;
            // Reached when the lag is between 24 and 48 hours and the target hour is not later
            // than the current hour. Also reached when the lag is under 24 hours but the day of
            // month differs, such as 23:00 the previous evening.
            return lagTimeStr;
        }
    }
    
    /**
     * Returns true when a user session exists. Otherwise it starts the login screen and returns
     * false, so callers should stop the guarded action on false.
     */
    public static boolean requireLogin(Context context) {
        boolean isLogined = ApiManager.getInstance().getUserApi().isLoggedIn();
        if( !isLogined ) {
            LoginActivity.start(context);
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Same check as requireLogin, but starts login with startForResult so the calling Activity
     * gets the outcome in onActivityResult under requestCode.
     */
    public static boolean requireLoginForResult(Activity activity, int requestCode) {
        boolean isLogined = ApiManager.getInstance().getUserApi().isLoggedIn();
        if( !isLogined ) {
            LoginActivity.startForResult(activity, requestCode);
            return false;
        } else {
            return true;
        }
    }
    
    public static boolean isLoggedIn(Context context) {
        boolean isLogined = ApiManager.getInstance().getUserApi().isLoggedIn();
        return isLogined;
        
    }
    
    /**
     * Treats a non-empty phone in the session as bound. Without one, it shows a dialog and returns
     * false immediately without waiting for the user; OK opens registration in bind mode and
     * Cancel only closes the dialog.
     */
    public static boolean checkBoundPhone(final Context context, String message) {
        boolean hasBoundPhone = !TextUtils.isEmpty(SessionManager.getInstance().getPhone());
        if( !hasBoundPhone ) {
            
            // A null or empty message falls back to the default string resource.
            if( TextUtils.isEmpty(message) ) {
                message = context.getString(R.string.bind_phone_dialog_msg_1);
            }
            
            new AlertDialog.Builder(context)
                           .setTitle(context.getString(R.string.bind_phone_dialog_title))
                           .setMessage(message)
                           .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    RegisterActivity.start(context, RegisterActivity.RegisterMode.BIND);
                }
            }).setNegativeButton(context.getString(R.string.cancel), null).show();
            
        }
        return hasBoundPhone;
    }

    public static void startLogin(Context context){
        LoginActivity.start(context);
    }

    /**
     * Returns null instead of throwing when the pattern is invalid, because the formatter's
     * exception is swallowed; a new formatter is built on each call.
     */
    public static String formatDate(String format, long time){
        String result = null;

        try{
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            result = formatter.format(new Date(time));
        }catch(Exception ex){

        }


        return result;
    }

    public static Point getScreenSize(Context context) {

        final WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point screenSize = new Point();

        // Below API 13 the older Display getWidth/getHeight calls are used, since getSize only
        // exists from that level; both give the default display's size in pixels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            screenSize.x = display.getWidth();
            screenSize.y = display.getHeight();
        } else {
            display.getSize(screenSize);
        }
        return screenSize;

    }

    /***
     * 验证邮箱合法性
     * @param emailStr  需要验证的邮箱
     * @return true 合法 false 不合法
     */
    public static boolean isValidEmail(String emailStr) {
        boolean isVaild = false;
        try{
            String re="^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern p  = Pattern.compile(re);
            Matcher m = p.matcher(emailStr);
            return m.matches();
        }catch(Exception ex){

        }
        return isVaild;
    }

    public static boolean isValidPhone(String phone) {
        boolean isPhone = false;
        try {
            // Accepts exactly 11 digits starting with 13 plus any digit, 15 plus any digit except
            // 4, or 18 followed by 0 or 5–9. So "13812345678" passes and "15412345678" fails; a
            // null input returns false through the catch.
            String pattern = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(phone);
            return m.matches();
        }catch (Exception e){

        }

        return isPhone;
    }

    public static boolean isValidPostCode(String postCode){
        boolean isPostCode = false;
        try{
            // Only exactly five ASCII digits pass: "12345" is true, while "1234" and "123456" are
            // false.
            String re="^[0-9]{5}$";
            Pattern r = Pattern.compile(re);
            Matcher m = r.matcher(postCode);
            return m.matches();
        }catch(Exception ex){

        }

        return isPostCode;
    }

    public final static void openRedirect(Context context, RedirectVo redirect){
        // Null redirects and ones without a URI are ignored. Tracking runs before navigation, so
        // the event is recorded even when starting the activity throws, and that exception is
        // swallowed.
        if(redirect == null || TextUtils.isEmpty(redirect.getRedirect_uri())){
            return;
        }

        trackRedirect(redirect);

        try{
            CommonRedirectActivity.start(context, redirect.getRedirect_uri());
        }catch(Exception ex){}
    }

    public static void trackRedirect(RedirectVo redirect){
        if(redirect == null || TextUtils.isEmpty(redirect.getRedirect_uri())){
            return;
        }

        // Only a positive view code records an event: AnalyticsManager2 is reset first, then
        // AnalyticsManager records the code with the redirect's region and referring page codes.
        int viewcode = redirect.getViewCode();
        if(viewcode > 0){
            AnalyticsManager2.getInstance().resetEvent();
            AnalyticsManager.getInstance().recordEvent(viewcode, redirect.getRegionCode(), redirect.getReferPageCode(), null);
        }
    }

    public final static void openRedirectUri(Context context, String redirectUri){
        if(TextUtils.isEmpty(redirectUri)){
            return;
        }

        // Unlike openRedirect, this path starts navigation without recording any analytics event.
        try{
            CommonRedirectActivity.start(context, redirectUri);
        }catch(Exception ex){}
    }

    public static String formatCount(Context context, int count)
    {
        DecimalFormat formatter = new DecimalFormat("#.#");
        // Counts from 1000 up are divided by 1000 and shown with at most one decimal plus "K", so
        // 1530 becomes "1.5K" and 2000 becomes "2K"; smaller counts are printed unchanged.
        return (count >= 1000.0f) ? (formatter.format(count / 1000.0f ) + "K") : String.valueOf(count);
    }

    public static boolean isNetworkConnected(Context context)
    {
        // Reports a connection only when there is an active network whose state is CONNECTED; a
        // missing service or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            if ((netinfo != null) && (netinfo.getState() == NetworkInfo.State.CONNECTED)) {
                return true;
            }
        }
        return false;
    }

    /**
     * dp转px
     * 
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: at density
        // 2.75, 10 dp is 27.5 and becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     * 
     * @param context
     * @param pxValue
     * @return
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 28 px at density 2.75 is about 10.18 and becomes
        // 10.
        return (int) (pxValue / scale + 0.5f);
    }

    public static String getCdnImageUrl(Context context, String source) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.cdn_goods_size);
        // The dimension is raised to at least 200 pixels and used for both width and height, so
        // the resize request is square.
        size = size < 200 ? 200 : size;
        return buildResizedImageUrl(source, size, size);
    }
    
    public static String buildResizedImageUrl(String source, int width, int height) {
        // An empty source yields an empty string, and a zero width or height returns the source
        // untouched.
        if(TextUtils.isEmpty(source)){
            return "";
        }

        if (width == 0 || height == 0) {
            return source;
        }

        // Only URLs containing one of the two CDN host strings, and not the excluded static host,
        // get the resize query appended; other URLs come back unchanged.
        if(!source.contains("static99.luxmarket.example") && (source.contains("cdn-luxmarket.example") || source.contains("luxmarket.example"))){
            // Width is capped at 1080 while keeping the aspect ratio. Multiplying before dividing
            // keeps integer precision, so 2160 by 1440 becomes 1080 by 720.
            if(width > 1080){
                height = 1080 * height / width;
                width = 1080;
            }
            source = source + "?imageView2/1/w/" + width + "/h/" + height;
        }
        return source;
    }

    public static String getShopCartStatusText(Context context, int status) {
        String text = null;
        // Status 1 maps to an empty string, and any value outside 0 to 3 maps to the generic
        // unavailable text.
        switch (status) {
            case 0:
                text = context.getResources().getString(R.string.shop_cart_status_down);
                break;

            case 1:
                text = "";
                break;

            case 2:
                text = context.getResources().getString(R.string.shop_cart_status_locked);
                break;

            case 3:
                text = context.getResources().getString(R.string.shop_cart_status_sold);
                break;

            default:
                text = context.getResources().getString(R.string.shop_cart_status_not_available);
                break;
        }
        return text;
    }

    public static void setShopCartStatus(Context context, TextView textView, int status) {
        if (context == null || textView == null) {
            return;
        }

        // Status 1 hides the label entirely; the other statuses show it with the same texts as
        // getShopCartStatusText.
        if(status == 1){
            textView.setVisibility(View.GONE);
        }else{
            textView.setVisibility(View.VISIBLE);
            String text = null;
            
            switch (status) {
                case 0:
                    text = context.getResources().getString(R.string.shop_cart_status_down);
                    break;

                case 2:
                    text = context.getResources().getString(R.string.shop_cart_status_locked);
                    break;

                case 3:
                    text = context.getResources().getString(R.string.shop_cart_status_sold);
                    break;

                default:
                    text = context.getResources().getString(R.string.shop_cart_status_not_available);
                    break;
            }

            textView.setText(text);
        }
    }
    
    public static void setGoodsLikeStatus(Context context, RelativeLayout ll_like_status_bg, int status) {
        if (context == null || ll_like_status_bg == null) {
            return;
        }
        
        // The text goes into the child with id goods_like_status, while visibility is toggled on
        // the container; a container without that child is left unchanged.
        TextView textView = (TextView)ll_like_status_bg.findViewById(R.id.goods_like_status);
        
        if( textView == null ) {
            return;
        }

        if(status == 1){
            ll_like_status_bg.setVisibility(View.GONE);
        }else{
            ll_like_status_bg.setVisibility(View.VISIBLE);
            String text = null;
            
            switch (status) {
                case 0:
                    text = context.getResources().getString(R.string.shop_cart_status_down);
                    break;

                case 2:
                    text = context.getResources().getString(R.string.shop_cart_status_locked);
                    break;

                case 3:
                    text = context.getResources().getString(R.string.shop_cart_status_sold);
                    break;

                default:
                    text = context.getResources().getString(R.string.shop_cart_status_not_available);
                    break;
            }

            textView.setText(text);
        }
    }

    public static PictureVo saveCompressedPicture(Context context, String picturePath, int reqWidth, int reqHeight){
        // Orientation is read from the file before decoding, and the sampled bitmap is then
        // rotated to match it. A null from decoding or rotating ends the method with null.
        int orientation = ImageUtils.readOrientation(context, picturePath, null);
        Bitmap rawBitmap = ImageUtils.decodeSampledBox(picturePath, reqWidth, reqHeight);
        if(rawBitmap == null){
            return null;
        }

        Bitmap rotated = ImageUtils.rotateBitmap(rawBitmap, orientation);

        if(rotated == null){
            return null;
        }

        PictureVo vo = null;

        // A random UUID name keeps saved files from overwriting one another in the image cache
        // directory.
        String picName = UUID.randomUUID().toString() + ".jpg";
        String bucketDir = CacheDirs.getImageCacheDir(context);
        // Quality is computed from the unrotated bitmap. The rotated bitmap is recycled whether or
        // not saving succeeds, so the result keeps only its size and the saved file path, or is
        // null on failure.
        if(BitmapSaver.save(bucketDir, picName, rotated, ImageUtils.computeQuality(context, rawBitmap))){
            vo = new PictureVo();
            vo.setWidth(rotated.getWidth());
            vo.setHeight(rotated.getHeight());
            vo.setPic_url(bucketDir + File.separator + picName);
            rotated.recycle();
        }else{
            rotated.recycle();
        }

        return vo;
    }

    public static PictureVo saveCompressedUriPicture(Context context, Uri uri, int reqWidth, int reqHeight){
        if(uri == null){
            return null;
        }

        // A file: Uri is read straight from its path; any other scheme is first copied into the
        // cache and the copy's path is used.
        String tempPicPath = uri.getPath();
        if(!ContentResolver.SCHEME_FILE.equals(uri.getScheme())){
            tempPicPath = ImageUtils.copyUriToCache(context, uri);
        }

        return saveCompressedPicture(context, tempPicPath, reqWidth, reqHeight);
    }

    
    public static PictureVo replaceCompressedUriPicture(Context context, Uri uri, int reqWidth, int reqHeight) {
        if (uri == null) {
            return null;
        }

        // Follows the same steps as saveCompressedUriPicture, but crops the result to a square and
        // removes the decoded file afterwards.
        String tempPicPath = uri.getPath();
        if (!ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            tempPicPath = ImageUtils.copyUriToCache(context, uri);
        }
        int orientation = ImageUtils.readOrientation(context, tempPicPath, null);
        Bitmap rawBitmap = ImageUtils.decodeSampledBox(tempPicPath, reqWidth, reqHeight);
        // The file at tempPicPath is deleted once decoding has been tried, whether or not it
        // worked. For a file: Uri that is the Uri's own path; for other schemes it is the cached
        // copy.
        File oldTempFile = new File(tempPicPath);
        if (oldTempFile.exists()) {
            oldTempFile.delete();
        }
        if (rawBitmap == null) {
            return null;
        }

        // cropSquare receives the orientation, so cropping and rotation both happen in that one
        // call.
        Bitmap rotated = ImageUtils.cropSquare(rawBitmap, orientation);
        if (rotated == null) {
            return null;
        }

        PictureVo vo = null;

        String picName = UUID.randomUUID().toString() + ".jpg";
        String bucketDir = CacheDirs.getImageCacheDir(context);
        if (BitmapSaver.save(bucketDir, picName, rotated, ImageUtils.computeQuality(context, rawBitmap))) {
            vo = new PictureVo();
            vo.setWidth(rotated.getWidth());
            vo.setHeight(rotated.getHeight());
            vo.setPic_url(bucketDir + File.separator + picName);
            rotated.recycle();
        } else {
            rotated.recycle();
        }

        return vo;
    }
    
    public static PictureVo saveCompressedBytes(Context context, byte[] data, int maxPixels){
        FileOutputStream fos = null;
        byte[] mTempBuffer = new byte[32 * 1024];
        // The sample size is maxPixels divided by 1280×720 (921600), and at least 1: a maxPixels
        // of 1843200 gives 2, which halves each dimension while decoding.
        int num = maxPixels / (1280 * 720);
        if (num == 0) {
            num = 1;
        }
        // Decoding uses RGB_565, no dithering and a 32 KB scratch buffer to keep the decoded
        // bitmap small.
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = num;
        decodeOptions.inDither = false;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;

        decodeOptions.inTempStorage = mTempBuffer;

        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                decodeOptions);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int offsetX = 0;
        int offsetY = 0;
        int degree = 0;
        // The longer side is trimmed equally at both ends to a centred square, and landscape input
        // is also turned 90 degrees. For 1600 by 1200, offsetX is 200 and the 1200 by 1200 crop is
        // rotated; for 1200 by 1600, offsetY is 200 and there is no rotation.
        if (width > height){
            offsetX = Math.abs(width - height) / 2;
            width -= 2 * offsetX;
            degree = 90;
        }else{
            offsetY = Math.abs(width - height) / 2;
            height -= 2 * offsetY;
        }
        Matrix matrix = new Matrix();
        if (degree != 0){
            matrix.postRotate(degree);
        }
        // createBitmap applies the crop and the optional rotation in one step, with filtering
        // enabled.
        Bitmap newImage = Bitmap.createBitmap(bitmap,offsetX, offsetY, width, height, matrix, true);
        int quality = 90;

        try {
            // 尝试压缩保存
            File saveFile = CacheDirs.createImageCacheFile(context);
            // If no cache file can be created, the method returns null before any stream is
            // opened.
            if(saveFile == null ){
                return null;
            }

            fos = new FileOutputStream(saveFile);
            if (newImage != null) {
                // Written as JPEG at quality 90; the bitmap is recycled only after its width and
                // height are copied into the result.
                newImage.compress(Bitmap.CompressFormat.JPEG, quality, fos);

                PictureVo vo = new PictureVo();
                vo.setWidth(newImage.getWidth());
                vo.setHeight(newImage.getHeight());
                vo.setPic_url(saveFile.getAbsolutePath());

                newImage.recycle();

                return vo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally on every path, including the early return and any
            // exception, and errors while closing are ignored.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {

            }
        }

        return null;
    }

    public static int getStatusBarHeight(Context context) 
    {
        int result = 0;
        try {
            // Reads the platform's internal status_bar_height dimension through reflection and
            // resolves it to pixels; any failure is printed and the method returns 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static int getStatusBarHeightOrZero(Context context) 
    {
        // Below KitKat this returns 0 without looking up the dimension.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){
            return getStatusBarHeight(context);
        }else {
            return 0;
        }
    }
    
    private static boolean isXmlChar(char c){
        // Accepts the XML 1.0 character ranges, plus the NUL character.
        return (c == 0x0)
                || (c == 0x9)
                || (c == 0xA)
                || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD))
                || ((c >= 0x10000) && (c <= 0x10FFFF));
    }
    
    public static String removeInvalidChars(String text){
        // Works on UTF-16 code units, so each half of a surrogate pair (0xD800–0xDFFF) falls
        // outside the accepted ranges, and characters such as emoji are removed entirely. A null
        // text throws on the length call.
        int length = text.length();
        StringBuilder sb = new StringBuilder(length);

        for(int i = 0; i < length; i++){
            char ch = text.charAt(i);
            if(isXmlChar(ch)){
                sb.append(ch);
            }
        }

        return sb.toString();
    }
    
    /**
     * 检测SD卡是否可用(是否存在并且可读可写)
     * 
     * @return
     */
    public static boolean isExternalStorageMounted() {
        // True only when primary external storage reports MEDIA_MOUNTED, meaning readable and
        // writable; a read-only mount gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    public static void setCustomActionBarLayout(int resLayoutId, AppCompatActivity activity){
        ActionBar actionBar = activity.getSupportActionBar();
        // Does nothing when the activity has no support action bar; home and title are hidden so
        // that only the custom view shows.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowTitleEnabled(false);
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against a throwaway LinearLayout with attachToRoot false resolves the
            // layout's root attributes without attaching it; the view is then set to fill the
            // action bar.
            View v = inflater.inflate(
                    resLayoutId,
                    new LinearLayout(activity), false);
            actionBar.setCustomView(v, new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        }
    }
    
    public static void copyToClipboard(Context context, String text, boolean isShowToast){
        // Null or empty text is ignored, and no toast is shown in that case either.
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager cmb = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE); 
            cmb.setPrimaryClip(ClipData.newPlainText("luxmarket",
                    text));
            if(isShowToast) {
                ToastUtils.show(context, R.string.goods_detail_clip);
            }
        }
    }
    
    public static void copyTextToClipboard(Context context, String text){
        // Convenience form that always shows the confirmation toast.
        copyToClipboard(context, text, true);
    }
    
    public static boolean isServiceRunning (Context context,String serviceName) {
        boolean isRun = false ;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 60 running services the system returns are compared, by exact fully
        // qualified class name; a null or empty list gives false.
        List<ActivityManager.RunningServiceInfo> serList = am.getRunningServices(60);
        if(serList == null || serList.size() == 0){
            return isRun;
        }
        for (int i = 0; i < serList.size();i++) {
            if(serList.get(i).service.getClassName().equals(serviceName)){
                isRun = true;
                break;
            }
        }
        return isRun ;
             
  }

    /**
     * 拨打电话
     * @param context
     * @param inPhone
     */
    public static void dialPhone(Context context, String inPhone){

        if(!TextUtils.isEmpty(inPhone)) {
            // ACTION_DIAL only opens the dialer with the number filled in and places no call;
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
            Intent phoneIntent = new Intent("android.intent.action.DIAL",
                    Uri.parse("tel:" + inPhone));
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(phoneIntent);
        }
    }
    
    public static String removeWhitespace(String source){
        if( !TextUtils.isEmpty(source) ){
            String dest = "";
            // Removes every run of whitespace, so "a b\tc" becomes "abc"; null or empty input
            // returns null rather than an empty string.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(source);
            dest = m.replaceAll("");
            return dest;
        }else {
            return null;
        }
    }

    public static String cleanText(String text){
        String result = null;

        if(TextUtils.isEmpty(text)){
            return null;
        }
        // Invalid characters are stripped before whitespace. If that first step leaves nothing,
        // removeWhitespace turns the empty string into null, so callers must handle null even for
        // non-empty input.
        result = removeInvalidChars(text);

        result = removeWhitespace(result);

        return result;
    }
    
    public static void saveCache(String key, Serializable data, int expiredSec) {
        // Both cache helpers go through the DiskCache bound to the application instance, so they
        // need no caller context. Stored data must be Serializable, and loadCache returns a plain
        // Object for the caller to cast.
        DiskCache.get(AdApplication.getInstance()).put(key, data, expiredSec);
    }

    public static Object loadCache(String key) {
        return DiskCache.get(AdApplication.getInstance()).getAsObject(key);
    }

    public static String formatRelativeDate(long longTime){
        // Uses the same branch tests as formatRelativeTime but only at day precision. A same-day
        // target within 24 hours gives "今天", the fallback gives "昨天", and the other cases give the
        // zero-padded day, then the zero-padded month, then "月".
        long in = longTime;
        long currentTime =  System.currentTimeMillis();
        long lagTime = currentTime - in;
        
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(currentTime);
        int currentYear = cal.get(Calendar.YEAR);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        
        cal.setTimeInMillis(in);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH)+1;
        String monthStr = month >= 10? String.valueOf(month) : "0" + month;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String dayStr = day >= 10? String.valueOf(day) : "0" + day;
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        
        StringBuilder result = new StringBuilder();
        boolean lastYear = false;
        if (currentYear > year) {
            lastYear = true;
        }
        // The year is never added here; lastYear only forces the date form.
        result.append(dayStr).append(monthStr).append("月");
        
        if (lastYear) {
            return result.toString();
        } else if (lagTime >= 172800000l || (lagTime > 86400000 && currentHour < hour)) {
            // 如果差距超过2天，或者相差超过1天，并且当前时间小于目标时间，那么就超过了24小时
            return result.toString();
        } else if (lagTime < 86400000 && currentDay == day) {
            // 如果当前时间和目标时间间隔 24小时以内，并且他们的“天”数相等 ，那么属于今天
            return "今天";
        } else {
            // 所有以上的可能都没有满足，那基本就是只昨天了
            return "昨天";
        }
    }

    public static Fragment getRootFragment(Fragment fragment){
        // Walks getParentFragment until it returns null; a null argument is returned as null
        // because the loop never runs.
        Fragment rootFragment = fragment;

        while(fragment != null && rootFragment.getParentFragment() != null){
            rootFragment = rootFragment.getParentFragment();
        }

        return rootFragment;
    }

    public static boolean isFragmentUnavailable(Fragment fragment){
        // Reports a fragment as unavailable when it is null, has no activity, has an activity that
        // is finishing, or is detached. Callers can use it to skip UI work after asynchronous
        // callbacks.
        if(fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()
                || fragment.isDetached()){
            return true;
        }

        return false;
    }

    public static void openMailInfo(Context context, String mailType, String mailSn) {
        // mailType and mailSn are concatenated without encoding, so they must already be valid
        // query values; the page opens in the app's web view activity.
        String url = "http://activity.luxportal.example/tools/mailinfo?mail_type=" + mailType + "&mail_sn=" + mailSn;
        CommonWebViewActivity.start(context, url);
    }

    public static String formatDateOffset(long timestamp, int daysOffset){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timestamp);

        GregorianCalendar gcalendar = new GregorianCalendar();
        gcalendar.setTime(date);
        int year = gcalendar.get(Calendar.YEAR);
        int month = gcalendar.get(Calendar.MONTH);
        // Adding the offset straight to the day field relies on the calendar's default lenient
        // mode. Day 30 of a 30-day month plus 3 rolls into the 3rd of the next month, and negative
        // offsets roll back across month and year boundaries.
        int day = gcalendar.get(Calendar.DAY_OF_MONTH) + daysOffset;

        gcalendar.set(Calendar.YEAR, year);
        gcalendar.set(Calendar.MONTH, month);
        gcalendar.set(Calendar.DAY_OF_MONTH, day);

        Date newDate = new Date(gcalendar.getTimeInMillis());

        return sdf.format(newDate);
    }

    /**
     * 获取当前时间并转换成给定时间格式
     * @param format
     * @return
     */
    public static String formatNow(String format){
        Date date = new Date();
        // An invalid pattern throws here, unlike formatDate, which returns null.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * 比较两个日期：第一个较大返回1，较小返回2，相等或解析失败返回0
     * @param date
     * @param date2
     * @return
     */
    public static int compareDates(String date,String date2){
        int state=0;//日期格式都为yyyy-MM-dd
        // Both strings are parsed as yyyy-MM-dd. A ParseException leaves state at 0, so bad input
        // looks the same as equal dates.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1=sdf.parse(date);
            Date date_2=sdf.parse(date2);

            if(date1.getTime()>date_2.getTime()){
                state=1;
            }else if(date1.getTime()<date_2.getTime()){
                state=2;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return state;
    }

    /***
     * 计算两个时间戳之间的时长并格式化显示
     * @param starttime
     * @param endtime
     * @return
     */
    public static String formatDuration(long starttime, long endtime){
        // A zero start or end returns an empty string; otherwise the difference is truncated to
        // whole seconds.
        if( starttime == 0 || endtime == 0 ){
            return "";
        }
        long diff = 1000;//时间差
        diff = (endtime-starttime)/diff;
        long year = 0l;
        long month = 0l;
        long day = 0l;
        long hour = 0;
        long minute = 0;
        long second = 0;
        // A year counts as 365 days and a month as 30 days, and each remainder feeds the next
        // unit. 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, giving "1天 1时1分1秒".
        year = diff / (365*24*60*60);
        diff = diff%(365*24*60*60);

        month = diff/(30*24*60*60);
        diff = diff%(30*24*60*60);
        day = diff/ (24*60*60);
        diff = diff%(24*60*60);
        hour =  diff/(60*60);
        diff = diff%(60*60);
        minute = diff/60;
        diff = diff%60;
        second = diff;

        String result = "";
        // The largest non-zero unit picks where the text starts, and every smaller unit follows
        // it, zeros included, so 3600 seconds gives "1时0分0秒".
        if( year != 0 ){
            result = year+"年"+month+"个月"+day+"天 "
                    +hour+"时"+minute+"分"+second+"秒";
        }else if (month != 0) {
            result = month+"个月"+day+"天 "
                    +hour+"时"+minute+"分"+second+"秒";
        }else if(day != 0){
            result = day+"天 "
                    +hour+"时"+minute+"分"+second+"秒";
        }else if( hour != 0 ){
            result = hour+"时"+minute+"分"+second+"秒";
        }else if( minute != 0 ){
            result = minute+"分"+second+"秒";
        }else{
            result = second+"秒";
        }
        return result;
    }

    /***
     * 将时间戳格式化为距今多久，超过一个月则显示日期
     * @param date
     * @return
     */
    public static String formatTimeAgo(long date){
        // Zero returns an empty string; the age is measured against the current clock in whole
        // seconds.
        if( date == 0 ){
            return "";
        }
        Date date1 = new Date();
        long diff = 1000;//时间差

        diff = (date1.getTime()-date)/1000;
        long year = 0l;
        long month = 0l;
        long day = 0l;
        long hour = 0;
        long minute = 0;
        long second = 0;
        year = diff / (365*24*60*60);
        diff = diff%(365*24*60*60);

        month = diff/(30*24*60*60);
        diff = diff%(30*24*60*60);
        day = diff/ (24*60*60);
        diff = diff%(24*60*60);
        hour =  diff/(60*60);
        diff = diff%(60*60);
        minute = diff/60;
        diff = diff%60;
        second = diff;

        String result = "";
        // Anything 30 days or older is shown as a yyyy-MM-dd date through formatDate. Otherwise
        // the largest non-zero unit is used, so 3 hours 20 minutes gives "3个小时前", and anything
        // under a minute shows "1分前".
        if( year != 0 ){
            result = formatDate("yyyy-MM-dd", date);
        }else if (month != 0) {
            result = formatDate("yyyy-MM-dd", date);
        }else if(day != 0){
            result = day+"天前";
        }else if( hour != 0 ){
            result = hour+"个小时前";
        }else if( minute != 0 ){
            result = minute+"分前";
        }else{
            result = "1分前";
        }
        return result;
    }

    /***
     * KITKAT 及以上给 view 设置状态栏高度的顶部边距，避免与状态栏重叠
     * @param context
     * @param view
     */
    public static void applyStatusBarTopMargin(Context context, View view, int topMargin){
        // Acts only from KitKat on, and only when the status bar height is positive. The view's
        // margins are then replaced by a top margin of that height and zero on the other sides,
        // overwriting existing side and bottom margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = getStatusBarHeight(context);
            if (statusBarHeight > 0) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp != null) {
                    // Layout params of a type not matched by these checks are left unchanged.
                    if (lp instanceof LinearLayout.LayoutParams) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lp;
                        layoutParams.setMargins(0, statusBarHeight, 0, 0);
                        view.setLayoutParams(layoutParams);
                    } else if (lp instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
                        layoutParams.setMargins(0, statusBarHeight, 0, 0);
                        view.setLayoutParams(layoutParams);
                    } else if (lp instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
                        layoutParams.setMargins(0, statusBarHeight, 0, 0);
                        view.setLayoutParams(layoutParams);
                    } else if (lp instanceof Toolbar.LayoutParams) {
                        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) lp;
                        layoutParams.setMargins(0, statusBarHeight, 0, 0);
                        view.setLayoutParams(layoutParams);
                    }else if( lp instanceof  CollapsingToolbarLayout.LayoutParams){
                        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) lp;
                        layoutParams.setMargins(0, statusBarHeight, 0, 0);
                        view.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom){

        // Views without layout params, or with params other than the three types checked, are left
        // unchanged.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lp;
                layoutParams.setMargins(left, top, right, bottom);
                view.setLayoutParams(layoutParams);
            } else if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
                layoutParams.setMargins(left, top, right, bottom);
                view.setLayoutParams(layoutParams);
            } else if (lp instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
                layoutParams.setMargins(left, top, right, bottom);
                view.setLayoutParams(layoutParams);
            }


        }
    }

    /**
     * 格式化价格 1.00形式
     * @param price
     * @return
     */
    public static String formatPrice(double price){
        // "#.00" always prints two decimals but no leading zero before the point, so 3 gives
        // "3.00" and 0.5 gives ".50".
        return new DecimalFormat("#.00").format(price);
    }

    /**
     * 比较两个时间戳是否是同一天
     * @param timestamp1
     * @param timestamp2
     * @return
     */
    public static boolean isSameDay(long timestamp1, long timestamp2){
        // Compares year, month and day of month in the default time zone, so two timestamps a
        // minute apart across local midnight count as different days.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(timestamp1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(timestamp2);

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) && cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE);
    }

    /**
     * 是否安装了微信客户端
     * @param context
     * @return
     */
    public static boolean isWeChatInstalled(Context context) {

        // Scans every installed package for an exact package-name match and returns on the first
        // hit; a null list gives false.
        List<PackageInfo> pInfos = context.getPackageManager().getInstalledPackages(
                0);

        if (null != pInfos) {
            for (int i = 0; i < pInfos.size(); i++) {
                String pn = pInfos.get(i).packageName;

                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 是否安装了 qq 客户端
     *
     * @param context
     * @return
     */
    public static boolean isQQInstalled(Context context) {

        // Same scan as the previous method, with a different package name.
        List<PackageInfo> pInfos = context.getPackageManager().getInstalledPackages(
                0);

        if (null != pInfos) {
            for (int i = 0; i < pInfos.size(); i++) {
                String pn = pInfos.get(i).packageName;

                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }

        return false;
    }
}
