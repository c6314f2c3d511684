/*
 * Base for dialog fragments whose window has no title bar and whose content view comes from the
 * subclass's buildContent. onCreate works out the request code. onCreateDialog applies the
 * outside-touch setting from the arguments. onCreateView gives a fresh BaseDialogFragmentBuilder
 * to the subclass and returns whatever view it set. getDialogListeners lets subclasses find the
 * listeners to report to without keeping references of their own.
 */
package com.talbenex.xianmao.widget.dialog.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's dialog fragments: the subclass fills a BaseDialogFragmentBuilder with its
 * content; the arguments come from a DialogBuilder; results go to the target fragment or the
 * activity when they implement the listener type.
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

    /**
     * Taken from the target request code when there is a target fragment, otherwise from the
     * arguments. It stays 0 when neither is present.
     */
    protected int requestCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target's code is used first. When DialogBuilder created the fragment, the target and
        // the arguments hold the same value.
        if (getTargetFragment() != null) {
            requestCode = getTargetRequestCode();
        } else if (getArguments() != null) {
            requestCode = getArguments().getInt(DialogBuilder.ARG_REQUEST_CODE, 0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to true when the entry is absent. DialogBuilder always writes it: from its
            // cancelable flag, unless the subclass's arguments already set it.
            dialog.setCanceledOnTouchOutside(args.getBoolean(DialogBuilder.ARG_CANCELABLE_ON_TOUCH_OUTSIDE, true));
        }
        // The fragment itself receives onShow. The empty onShow here is there for subclasses to
        // override.
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view the subclass set on the builder as the fragment's view. If none was
        // set, this is null.
        return buildContent(new BaseDialogFragmentBuilder(getActivity(), inflater)).view;
    }

    /** Fills the builder with the dialog's view. */
    protected abstract BaseDialogFragmentBuilder buildContent(BaseDialogFragmentBuilder builder);

    @Override
    public void onShow(DialogInterface dialog) {
    }

    /** The target fragment and the activity, each when it implements the listener type. */
    protected <T> List<T> getDialogListeners(Class<T> listenerType) {
        List<T> listeners = new ArrayList<>();
        Fragment target = getTargetFragment();
        // The list holds zero, one or two entries, with the target fragment first and the activity
        // second.
        if (target != null && listenerType.isInstance(target)) {
            listeners.add(listenerType.cast(target));
        }
        if (getActivity() != null && listenerType.isInstance(getActivity())) {
            listeners.add(listenerType.cast(getActivity()));
        }
        return listeners;
    }

    /**
     * Holds the content view a dialog fragment builds.
     */
    public static class BaseDialogFragmentBuilder {
        private final Context context;
        private final LayoutInflater inflater;
        private View view;

        public BaseDialogFragmentBuilder(Context context, LayoutInflater inflater) {
            this.context = context;
            this.inflater = inflater;
        }

        public LayoutInflater getLayoutInflater() {
            return inflater;
        }

        public BaseDialogFragmentBuilder setView(View view) {
            this.view = view;
            return this;
        }

        /**
         * Only attaches the adapter and the click listener to the given ListView. The dialog still
         * shows whatever view was passed to setView.
         */
        public BaseDialogFragmentBuilder setItems(ListView listView, ListAdapter adapter, AdapterView.OnItemClickListener listener) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(listener);
            return this;
        }
    }
}
