/*
 * Recolours parts of a NumberPicker that the platform widget keeps private. It does this by
 * reflecting on its private fields: the selector wheel paint together with the input EditText's
 * text, and the selection divider drawable. Field names depend on the platform's NumberPicker, and
 * reflection failures are printed.
 */
package com.talbenex.xianmao.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class NumberPickerUtils {


    public static void setPickerColor(NumberPicker numberPicker, int color) {

        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    // If the private mSelectorWheelPaint field cannot be read, the exception is
                    // printed and the loop goes on to any later EditText child.
                    Field selectorWheelPaintField = numberPicker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    numberPicker.invalidate();
                    // Stops after the first EditText whose recolouring succeeded.
                    break;
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static void setSelectionDividerColor(NumberPicker picker, int color) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // Replaces the divider drawable with a solid ColorDrawable of the given
                    // colour.
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Leaves the scan after the first matching field, whether or not setting it
                // succeeded.
                break;
            }
        }
    }


}
