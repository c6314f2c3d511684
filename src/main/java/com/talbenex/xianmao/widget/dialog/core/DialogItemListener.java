package com.talbenex.xianmao.widget.dialog.core;

/**
 * 列表对话框的条目点击回调
 */
public interface DialogItemListener {
    /**
     * @param text        the tapped item's text
     * @param which       its position in the list
     * @param requestCode the request code the dialog was built with
     */
    void onListItemSelected(CharSequence text, int which, int requestCode);
}
