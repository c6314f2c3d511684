/*
 * Shows one ApproveTag's value and description in a transparent dialog fragment that slides in
 * from the bottom without dimming. The Builder stores the tag in the fragment arguments under a
 * bundle key. On display, buildContent reads it back through getApproveTag, which caches it, and
 * fills a title and an info view. onCreateDialog creates the window and applies cancelable_oto
 * from the arguments, and onStart clears the dim once the window exists.
 */
package com.talbenex.xianmao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.ApproveTag;
import com.talbenex.xianmao.widget.dialog.core.BaseDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogBuilder;

/**
 *
 * 等级详情
 *
 *
 */
public class GradeDialogFragment extends BaseDialogFragment {

    protected static final String TAG = "GradeDialogFragment";

    /**
     * Shows the fragment without arguments, so no tag is found, the texts keep their layout
     * defaults, and touch-outside cancelling is left untouched.
     */
    public static void showFromActivity(AppCompatActivity activity) {
        GradeDialogFragment fragment = new GradeDialogFragment();
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    public static GradeDialogFragment.Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new GradeDialogFragment.Builder(context, fragmentManager, GradeDialogFragment.class);
    }

    private ApproveTag approveTag;

    @Override
    protected BaseDialogFragmentBuilder buildContent(BaseDialogFragmentBuilder builder) {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_grade_item, null);

        TextView tvTitle = (TextView) layout.findViewById(R.id.title);
        TextView tvInfo = (TextView) layout.findViewById(R.id.info);

        // With no tag, the title and info keep whatever the layout defines.
        ApproveTag tag = getApproveTag();
        if (tag != null) {
            tvTitle.setText(tag.getValue());
            tvInfo.setText(tag.getDesc());
        }

        builder.setView(layout);
        return builder;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Done in onStart because the dialog window exists by then; a dim of 0.0 leaves the screen
        // behind at full brightness.
        lp.dimAmount=0.0f;
        window.setAttributes(lp);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle data = getArguments();

        Dialog d = new Dialog(getActivity(), R.style.Dialog_Transparent);

        // The animation style is set on the window attributes before the dialog is shown.
        d.getWindow().getAttributes().windowAnimations = R.style.Dialog_Bottom_In_Animation;
        if (data != null) {
            // Bundle.getBoolean returns false for a missing key, so without the flag a touch
            // outside does not cancel.
            d.setCanceledOnTouchOutside(data.getBoolean("cancelable_oto"));
        }
        d.setOnShowListener(this);

        return d;
    }

    private ApproveTag getApproveTag() {
        // Reads the arguments lazily; if no tag is found the field stays null, and the next call
        // tries again.
        if (approveTag == null) {
            Bundle data = getArguments();
            if (data != null) {
                approveTag = data.getParcelable("com.talbenex.xianmao.BUNDLE_DATA");
            }
        }

        return approveTag;
    }

    public static class Builder extends DialogBuilder {

        @Override
        public DialogFragment createFragment() {
            // Delegates to create(), which casts the base builder's fragment to this type.
            return create();
        }

        @Override
        protected DialogBuilder asBaseBuilder() {
            return self();
        }

        /**
         * createBuilder passes GradeDialogFragment.class as clazz.
         */
        public Builder(Context context, FragmentManager fragmentManager, Class clazz) {
            super(context, fragmentManager, clazz);
        }

        private ApproveTag approveTag;

        public Builder setApproveTag(ApproveTag approveTag) {
            this.approveTag = approveTag;
            return this.self();
        }

        protected Builder self() {
            return this;
        }

        public GradeDialogFragment create() {
            return (GradeDialogFragment) super.createFragment();
        }

        /**
         * Stores the tag under the key that getApproveTag reads, even when it is null.
         */
        @Override
        protected Bundle buildArguments() {
            Bundle data = new Bundle();
            data.putParcelable("com.talbenex.xianmao.BUNDLE_DATA", approveTag);
            return data;
        }
    }
}
