package com.talbenex.xianmao.widget.dialog.core;

/**
 * Told when a dialog's negative button is tapped; the request code names the dialog.
 */
public interface NegativeActionListener {
    void onNegativeButtonClicked(int requestCode);
}
