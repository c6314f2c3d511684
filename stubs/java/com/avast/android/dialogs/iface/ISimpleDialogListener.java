// Stand-in for android-styled-dialogs (com.avast, not served): told which button of a
// SimpleDialogFragment was pressed, with the dialog's request code.
package com.avast.android.dialogs.iface;

public interface ISimpleDialogListener {

    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);

    void onPositiveButtonClicked(int requestCode);
}
