// Stand-in for FlycoTabLayout (com.flyco.tablayout, not served): a row of icon-and-title tabs built
// from CustomTabEntity items; a tap selects the tab and reports it, and each tab can show a
// numbered or dot message badge (MsgView).
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

/**
 * Reads none of FlycoTabLayout's tl_ XML attributes and draws no indicator, underline or divider,
 * unlike the library's CommonTabLayout, so title colours come only from the fields here and
 * setTextSelectColor.
 */
public class CommonTabLayout extends FrameLayout {

    private final LinearLayout tabsContainer;
    private final ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();
    private OnTabSelectListener listener;
    private int currentTab;
    private int textSelectColor = 0xFFFFFFFF;
    private int textUnselectColor = 0xFF999999;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.isEmpty()) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        tabEntities.clear();
        tabEntities.addAll(tabEntitys);
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            tabsContainer.addView(createTab(i), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    private View createTab(final int position) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        column.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        column.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        MsgView msg = new MsgView(context);
        msg.setVisibility(GONE);
        tab.addView(msg, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTab != position) {
                    setCurrentTab(position);
                    if (listener != null) {
                        listener.onTabSelect(position);
                    }
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            CustomTabEntity entity = tabEntities.get(i);
            FrameLayout tab = (FrameLayout) tabsContainer.getChildAt(i);
            LinearLayout column = (LinearLayout) tab.getChildAt(0);
            ImageView icon = (ImageView) column.getChildAt(0);
            TextView title = (TextView) column.getChildAt(1);
            boolean selected = i == currentTab;
            tab.setVisibility(entity.isTabVisible() ? VISIBLE : GONE);
            Drawable drawable = selected ? entity.getTabSelectedDrawable() : entity.getTabUnselectedDrawable();
            if (drawable != null) {
                icon.setImageDrawable(drawable);
            } else {
                icon.setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            }
            int size = entity.isIconLarge() ? dp(40) : dp(24);
            icon.getLayoutParams().width = size;
            icon.getLayoutParams().height = size;
            icon.requestLayout();
            title.setText(entity.getTabTitle());
            title.setVisibility(entity.isIconLarge() ? GONE : VISIBLE);
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects the tab without reporting it to the listener. */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabs();
    }

    public MsgView getMsgView(int position) {
        // An index past the last tab gives null in this stub, so showMsg, hideMsg and setMsgMargin
        // then do nothing, whereas the library's getMsgView uses the last tab instead.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return null;
        }
        return (MsgView) ((FrameLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    /** A count of 0 or less shows a plain dot. */
    public void showMsg(int position, int num) {
        MsgView msg = getMsgView(position);
        if (msg == null) {
            return;
        }
        msg.setText(num > 0 ? String.valueOf(num) : "");
        LayoutParams lp = (LayoutParams) msg.getLayoutParams();
        lp.height = num > 0 ? dp(16) : dp(8);
        msg.setMinWidth(lp.height);
        msg.setLayoutParams(lp);
        msg.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        MsgView msg = getMsgView(position);
        if (msg != null) {
            msg.setVisibility(GONE);
        }
    }

    /** Moves the badge right of the tab centre by leftPadding dp and up from the top by bottomPadding dp. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        MsgView msg = getMsgView(position);
        if (msg == null) {
            return;
        }
        LayoutParams lp = (LayoutParams) msg.getLayoutParams();
        lp.leftMargin = dp(12 + leftPadding);
        lp.topMargin = Math.max(0, dp(4 - bottomPadding));
        msg.setLayoutParams(lp);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
