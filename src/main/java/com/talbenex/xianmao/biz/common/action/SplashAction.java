/*
 * Starts the splash screen with the same flags and category the home-screen launcher uses.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;
import android.content.Intent;

import com.talbenex.xianmao.biz.SpalashActivity;
import com.talbenex.xianmao.biz.common.ActionListener;

public class SplashAction extends BaseAction {

    public SplashAction(String target, ActionListener listener) {
        super(target, listener);
    }

    @Override
    public void handle(Activity paramActivity) {
        // Targets the splash activity class explicitly, so no intent resolution is involved.
        Intent localIntent = new Intent(paramActivity, SpalashActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from any context. RESET_TASK_IF_NEEDED applies
        // the launcher's task reset rules when the task already exists.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The LAUNCHER category makes the intent match a launch from the home screen.
        localIntent.addCategory("android.intent.category.LAUNCHER");
        paramActivity.startActivity(localIntent);
    }

    /**
     * Always true, so handle runs without preconditions.
     */
    @Override
    boolean checkAvailable(Activity paramActivity) {
        return true;
    }

}
