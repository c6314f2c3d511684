/*
 * Shows a transparent, bottom-animated dialog that describes a cat, built from a MeowCatVo.
 * showDialog passes the object to a CatDialogBuilder, whose buildArguments stores it as a
 * parcelable in the fragment's arguments. onCreateDialog builds the window, and buildContent reads
 * the object back through getCatVo to fill the number, image, description and button. Tapping the
 * button closes the dialog and opens the production page in a web activity.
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

import com.talbenex.widget.progressButton.ProgressButton;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.framework.model.MeowCatVo;
import com.talbenex.xianmao.widget.dialog.core.BaseDialogFragment;
import com.talbenex.xianmao.widget.dialog.core.DialogBuilder;
import com.belnevio.freeza.image.MagicImageView;

/**
 * 猫🐱弹窗
 */
public class CatDialogFragment extends BaseDialogFragment {

    protected static final String TAG = "CatDialogFragment";

    //喵星入口-正式
    private static final String PROD_URL = "https://m.shop.example/meow";
    //喵星入口-测试
    private static final String TEST_URL = "https://mtest.shop.example/meow";


    /**
     * Builds through the builder so the cat object reaches the arguments, then shows the fragment
     * under TAG.
     */
    public static void showDialog(AppCompatActivity activity, MeowCatVo catVo) {
        newBuilder(activity, activity.getSupportFragmentManager()).setCatVo(catVo).build().show(activity.getSupportFragmentManager(), TAG);
    }


    public static CatDialogBuilder newBuilder(Context context, FragmentManager fragmentManager){
        return new CatDialogBuilder(context,fragmentManager,CatDialogFragment.class);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        final int theme = R.style.Dialog_Transparent;
        final Dialog dialog = new Dialog(getActivity(),theme);

        Window dialogWindow = dialog.getWindow(); // 获取Window 对象
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes(); // 获取Window 的LayoutParams
        layoutParams.windowAnimations = R.style.Dialog_Bottom_In_Animation;// 设置窗口弹出动画

        if (args != null) {
            // CatDialogBuilder.buildArguments stores only the cat object, so "cancelable_oto" is
            // absent and getBoolean yields false: touches outside do not cancel a dialog shown
            // through showDialog.
            dialog.setCanceledOnTouchOutside(args.getBoolean("cancelable_oto"));
        }

        // The fragment itself receives the show callback.
        dialog.setOnShowListener(this);
        return dialog;
    }


    @Override
    protected BaseDialogFragmentBuilder buildContent(BaseDialogFragmentBuilder builder) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.cat_dialog_fragment_layout, null);
        View titleView = root.findViewById(R.id.title_view);
        TextView tvNumber = (TextView) root.findViewById(R.id.number);
        TextView tvCatInfo = (TextView) root.findViewById(R.id.cat_info);
        MagicImageView ivCatGif = (MagicImageView) root.findViewById(R.id.cat_gif);
        View ivClose = root.findViewById(R.id.cat_close);
        final ProgressButton btnLook = (ProgressButton) root.findViewById(R.id.look_btn);

        // Operate type 0 hides the title, but INVISIBLE keeps its space, so the rest of the layout
        // does not shift.
        if (getCatVo().getOperateType() == 0){
            titleView.setVisibility(View.INVISIBLE);
        }
        updateButtonText(btnLook);
        // Shows progress as growth over cycle, for example 3/10.
        tvNumber.setText(getCatVo().getGrowth() + "/" + getCatVo().getCycle());
        ivCatGif.loadImageWithDrawable(getCatVo().getCatImg(), null);
        tvCatInfo.setText(getCatVo().getFeedDesc());
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page always opens at the production URL, whatever the operate type.
                dismiss();
                CommonWebViewActivity.start(getContext(),PROD_URL);
            }
        });

        builder.setView(root);
        return builder;
    }

    private void updateButtonText(ProgressButton btnLook) {
        // Type 2 leaves the layout's own button text in place, and any unknown type falls back to
        // the look text.
        switch (getCatVo().getOperateType()){
            // 操作类型：0：查看 1：喂食 2：成长 3：收获
            case 0:
                btnLook.setText(R.string.cat_dilog_btn_look);
                break;
            case 1:
                btnLook.setText(R.string.cat_dilog_btn_feed);
                break;
            case 2:
                break;
            case 3:
                btnLook.setText(R.string.cat_dilog_btn_get);
                break;
            default:
                btnLook.setText(R.string.cat_dilog_btn_look);
                break;
        }
    }


    //===========================================inner method===========================================
    private MeowCatVo catVo;
    private MeowCatVo getCatVo(){
        // Read lazily from the arguments and cached, so later calls reuse the same object.
        if(catVo == null){
            catVo = getArguments().getParcelable("com.talbenex.xianmao.BUNDLE_DATA");
        }
        return catVo;
    }


    /**
     * Adds the cat object to the base builder; create is routed through build, which casts the
     * superclass result to CatDialogFragment.
     */
    public static class CatDialogBuilder extends DialogBuilder{

        private MeowCatVo catVo;

        public CatDialogBuilder(Context context, FragmentManager fragmentManager, Class dialogClass) {
            super(context, fragmentManager, dialogClass);
        }

        public CatDialogBuilder setCatVo(MeowCatVo vo){
            this.catVo = vo;
            return self();
        }

        protected CatDialogBuilder self() {
            return this;
        }

        public CatDialogFragment build(){return (CatDialogFragment)super.create();}

        @Override
        protected Bundle buildArguments() {
            // Starts from a new Bundle rather than the superclass arguments, so the cat object is
            // the only thing stored.
            Bundle args = new Bundle();
            args.putParcelable("com.talbenex.xianmao.BUNDLE_DATA",catVo);
            return args;
        }

        @Override
        protected DialogBuilder asBaseBuilder() {
            return self();
        }

        @Override
        public DialogFragment create() {
            return build();
        }
    }
}
