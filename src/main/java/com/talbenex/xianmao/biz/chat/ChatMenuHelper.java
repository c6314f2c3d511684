/*
 * Shows a list dialog of chat message actions and carries out the chosen one. showMenu picks the
 * string array by message type and sets that type as the dialog's request code. handleMenuResult
 * takes the type and the picked index; index 0 copies the message text to the clipboard.
 */
package com.talbenex.xianmao.biz.chat;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.dialog.ListDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogItemListener;

/**
 * 聊天消息的menu辅助类
 *
 */
public class ChatMenuHelper {

    public static void showMenu(FragmentActivity ctx, int type, DialogItemListener callback) {
        String[] menuArray = null;

        // Types 0 and 1 both load chat_menu_text. Any other type leaves the array null, so no
        // dialog is shown.
        switch (type) {
            case 0 : {
                menuArray = ctx.getResources().getStringArray(R.array.chat_menu_text);
            }
            break;
            case 1 : {
                menuArray = ctx.getResources().getStringArray(R.array.chat_menu_text);
            }
            break;
            default :
            break;
        }

        // The type rides along as the request code, so the listener can pass it back as dataType
        // to handleMenuResult.
        if (menuArray != null) {
            ((ListDialogFragment.ListBuilder) ListDialogFragment.createBuilder(ctx, ctx.getSupportFragmentManager())
                    .setItems(menuArray)
                    .setRequestCode(type))
                    .build()
                    .show(callback);
        }
    }

    public static void handleMenuResult(Context ctx, int dataType, int menuIndex, String data) {
        // Only menu index 0 acts, for either type; other indexes and types do nothing.
        switch (dataType) {
            case 0 : {
                if (menuIndex == 0) {
                    CommonUtils.copyTextToClipboard(ctx, data);
                }
            }
            break;
            case 1 : {
                if (menuIndex == 0) {
                    CommonUtils.copyTextToClipboard(ctx, data);
                }
            }
            break;
        }
    }
}
