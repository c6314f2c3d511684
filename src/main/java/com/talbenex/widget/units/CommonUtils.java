/*
 * Unrelated static helpers: relative time text, count and number formatting, dp, sp and px
 * conversion, checks on network, storage, services and foreground state, text cleanup, and
 * permission and phone-binding dialogs. They share no state. sanitize is the only one that chains
 * others, running removeInvalidChars before removePattern. The time helpers read the device clock
 * and default time zone on each call.
 */
package com.talbenex.widget.units;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.talbenex.config.SdkConfig;
import com.talbenex.widget.R;
import com.talbenex.xianmao.utils.SharedPrefs;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Builds a full date text from the timestamp's fields and returns it in three cases: the year
     * is earlier, at least two days have passed, or more than a day has passed and the current
     * hour is earlier than the timestamp's hour. Otherwise a short form is returned. For example,
     * with now at 10:00 on the 5th and the timestamp at 20:00 on the 3rd, the offset is 38 h, over
     * a day, and 10 < 20, so the full text is returned.
     */
    public static String formatRelativeTime(long timeStr) {

        long curTime = System.currentTimeMillis();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(curTime);
        int curYear = cal.get(Calendar.YEAR);
        int curDate = cal.get(Calendar.DATE);
        int curHour = cal.get(Calendar.HOUR_OF_DAY);

        long offset = curTime - timeStr;
        cal.setTimeInMillis(timeStr);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        String monthStr = month >= 10 ? String.valueOf(month) : "0" + month;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String dayStr = day >= 10 ? String.valueOf(day) : "0" + day;
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        String hourStr = hour >= 10 ? String.valueOf(hour) : "0" + hour;
        int minute = cal.get(Calendar.MINUTE);
        String minuteStr = minute >= 10 ? String.valueOf(minute) : "0" + minute;
        boolean shouldShowTime = false;//是否应该显示发布当天的具体时间信息
        StringBuilder builder = new StringBuilder();
        if (curYear > year) {
            builder.append(year)
                    .append("");
            shouldShowTime = true;
        }
        builder.append(monthStr).append("").append(dayStr);
        builder.append("").append(hourStr)
                .append(":").append(minuteStr);
        if (shouldShowTime) {
            return builder.toString();
        }
        // The two-day bound is 172,800,000 ms, which still fits in int arithmetic.
        if (offset >= 24 * 60 * 60 * 1000 * 2 || (offset > 24 * 60 * 60 * 1000 && curHour < Integer.valueOf(hourStr))) {
            return builder.toString();
        }
        // On the same date and under a day old: an hour or more gives hh:mm, a minute or more
        // gives whole minutes (150,000 ms gives 2), and anything less gives a fixed label.
        // Otherwise only hh:mm is shown, e.g. 15:00 yesterday seen at 10:00 today, an offset of 19
        // h on a different date.
        if (offset < 24 * 60 * 60 * 1000 && curDate == day) {
            if (offset >= 60 * 60 * 1000)
                return "" + hourStr + ":" + minuteStr;
            else if (offset >= 60 * 1000)
                return offset / (60 * 1000) + "";
            else
                return "\u521a\u521a";
        } else {
            return "" + hourStr + ":" + minuteStr;
        }
    }

    /**
     * Returns null instead of throwing when the pattern is invalid; formats with the default
     * locale and time zone.
     */
    public static String formatDate(String pattern, long timeStr) {
        String result = null;
        try {
            Date timeDate = new Date(timeStr);
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            result = format.format(timeDate);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Pixel size of the default display; API levels below Honeycomb MR2 use the older width and
     * height getters because getSize is not available there.
     */
    public static Point getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            outSize.x = display.getWidth();
            outSize.y = display.getHeight();
        } else {
            display.getSize(outSize);
        }
        return outSize;
    }

    /**
     * matches() needs the whole input to match, not a substring; a null input throws inside the
     * try and gives false.
     */
    public static boolean matchesRegex(String pattern) {
        boolean matches = false;
        try {
            Pattern format = Pattern.compile("");
            Matcher matcher = format.matcher(pattern);
            matches = matcher.matches();
        } catch (Exception e) {
        }
        return matches;
    }

    public static boolean matchesPattern(String pattern) {
        boolean matches = false;
        try {
            Pattern format = Pattern.compile("");
            Matcher matcher = format.matcher(pattern);
            matches = matcher.matches();
        } catch (Exception e) {
        }
        return matches;
    }

    /**
     * True only for exactly five ASCII digits: 01234 passes, while 1234 and 123456 fail; null
     * gives false.
     */
    public static boolean isZipCode(String pattern) {
        boolean matches = false;
        try {
            Pattern format = Pattern.compile("^[0-9]{5}$");
            Matcher matcher = format.matcher(pattern);
            matches = matcher.matches();
        } catch (Exception e) {
        }
        return matches;
    }

    /**
     * Counts of 1000 or more are divided by 1000 and shown with at most one decimal, so 1540 gives
     * 1.5 and 2000 gives 2; smaller counts come back as plain numbers.
     */
    public static String formatCount(Context context, int count) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        if (count >= 1000) {
            return decimalFormat.format(count / 1000f) + "";
        }
        return String.valueOf(count);
    }

    /**
     * 检测网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Only an active network in the CONNECTED state counts; a network that is still
        // connecting, or no active network, gives false.
        boolean connected = false;
        ConnectivityManager connectivityMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityMgr != null) {
            NetworkInfo networkInfo = connectivityMgr.getActiveNetworkInfo();
            if (networkInfo != null && NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                connected = true;
            }
        }
        return connected;
    }

    /**
     * dp转px
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values half up: 10 dp at density 2.75 is
        // 27.5, which gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * A null or empty URL returns empty. The size suffix is added only when both dimensions are
     * nonzero and the host checks pass; otherwise the URL comes back unchanged.
     */
    public static String buildImageUrl(String imageUrl, int imageWidth, int imageHeight) {
        if (TextUtils.isEmpty(imageUrl))
            return "";
        else if (imageWidth != 0 && imageHeight != 0 && !imageUrl.contains("static99.shop.example")
                && (imageUrl.contains("") || imageUrl.contains("shop.example"))) {
            int resultHeight = imageHeight;
            int resultWidth = imageWidth;

            // Widths over 1080 are capped and the height is scaled in proportion with integer
            // division, so 2160 x 1440 becomes 1080 x 720.
            if (imageWidth > 1080) {
                resultHeight = imageHeight * 1080 / imageWidth;
                resultWidth = 1080;
            }
            imageUrl += "?imageView2/1/w/" + resultWidth + "" + resultHeight;
        }
        return imageUrl;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the status bar dimension id from the framework's internal resource class by
        // reflection and resolves it to pixels; any failure is printed and yields 0.
        Class<?> dimenClass;
        Object dimenInstance;
        Field field;
        int resourceId, statusBarHeight = 0;
        try {
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimenInstance = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Each UTF-16 unit is tested on its own, so surrogate halves (0xD800 to 0xDFFF) fail, and
     * removeInvalidChars drops characters outside the basic plane. Tab, line feed, carriage return
     * and 0x0 are kept.
     */
    private static boolean isValidXmlChar(char ch) {
        return (ch == 0x0)
                || (ch == 0x9)
                || (ch == 0xA)
                || (ch == 0xD)
                || (ch >= 0x20 && ch <= 0xD7FF)
                || (ch >= 0xE000 && ch <= 0xFFFD)
                || (ch >= 0x10000 && ch <= 0x10FFFF);
    }

    /**
     * Copies, in order, each char that passes isValidXmlChar; a null argument throws.
     */
    public static String removeInvalidChars(String xmlString) {
        int len = xmlString.length();
        StringBuilder stringBuilder = new StringBuilder(len);

        for (int i = 0; i < len; ++i) {
            char c = xmlString.charAt(i);
            if (isValidXmlChar(c)) {
                stringBuilder.append(c);
            }
        }

        return stringBuilder.toString();
    }

    /**
     * 判断 SdCard 是否可用
     */
    public static boolean isExternalStorageMounted() {
        // Only a writable mount counts; a read-only mount gives false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Works on the framework action bar and does nothing when getActionBar returns null.
     */
    public static void setCustomActionBar(int resId, Activity ctx) {
        ActionBar actionBar = ctx.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowTitleEnabled(false); // 不显示标题栏

            LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(ctx.LAYOUT_INFLATER_SERVICE);
            // Inflated against a throwaway LinearLayout so the layout root's XML layout attributes
            // are read without attaching the view; the MATCH_PARENT params below then size it.
            View customView = inflater.inflate(resId, new LinearLayout(ctx), false);
            ActionBar.LayoutParams p = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(customView, p);
        }
    }

    /**
     * scaledDensity includes the user's font size setting, so the same sp value gives more pixels
     * with larger system text.
     */
    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Checks up to 60 running services and compares class names exactly, so serviceName must be
     * the fully qualified class name.
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        // 获取正在运行的所有服务
        ActivityManager activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(60);
        if (services == null || services.size() == 0) {
            return false;
        }
        for (int i = 0; i < services.size(); i++) {
            // 如果有服务的的名称和传入的名称匹配，则说明该服务存在，也就是正在运行
            if (services.get(i).service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but places no call. NEW_TASK lets a
     * context that is not an activity start it.
     */
    public static void dialPhone(Context context, String phoneNum) {
        if (!TextUtils.isEmpty(phoneNum)) {
            //用intent启动拨打电话
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("" + phoneNum));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Null or empty text gives null.
     */
    public static String removePattern(String text) {
        if (!TextUtils.isEmpty(text)) {
            Pattern p = Pattern.compile("");
            Matcher m = p.matcher(text);
            return m.replaceAll("");
        }
        return null;
    }

    /**
     * Null or empty input gives null; invalid XML characters are removed before the pattern
     * replacement.
     */
    public static String sanitize(String text) {
        if (TextUtils.isEmpty(text))
            return null;
        text = removeInvalidChars(text);
        text = removePattern(text);
        return text;
    }

    /**
     * Returns the day and month text when the timestamp's year is earlier or when it falls outside
     * the recent window. Inside the window it returns one of two fixed labels, chosen by whether
     * the timestamp is on the same date and under a day old.
     */
    public static String formatDateShort(long timeStr) {

        long curTime = System.currentTimeMillis();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(curTime);
        int curYear = cal.get(Calendar.YEAR);
        int curDate = cal.get(Calendar.DATE);
        int curHour = cal.get(Calendar.HOUR_OF_DAY);

        long offset = curTime - timeStr;
        cal.setTimeInMillis(timeStr);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        String monthStr = month >= 10 ? String.valueOf(month) : "0" + month;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String dayStr = day >= 10 ? String.valueOf(day) : "0" + day;
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        boolean shouldShowTime = false;//是否应该显示发布当天的具体时间信息
        StringBuilder builder = new StringBuilder();
        if (curYear > year) {
            shouldShowTime = true;
        }
        builder.append(dayStr)
                .append(monthStr).append("");
        if (shouldShowTime) {
            return builder.toString();
        }

        // The recent window is under two days old and either at most one day old or the current
        // hour is at or past the timestamp's hour. At 10:00, yesterday 08:00 (26 h) qualifies,
        // while 20:00 two days ago (38 h) does not.
        if (offset < 24 * 60 * 60 * 1000 * 2 && (offset <= 24 * 60 * 60 * 1000 || curHour >= hour)) {
            if (offset < 24 * 60 * 60 * 1000 && curDate == day) {
                return "";
            } else {
                return "";
            }
        }
        return builder.toString();

    }

    /**
     * 获取根Fragment
     */
    public static Fragment getRootFragment(final Fragment current) {
        // Follows getParentFragment upward to the top-most fragment; a fragment with no parent is
        // its own root, and null gives null.
        Fragment root = current;
        Fragment parent = current;
        while (parent != null && parent.getParentFragment() != null) {
            parent = parent.getParentFragment();
            root = parent;
        }
        return root;
    }

    /**
     * The checks run in order, so each later call only runs once the earlier ones have ruled out
     * null.
     */
    public static boolean isFragmentInvalid(Fragment fragment) {
        return (fragment == null ||
                fragment.getActivity() == null ||
                fragment.getActivity().isFinishing()||
                fragment.isDetached());
    }


    /**
     * 获取所属app的版本信息
     *
     * @param context   上下文
     * @param inf_type 0  - versionName 版本名称 1- versionCode 版本号
     */
    public static String getAppVersion(Context context, int inf_type) {

        // A failed lookup is printed and, like an inf_type other than 0 or 1, falls through to the
        // final return.
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packInfo != null) {
            if (inf_type == 0) {
                return packInfo.versionName;
            } else if (inf_type == 1) {
                return String.valueOf(packInfo.versionCode);
            }
        }

        return "";
    }

    /**
     * Shows at most two decimals and drops trailing zeros, so 3.10 gives 3.1 and 2.0 gives 2.
     */
    public static String formatDouble(double val) {
        return new DecimalFormat("0.##").format(val);
    }

    /**
     * 提示需要权限-跳转到 设置页面-应用详情
     */
    public static void showPermissionDialog(final Context context,String permissionHit){
        // The only button opens this app's system details page through a package: URI built from
        // the app's own package name.
        new AlertDialog.Builder(context)
                .setMessage(permissionHit)
                .setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent localIntent = new Intent();
                        localIntent
                                .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        localIntent.setData(Uri.parse("package:"
                                + context.getPackageName()));
                        context.startActivity(localIntent);
                    }
                }).create().show();
    }

    public static int getSdkVersion() {
        int curVersion;
        try {
            // Parses the string form of the API level; a value that is not a number gives 0.
            curVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            curVersion = 0;
        }
        return curVersion;
    }

    /**
     * Puts the delimiter only between elements, so an empty list gives an empty result and a
     * single element comes back alone; a null list throws.
     */
    public static String join(List<String> s, String delimiter) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < s.size(); i++) {
            buffer.append(s.get(i));
            if (i < s.size() - 1) {
                buffer.append(delimiter);
            }
        }
        return buffer.toString();
    }

    /**
     * Null or empty text gives null. String.split drops trailing empty pieces, so a,b,, split on a
     * comma gives two items, and the fixed-size list from Arrays.asList rejects add and remove.
     */
    public static List<String> split(String text, String regex) {
        List<String> result = null;
        if (!TextUtils.isEmpty(text)) {
            String[] textArray = text.split(regex);
            if (textArray != null && textArray.length > 0) {
                result = Arrays.asList(textArray);
            }
        }
        return result;
    }

    /**
     * Compares the package of the top activity in the most recent task with this app's package
     * name.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
        String runningActivity = task.isEmpty() ? null : task.get(0).topActivity.getPackageName();
        return !TextUtils.isEmpty(runningActivity) && runningActivity.equals(context.getPackageName());
    }

    /**
     * Left-pads with zeros to six characters and returns longer numbers unchanged. For 42 four
     * zeros are needed, so the default branch takes the last four of six zeros and gives 000042;
     * 12345 takes case 1 and gives 012345.
     */
    public static String padNumber(int num) {
        final int padCount = 6;
        String number = String.valueOf(num);
        if (number.length() < padCount) {
            switch (padCount - number.length()) {
                case 1:
                    number = "0" + number;
                    break;
                case 2:
                    number = "00" + number;
                    break;
                default:
                    number = "000000".substring(number.length()) + number;
                    break;
            }
        }
        return number;
    }

    /**
     * Returns at once whether a phone number is stored. When none is, it also shows a dialog,
     * using a default message if none is given, whose confirm button calls SdkConfig's notifyError
     * with 2. The false result therefore arrives before the user answers.
     */
    public static boolean checkPhoneBound(Context context, String message) {
        String phone = SharedPrefs.getString("phone");
        boolean isPhoneExist = !TextUtils.isEmpty(phone);
        if (!isPhoneExist) {
            if (TextUtils.isEmpty(message)) {
                message = context.getString(R.string.bind_phone_dialog_msg_1);
            }
            new AlertDialog.Builder(context).setTitle(context.getString(R.string.bind_phone_dialog_title))
                    .setMessage(message)
                    .setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //去绑定
                            SdkConfig.getInstance().notifyError(2, null);
                        }
                    }).setNegativeButton(context.getString(R.string.cancel), null).show();
        }
        return isPhoneExist;
    }
}
