/*
 * Starts Activities by class through explicit Intents, with an optional action and either one int
 * or String extra or a Bundle built from one Parcelable, Parcelable list or Serializable value.
 * The shortcut methods pass null for whatever they leave out and hand off to
 * startActivityWithIntExtra, startActivityWithStringValue, startActivityWithBundle or
 * startActivityForResultWithBundle. Each of these four builds and fires the Intent, and returns
 * silently when context is null. The market helpers use context directly. No
 * FLAG_ACTIVITY_NEW_TASK is ever added, and Android requires that flag when launching from a
 * non-Activity context.
 */
package com.talbenex.xianmao.framework.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityNavigator {

    public static void startActivity(Context context, Class<?> clazz) {

        // The null action here, together with the null key passed one call down, means the Intent
        // carries neither an action nor the dummy 0 value.
        startActivityWithAction(context, null, clazz);
    }

    public static void startActivityWithAction(Context context, String action, Class<?> clazz) {

        startActivityWithIntExtra(context, action, null, 0, clazz);
    }

    public static void startActivityWithIntValue(Context context, String key, int value, Class<?> clazz) {

        startActivityWithIntExtra(context, null, key, value, clazz);
    }

    public static void startActivityWithStringExtra(Context context, String key, String val, Class<?> clazz) {

        startActivityWithStringValue(context, null, key, val, clazz);
    }

    /**
     * The key decides whether an extra is written, and with a null key val is dropped. For
     * example, (ctx, null, "k", 5, X) starts X with int extra k = 5 and no action.
     */
    public static void startActivityWithIntExtra(Context context,
                                                 String action, String key, int val, Class<?> clazz) {
        if (context != null) {
            Intent intent = new Intent(context, clazz);
            if (action != null)
                intent.setAction(action);
            if (key != null)
                intent.putExtra(key, val);
            context.startActivity(intent);
        }
    }

    /**
     * This works the same way as the int variant. A null val with a non-null key still writes the
     * key, holding a null String.
     */
    public static void startActivityWithStringValue(Context context,
                                                    String action, String key, String val, Class<?> clazz) {
        if (context != null) {
            Intent intent = new Intent(context, clazz);
            if (action != null)
                intent.setAction(action);
            if (key != null)
                intent.putExtra(key, val);
            context.startActivity(intent);
        }
    }

    public static void startActivityWithParcelableList(Context context,
                                                       String key, ArrayList<? extends Parcelable> data,
                                                       Class<?> clazz) {

        // The list is stored in a fresh Bundle under key, so the receiver reads it back with
        // getParcelableArrayListExtra(key) on its Intent.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(key, data);

        startActivityWithBundle(context, bundle, null, clazz);
    }

    public static void startActivityForResultWithParcelableList(Context context,
                                                                String key, ArrayList<? extends Parcelable> data,
                                                                Class<?> clazz, int requestCode) {

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(key, data);
        startActivityForResultWithBundle(context, bundle, null, clazz, requestCode);
    }

    public static void startActivityWithParcelable(Context context,
                                                   String key, Parcelable data, Class<?> clazz) {

        Bundle bundle = new Bundle();
        bundle.putParcelable(key, data);

        startActivityWithBundle(context, bundle, null, clazz);
    }

    public static void startActivityWithParcelableAction(Context context,
                                                         String key, Parcelable data, String action, Class<?> clazz) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(key, data);
        startActivityWithBundle(context, bundle, action, clazz);
    }

    public static void startActivityWithBundle(Context context,
                                               Bundle bundle, String action, Class<?> clazz) {
        if (null != context) {
            Intent intent = new Intent(context, clazz);
            // Every mapping in the bundle becomes a top-level Intent extra, so the receiver reads
            // a value from the Intent with the same key it had in the Bundle.
            intent.putExtras(bundle);
            if (action != null)
                intent.setAction(action);
            context.startActivity(intent);
        }
    }

    /**
     * The context is cast to Activity, so it must be one, or a ClassCastException is thrown. The
     * result later reaches that Activity's onActivityResult together with reqCode. A null bundle
     * or action is skipped.
     */
    public static void startActivityForResultWithBundle(Context context,
                                                        Bundle bundle, String action, Class<?> clazz, int reqCode) {
        if (null != context) {
            Intent intent = new Intent(context, clazz);
            if (bundle != null)
                intent.putExtras(bundle);
            if (action != null)
                intent.setAction(action);
            ((Activity) context).startActivityForResult(intent, reqCode);
        }
    }

    public static void startActivityWithSerializable(Context context,
                                                     String key, Serializable value, Class<?> clazz) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);

        startActivityWithBundle(context, bundle, null, clazz);
    }

    public static Intent getMarketIntent(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static void openAppInMarket(Context context) {
        // If no installed app handles the market scheme, Context.startActivity throws
        // ActivityNotFoundException to the caller.
        context.startActivity(getMarketIntent(context));
    }
}
