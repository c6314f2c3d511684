/*
 * Callback contract for menu-item picks, position picks and cancellation.
 */
package com.talbenex.xianmao.widget.bottomSheet;

import android.view.MenuItem;

public interface BottomSheetListener {
    void onMenuItemSelected(MenuItem menuItem);

    void onItemSelected(int position);

    void onCancel();
}
