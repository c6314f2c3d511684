/*
 * Soft keyboard helpers. A measured keyboard height is kept in the default SharedPreferences, and
 * the keyboard is shown, hidden or disabled through InputMethodManager. Reflection is used for
 * hidden or version-dependent methods, and reflection failures are printed rather than thrown.
 */
package com.talbenex.xianmao.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyboardUtils {
    private static final String KEYBOARD_HEIGHT_KEY = "DEF_KEYBOARD_HEIGHT";


    public static int getKeyboardHeight(Context context) {
        // Returns 0 until a non-zero height has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEYBOARD_HEIGHT_KEY, 0);

    }

    public static void saveKeyboardHeight(Context context, int height) {
        // A zero height is ignored, so this method cannot reset the stored value to 0; commit
        // writes synchronously.
        if (height != 0) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEYBOARD_HEIGHT_KEY, height).commit();
        }
    }

    /**
     * 显示键盘
     *
     * @param view
     */
    public static void showSoftInput(final View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 隐藏键盘
     *
     * @param context
     */
    public static void hideSoftInput(Context context) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // context must be an Activity, or the cast throws ClassCastException. Nothing happens when
        // no view has focus. HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED on screen.
        if (manager != null && ((Activity) context).getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示键盘
     */
    public static void showSoftInputUnchecked(Context context) {
        try {
            // Calls InputMethodManager.showSoftInputUnchecked(int, ResultReceiver) by reflection
            // with flags 0 and no receiver; any failure is only printed.
            Class<?> cls = Class.forName("android.view.inputmethod.InputMethodManager");
            Method method = cls.getMethod("showSoftInputUnchecked", int.class, ResultReceiver.class);
            Object inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE);
            method.invoke(inputMethodManager, 0, null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    @TargetApi(21)
    public static void disableSoftInput(EditText editText) {
        String methodName = null;
        // API 16 and up uses setShowSoftInputOnFocus and API 14–15 uses setSoftInputShownOnFocus,
        // each invoked with false. Older versions fall back to InputType.TYPE_NULL, which also
        // changes the field's input type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            methodName = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            methodName = "setSoftInputShownOnFocus";
        }

        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName, boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText, false);
            } catch (NoSuchMethodException e) {
                editText.setInputType(InputType.TYPE_NULL);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
