/*
 * Releases an InputMethodManager's references to views of a given context. It reads three private
 * fields by reflection and sets each one to null when it holds a View whose context is that same
 * object.
 */
package com.talbenex.xianmao.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Fix InputMethodManager leak bug
 *
 */
public class InputMethodLeakFixer {

    public static void fixInputMethodLeak(Context context) {
        if (context == null)
            return;

        InputMethodManager imm =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;

        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        Field f = null;
        Object obj_get = null;
        for (int i = 0; i < arr.length; i++) {
            String param = arr[i];
            try {
                f = imm.getClass().getDeclaredField(param);
                if (f.isAccessible() == false) {
                    f.setAccessible(true);
                }

                obj_get = f.get(imm);
                if (obj_get != null && obj_get instanceof View) {
                    View v_get = (View) obj_get;
                    // The context is compared by identity. As soon as a field holds a view of
                    // another context the loop stops, so the remaining fields are left as they
                    // are.
                    if (v_get.getContext() == context) {
                        f.set(imm, null);
                    } else {
                        break;
                    }
                }
            } catch (Throwable t) {
                // A failure on one field, such as a field absent on this platform version, is
                // printed and the next field is tried.
                t.printStackTrace();
            }
        }
    }
}
