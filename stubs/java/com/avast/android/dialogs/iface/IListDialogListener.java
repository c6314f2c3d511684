// Stand-in for android-styled-dialogs (com.avast, not served): told which item of a
// ListDialogFragment was picked.
package com.avast.android.dialogs.iface;

public interface IListDialogListener {

    void onListItemSelected(CharSequence value, int number, int requestCode);
}
