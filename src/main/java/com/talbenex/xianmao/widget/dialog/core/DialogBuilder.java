/*
 * Subclasses supply the argument Bundle. createFragment adds the request code and the
 * outside-touch flag, instantiates dialogClass by name with those arguments, attaches the target
 * fragment and applies cancelability. show creates the fragment and shows it in the given
 * FragmentManager under a fixed tag. The setters return self(), which subclasses can override to
 * narrow the builder type.
 */
package com.talbenex.xianmao.widget.dialog.core;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Builds a dialog fragment of the given class with the subclass's arguments and shows it.
 */
public abstract class DialogBuilder {

    static final String ARG_REQUEST_CODE = "request_code";
    static final String ARG_CANCELABLE_ON_TOUCH_OUTSIDE = "cancelable_oto";
    /**
     * Every dialog shown by any builder uses this one tag.
     */
    private static final String TAG = "dialog";

    protected final Context context;
    protected final FragmentManager fragmentManager;
    protected final Class<? extends BaseDialogFragment> dialogClass;

    private Fragment targetFragment;
    private int requestCode;
    /**
     * This one flag sets the fragment's cancelability. It also sets whether touching outside
     * cancels, unless the subclass wrote its own entry.
     */
    private boolean cancelable = true;

    public DialogBuilder(Context context, FragmentManager fragmentManager, Class<? extends BaseDialogFragment> dialogClass) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.dialogClass = dialogClass;
    }

    protected DialogBuilder self() {
        return this;
    }

    protected DialogBuilder asBaseBuilder() {
        return self();
    }

    protected abstract Bundle buildArguments();

    public DialogBuilder setTargetFragment(Fragment fragment, int requestCode) {
        this.targetFragment = fragment;
        this.requestCode = requestCode;
        return self();
    }

    public DialogBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return self();
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public DialogFragment createFragment() {
        Bundle args = buildArguments();
        // A subclass may return null, and an empty Bundle is used in its place.
        if (args == null) {
            args = new Bundle();
        }
        // An entry the subclass wrote itself is kept and wins over the cancelable flag.
        if (!args.containsKey(ARG_CANCELABLE_ON_TOUCH_OUTSIDE)) {
            args.putBoolean(ARG_CANCELABLE_ON_TOUCH_OUTSIDE, cancelable);
        }
        // Written unconditionally, so it replaces any request-code entry from buildArguments. It
        // is 0 unless a setter changed it.
        args.putInt(ARG_REQUEST_CODE, requestCode);
        // Fragment.instantiate needs dialogClass to have a public no-argument constructor. The
        // arguments are attached to the new instance.
        DialogFragment fragment = (DialogFragment) Fragment.instantiate(context, dialogClass.getName(), args);
        if (targetFragment != null) {
            fragment.setTargetFragment(targetFragment, requestCode);
        }
        fragment.setCancelable(cancelable);
        return fragment;
    }

    public DialogFragment create() {
        return createFragment();
    }

    public DialogFragment show() {
        DialogFragment fragment = create();
        fragment.show(fragmentManager, TAG);
        return fragment;
    }
}
