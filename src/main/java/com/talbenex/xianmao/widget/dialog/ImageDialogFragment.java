/*
 * Shows a single drawable resource in a dialog fragment and dismisses it when the image is tapped.
 * The Builder records the resource id and writes it into the fragment arguments under icon.
 * buildContent reads it back and sets it on the image view. onCreateDialog builds the window with
 * the Tip_Dialog style and applies cancelable_oto from the same arguments.
 */
package com.talbenex.xianmao.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.widget.dialog.core.BaseDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogBuilder;

/**
 *
 * 固定图片(图+背景处理)对话框
 */
public class ImageDialogFragment extends BaseDialogFragment {

    public static String tag ="Image";

    public static void showFromActivity(FragmentActivity activity) {
        ImageDialogFragment fragment = new ImageDialogFragment();
        // An empty Bundle keeps getArguments non-null; getIconResId then reads 0 for the missing
        // icon key.
        fragment.setArguments(new Bundle());
        fragment.show(activity.getSupportFragmentManager(), tag);
    }

    public static ImageDialogFragment.Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new ImageDialogFragment.Builder(context, fragmentManager);
    }

    private int getIconResId() {
        // getArguments is not null-checked here, so the fragment must carry arguments.
        Bundle data = getArguments();
        int resId = data.getInt("icon");
        return resId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle data = getArguments();

        Dialog d = new Dialog(getActivity(), R.style.Tip_Dialog);
        if (data != null) {
            // A missing cancelable_oto reads as false, so the dialog is then not cancelled by a
            // touch outside.
            d.setCanceledOnTouchOutside(data.getBoolean("cancelable_oto"));
        }
        d.setOnShowListener(this);
        return d;
    }

    @Override
    public BaseDialogFragmentBuilder buildContent(BaseDialogFragmentBuilder builder) {
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.image, null);

        ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageResource(getIconResId());
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        builder.setView(layout);
        return builder;
    }

    public static class Builder extends DialogBuilder {
        /**
         * Stays 0 until setIconResId is called; buildArguments stores whatever value is present.
         */
        private int iconResId;

        @Override
        protected DialogBuilder asBaseBuilder() {
            return self();
        }

        /**
         * Lets a caller pass another fragment class; createBuilder uses the two-argument form,
         * which fixes it to ImageDialogFragment.
         */
        public Builder(Context context, FragmentManager fragmentManager, Class clazz) {
            super(context, fragmentManager, clazz);
        }

        public Builder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, ImageDialogFragment.class);
        }

        protected Builder self() {
            return this;
        }

        @Override
        protected Bundle buildArguments() {
            Bundle data = new Bundle();
            data.putInt("icon", iconResId);
            return data;
        }

        public Builder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }
    }
}
