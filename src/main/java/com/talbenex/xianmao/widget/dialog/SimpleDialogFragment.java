package com.talbenex.xianmao.widget.dialog;

import android.os.Bundle;

import com.talbenex.xianmao.widget.dialog.core.BaseDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.NegativeActionListener;
import com.talbenex.xianmao.widget.dialog.core.OnDialogClickListener;

import java.util.List;

/**
 * Dialog whose subclass lays out its content in configure; title and button texts come from the
 * arguments a DialogFragmentBuilder wrote, and button taps go to the listeners found for them.
 */
public class SimpleDialogFragment extends BaseDialogFragment {

    @Override
    protected BaseDialogFragmentBuilder buildContent(BaseDialogFragmentBuilder builder) {
        return configure(builder);
    }

    public BaseDialogFragmentBuilder configure(BaseDialogFragmentBuilder builder) {
        return builder;
    }

    protected List<OnDialogClickListener> getPositiveListeners() {
        return getDialogListeners(OnDialogClickListener.class);
    }

    protected List<NegativeActionListener> getNegativeListeners() {
        return getDialogListeners(NegativeActionListener.class);
    }

    protected CharSequence getTitle() {
        return getArgument(DialogFragmentBuilder.ARG_TITLE);
    }

    protected CharSequence getPositiveButtonText() {
        return getArgument(DialogFragmentBuilder.ARG_POSITIVE_BUTTON);
    }

    protected CharSequence getNegativeButtonText() {
        return getArgument(DialogFragmentBuilder.ARG_NEGATIVE_BUTTON);
    }

    private CharSequence getArgument(String key) {
        Bundle args = getArguments();
        return args == null ? null : args.getCharSequence(key);
    }
}
