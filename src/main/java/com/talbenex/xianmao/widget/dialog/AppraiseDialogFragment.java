/*
 * Shows a dialog with an icon, a title and up to two buttons, using a custom layout inside the
 * base dialog-fragment machinery. A caller gets an AppraiseDialogBuilder, sets the icon, title and
 * button texts, and calls show or create. The builder stores the icon id in the fragment's
 * arguments next to the base ones. When the base class asks configure for content, the layout is
 * inflated and filled from those arguments. Each button click notifies the optional
 * ISimpleDialogListener, then every registered listener of that kind, and then dismisses the
 * dialog.
 */
package com.talbenex.xianmao.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.widget.dialog.core.BaseDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogBuilder;
import com.talbenex.xianmao.widget.dialog.core.NegativeActionListener;
import com.talbenex.xianmao.widget.dialog.core.OnDialogClickListener;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

public class AppraiseDialogFragment extends SimpleDialogFragment {

    /**
     * Fragment tag that showTipsDialog also uses; it is public and not final, so other code can
     * reassign it.
     */
    public static String TAG = "AppraiseDialogFragment";

    /**
     * Optional extra listener, set through setListener, that is called before the listeners
     * registered on the base class.
     */
    private ISimpleDialogListener listener;


    /**
     * Shows a TipsDialogFragment, not this class, under the same tag.
     */
    public static void showTipsDialog(FragmentActivity activity) {
        new TipsDialogFragment().show(activity.getSupportFragmentManager(), TAG);
    }

    public static AppraiseDialogFragment.AppraiseDialogBuilder newBuilder(Context context, FragmentManager fragmentManager){
        return new AppraiseDialogFragment.AppraiseDialogBuilder(context, fragmentManager);
    }

    public AppraiseDialogFragment setListener(ISimpleDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public BaseDialogFragment.BaseDialogFragmentBuilder configure(BaseDialogFragment.BaseDialogFragmentBuilder builder) {
        // Inflated without a parent; the base builder receives it through setView at the end of
        // this method.
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.appraise_dialog_layout, null);

        View cancelButton = root.findViewById(R.id.cancel_button);
        ImageView icon = (ImageView) root.findViewById(R.id.icon);
        TextView title = (TextView) root.findViewById(R.id.title);

        Button positiveBtn = (Button)root.findViewById(R.id.button_1);
        Button negativeBtn = (Button)root.findViewById(R.id.button_2);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The direct listener is notified first, then each positive listener registered on
                // the base class, all with the same requestCode, before the dialog closes.
                if (listener != null) {
                    listener.onPositiveButtonClicked(requestCode);
                }

                for(OnDialogClickListener listener: getPositiveListeners()){
                    listener.onPositiveButtonClicked(requestCode);
                }
                dismiss();
            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeButtonClicked(requestCode);
                }

                for(NegativeActionListener listener: getNegativeListeners()){
                    listener.onNegativeButtonClicked(requestCode);
                }
                dismiss();
            }
        });

        icon.setImageResource(getIconRes());
        title.setText(getTitle());

        CharSequence positiveText = getPositiveButtonText();
        CharSequence negativeText = getNegativeButtonText();

        // An empty or null button text hides that button completely (GONE), so a dialog given only
        // a positive text shows a single button.
        if(!TextUtils.isEmpty(positiveText)){
            positiveBtn.setText(positiveText);
        }else{
            positiveBtn.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(negativeText)){
            negativeBtn.setText(negativeText);
        }else{
            negativeBtn.setVisibility(View.GONE);
        }

        builder.setView(root);
        return builder;
    }

    //========================================= inner method =================================================
    private int getIconRes() {
        // Reads the id stored by AppraiseDialogBuilder.buildArguments; it is 0 when setIconRes was
        // never called.
        return getArguments().getInt("icon");
    }

    /**
     * Routes the base interface setters onto its apply* methods, which call the superclass setters
     * explicitly and return this builder, so chained calls keep the AppraiseDialogBuilder type.
     */
    public static class AppraiseDialogBuilder extends DialogFragmentBuilder{

        /**
         * Icon drawable id copied into the arguments under "icon"; it stays 0 unless setIconRes is
         * called.
         */
        private int iconRes;

        @Override
        public DialogBuilder setTargetFragment(Fragment fragment, int requestCode) {
            return attachTo(fragment, requestCode);
        }

        @Override
        protected DialogFragmentBuilder selfBase() {
            return self();
        }

        @Override
        public DialogFragmentBuilder setNeutralText(CharSequence charSequence) {
            return applyNeutralText(charSequence);
        }

        @Override
        public DialogFragment create() {
            return buildFragment();
        }

        @Override
        public DialogFragmentBuilder setNeutralTextRes(int id) {
            return applyNeutralTextRes(id);
        }

        @Override
        public DialogFragmentBuilder setNegativeText(CharSequence charSequence) {
            return applyNegativeText(charSequence);
        }

        @Override
        public DialogFragmentBuilder setNegativeTextRes(int id) {
            return applyNegativeTextRes(id);
        }

        @Override
        public DialogFragmentBuilder setPositiveText(CharSequence charSequence) {
            return applyPositiveText(charSequence);
        }

        @Override
        protected DialogBuilder selfCore() {
            return self();
        }

        @Override
        public DialogFragmentBuilder setPositiveTextRes(int id) {
            return applyPositiveTextRes(id);
        }

        public AppraiseDialogBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, AppraiseDialogFragment.class);
        }

        public AppraiseDialogBuilder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public AppraiseDialogBuilder applyTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        public AppraiseDialogBuilder applyTitleRes(int titleRes) {
            // Resolves the string resource with the builder's context at call time and stores the
            // text, not the id.
            super.setTitle(context.getString(titleRes));
            return this;
        }

        public AppraiseDialogBuilder applyPositiveTextRes(int positiveText){
            super.setPositiveText(context.getString(positiveText));
            return this;
        }

        public AppraiseDialogBuilder applyPositiveText(CharSequence positiveText) {
            super.setPositiveText(positiveText);
            return this;
        }

        public AppraiseDialogBuilder applyNegativeTextRes(int negativeTextRes) {
            super.setNegativeText(context.getString(negativeTextRes));
            return this;
        }

        public AppraiseDialogBuilder applyNegativeText(CharSequence negativeText) {
            super.setNegativeText(negativeText);
            return this;
        }

        public AppraiseDialogBuilder applyNeutralTextRes(int neutralTextRes) {
            super.setNeutralText(context.getString(neutralTextRes));
            return this;
        }

        public AppraiseDialogBuilder applyNeutralText(CharSequence neutralText) {
            super.setNeutralText(neutralText);
            return this;
        }

        public AppraiseDialogBuilder attachTo(Fragment fragment, int requestCode) {
            super.setTargetFragment(fragment, requestCode);
            return self();
        }

        @Override
        public AppraiseDialogFragment show() {
            return (AppraiseDialogFragment) super.show();
        }

        public AppraiseDialogFragment buildFragment() {
            return (AppraiseDialogFragment) super.create();
        }

        @Override
        protected Bundle buildArguments() {
            // Extends the superclass arguments rather than replacing them, so the title and button
            // texts stay alongside the icon.
            Bundle args = super.buildArguments();
            args.putInt("icon", iconRes);
            return args;
        }

        protected AppraiseDialogBuilder self() {
            return this;
        }
    }
}
