/*
 * Sends the user to another installed app, or tells them it is missing. handle asks
 * ImageSaver.isPackageInstalled about packageName. If it reports the package, handle passes
 * launchUri to ImageSaver.openUrlInBrowser. Otherwise it shows a toast naming appName.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;
import android.content.Context;

import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.utils.ImageSaver;

public class AppLaunchAction extends BaseAction {

    private String appName;
    private String launchUri;
    private String packageName;

    /**
     * packageName goes both to the base constructor and to a local field; launchUri is only
     * opened, never checked here.
     */
    public AppLaunchAction(String packageName, String launchUri, String appName, ActionListener listener) {
        super(packageName, listener);
        this.packageName = packageName;
        this.launchUri = launchUri;
        this.appName = appName;
    }

    /**
     * Always true, so the action is never gated before handle runs.
     */
    @Override
    boolean checkAvailable(Activity paramActivity) {
        return true;
    }

    @Override
    public void handle(Activity paramActivity) {
        if (ImageSaver.isPackageInstalled((Context) paramActivity, packageName)) {
            ImageSaver.openUrlInBrowser(paramActivity, launchUri);
        } else {
            // The toast message says the named client app is not installed.
            ToastUtils.show(paramActivity, "您还没有安装" + appName + "客户端！");
        }
    }

}
