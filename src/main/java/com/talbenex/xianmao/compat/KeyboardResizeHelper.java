/*
 * Shrinks the activity's content view to the visible window height while the soft keyboard covers
 * more than a quarter of the root view, and restores the first measured height otherwise.
 * assistActivity attaches a global layout listener to the first child of android.R.id.content.
 * That listener keeps the helper object alive, and the caller holds no reference to it. The first
 * layout records the original height; every later layout compares the visible display frame with
 * the last one seen.
 */
package com.talbenex.xianmao.compat;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Description : 解决键盘弹出时，可能遮挡输入框的问题。
 */
public class KeyboardResizeHelper {

    private int statusBarHeight;

    private int originalHeight;

    private boolean firstLayout = true;

    private View contentView;

    private FrameLayout.LayoutParams contentParams;

    private int lastVisibleHeight;

    private Activity activity;

    public static void assistActivity (Activity activity) {
        new KeyboardResizeHelper(activity);
    }

    private KeyboardResizeHelper(Activity activity) {
        //状态栏高度
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the system "status_bar_height" dimension by name from platform resources.
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);

        this.activity = activity;

        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Reads the first child of the content frame, so setContentView must already have run.
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (firstLayout){
                    originalHeight = contentView.getHeight();

                    firstLayout = false;
                }
                adjustContentHeight();
            }
        });
        // The cast holds because the view's parent is the content FrameLayout; the same params
        // object is changed in adjustContentHeight.
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    /**
     * 设置到键盘高度
     */
    private void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();
        // lastVisibleHeight starts at 0, so the first layout always adjusts, and later ones do
        // only when the visible height changes.
        if (visibleHeight != lastVisibleHeight){
            int rootViewHeightHeight = contentView.getRootView().getHeight();

            int heightDifference = rootViewHeightHeight - visibleHeight;
            // Example: with a 1920-pixel root and a 1000-pixel visible frame, the difference is
            // 920, which is more than 480, so the keyboard counts as shown and the height becomes
            // 1000.
            if (heightDifference > (rootViewHeightHeight / 4)){
                // 键盘占用了超过屏幕四分之一的高度，则假定键盘显示状态已改变
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On KitKat and later the status bar height is added back on top of the
                    // visible height.
                    contentParams.height = rootViewHeightHeight - heightDifference + statusBarHeight;
                } else {
                    contentParams.height = rootViewHeightHeight - heightDifference;
                }

            } else {
                // A small difference, such as only the status bar, restores the height recorded on
                // the first layout.
                contentParams.height = originalHeight;
            }

            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }

    }

    /**
     * 计算窗口可见区域高度
     */
    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

}
