/*
 * Links buttons to pages by child index. When a button is checked, the pager moves to the index of
 * the child with the checked id; when a page is shown, the RadioButton at that index is checked.
 * setViewPager also checks the button for the page that is showing when it is called.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup whose n-th button stands for page n of a ViewPager: checking a button shows its page,
 * and showing a page checks its button.
 */
public class CustomRadioGroup extends RadioGroup {

    public CustomRadioGroup(Context context) {
        super(context);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager pager) {
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Buttons are matched to pages by child position, not by id, so the children must
                // be in page order; children that are not buttons still take up an index.
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i).getId() == checkedId) {
                        // setCurrentItem fires onPageSelected, which checks the same button again;
                        // setChecked on a button that is already checked does nothing, so the two
                        // listeners do not loop.
                        pager.setCurrentItem(i);
                    }
                }
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (getChildAt(position) instanceof RadioButton) {
                    ((RadioButton) getChildAt(position)).setChecked(true);
                }
            }
        });
        // Runs after both listeners are set, so it also goes through the checked-change listener,
        // which moves the pager to the page it already shows.
        if (getChildAt(pager.getCurrentItem()) instanceof RadioButton) {
            ((RadioButton) getChildAt(pager.getCurrentItem())).setChecked(true);
        }
    }
}
