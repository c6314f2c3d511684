package com.talbenex.xianmao.widget.dialog.core;

/**
 * Told when a dialog's positive button is tapped; the request code names the dialog.
 */
public interface OnDialogClickListener {
    void onPositiveButtonClicked(int requestCode);
}
