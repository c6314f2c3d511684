/*
 * Collects a title and up to three button labels through chained setters. buildArguments writes
 * them into the Bundle that DialogBuilder attaches to the created fragment. The resource-id
 * variants resolve the string with the builder's context at call time, so the stored text is fixed
 * at that moment. The keys are package-visible so SimpleDialogFragment can read the same entries
 * back.
 */
package com.talbenex.xianmao.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.talbenex.xianmao.widget.dialog.core.BaseDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogBuilder;

/**
 * Builder of a dialog with a title and positive, negative and neutral button texts; they travel
 * in the arguments SimpleDialogFragment reads.
 */
public class DialogFragmentBuilder extends DialogBuilder {

    /**
     * These keys are shared with SimpleDialogFragment's getters. If a key changes here but not
     * there, the dialog reads null for that entry.
     */
    static final String ARG_TITLE = "title";
    static final String ARG_POSITIVE_BUTTON = "positive_button";
    static final String ARG_NEGATIVE_BUTTON = "negative_button";
    static final String ARG_NEUTRAL_BUTTON = "neutral_button";

    private CharSequence title;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private CharSequence neutralText;

    public DialogFragmentBuilder(Context context, FragmentManager fragmentManager, Class<? extends BaseDialogFragment> dialogClass) {
        super(context, fragmentManager, dialogClass);
    }

    protected DialogFragmentBuilder selfBase() {
        return this;
    }

    protected DialogBuilder selfCore() {
        return this;
    }

    public DialogFragmentBuilder setTitle(CharSequence title) {
        this.title = title;
        return selfBase();
    }

    public DialogFragmentBuilder setPositiveText(CharSequence text) {
        positiveText = text;
        return selfBase();
    }

    /**
     * context comes from DialogBuilder. getString throws if the id names no string resource.
     */
    public DialogFragmentBuilder setPositiveTextRes(int id) {
        return setPositiveText(context.getString(id));
    }

    public DialogFragmentBuilder setNegativeText(CharSequence text) {
        negativeText = text;
        return selfBase();
    }

    public DialogFragmentBuilder setNegativeTextRes(int id) {
        return setNegativeText(context.getString(id));
    }

    public DialogFragmentBuilder setNeutralText(CharSequence text) {
        neutralText = text;
        return selfBase();
    }

    public DialogFragmentBuilder setNeutralTextRes(int id) {
        return setNeutralText(context.getString(id));
    }

    @Override
    protected Bundle buildArguments() {
        Bundle args = new Bundle();
        // A label that was never set is stored as null, and the fragment's getters return that
        // null as it is. For example, without setNeutralText the neutral entry is null.
        args.putCharSequence(ARG_TITLE, title);
        args.putCharSequence(ARG_POSITIVE_BUTTON, positiveText);
        args.putCharSequence(ARG_NEGATIVE_BUTTON, negativeText);
        args.putCharSequence(ARG_NEUTRAL_BUTTON, neutralText);
        return args;
    }
}
