/*
 * Shows one centered text built from a MeowRecordVo. SignBuilder stores the record as a Parcelable
 * under KEY_SIGN, and buildContent reads it back when the fragment creates its view. That text
 * view is the whole dialog content and dismisses the dialog when tapped.
 */
package com.talbenex.xianmao.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.framework.model.sign.MeowRecordVo;
import com.talbenex.xianmao.widget.dialog.core.BaseDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogBuilder;

/**
 * Daily sign-in reminder: how many days in a row the user has signed in and the meow points
 * a sign-in brings today. Tapping it closes it.
 */
public class SignDialogFragment extends BaseDialogFragment {

    /**
     * SignBuilder writes the record under this key and buildContent reads it back, so both sides
     * depend on the same value.
     */
    private static final String KEY_SIGN = "com.talbenex.xianmao.BUNDLE_DATA";

    public static SignBuilder newBuilder(Context context, FragmentManager fragmentManager) {
        return new SignBuilder(context, fragmentManager);
    }

    @Override
    protected BaseDialogFragmentBuilder buildContent(BaseDialogFragmentBuilder builder) {
        // setSignVo must have been called before showing, because a null record here fails on the
        // first getter call below.
        MeowRecordVo sign = getArguments().getParcelable(KEY_SIGN);
        TextView text = new TextView(getActivity());
        // 24dp of padding converted to pixels, which is 72 px at density 3.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setText("已连续签到 " + sign.getContinueSignedDays() + " 天\n今日签到可得 " + sign.getDayMeowNumber()
                + " 喵币，共 " + sign.getMeowNumber() + " 喵币");
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        builder.setView(text);
        return builder;
    }

    public static class SignBuilder extends DialogBuilder {
        private MeowRecordVo signVo;

        public SignBuilder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager, SignDialogFragment.class);
        }

        public SignBuilder setSignVo(MeowRecordVo signVo) {
            this.signVo = signVo;
            return this;
        }

        @Override
        protected Bundle buildArguments() {
            Bundle args = new Bundle();
            args.putParcelable(KEY_SIGN, signVo);
            return args;
        }
    }
}
