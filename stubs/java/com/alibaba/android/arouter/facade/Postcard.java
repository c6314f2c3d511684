// Stand-in for ARouter (com.alibaba:arouter-api, not served): one navigation: its path, the
// extras it carries and the activity the path table names for it.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;
    private final Uri uri;
    private final Bundle extras = new Bundle();
    private Class<?> destination;
    private int extra = Integer.MIN_VALUE;

    public Postcard(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    /** The extras value of the destination's @Route. */
    public int getExtra() {
        return extra;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public void setDestination(Class<?> destination, int extra) {
        this.destination = destination;
        this.extra = extra;
    }

    /**
     * Merges the bundle into the extras already set, whereas ARouter's Postcard replaces its
     * extras with the given bundle.
     */
    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public Object navigation(Context context) {
        return navigation(context, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        return ARouter.getInstance().navigation(context, this, -1, callback);
    }

    public void navigation(Activity activity, int requestCode) {
        ARouter.getInstance().navigation(activity, this, requestCode, null);
    }
}
