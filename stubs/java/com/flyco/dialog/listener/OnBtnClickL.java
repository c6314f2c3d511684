// Stand-in for FlycoDialog (com.flyco.dialog, not served): told when a dialog button is pressed.
package com.flyco.dialog.listener;

public interface OnBtnClickL {

    void onBtnClick();
}
