/*
 * Builds and binds the header of the invitation list: the user's background and avatar, the
 * invitation code, a notice, the invite and bonus counts, a field for activating a code, and share
 * and coupon buttons. onCreateView inflates the layout and sends every click to this object, and
 * onBindView fills the text from info, which the caller sets and may leave null. onClick
 * dispatches on the view id. Activating a code calls the server behind a progress dialog, then
 * notifies the listener and offers the returned redirect. Share buttons for apps that are not
 * installed show a greyed icon and get no click handler.
 */
package com.talbenex.xianmao.biz.invitation.adapter.holder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.coupon.CardCouponActivity;
import com.talbenex.xianmao.biz.tab.fragment.MineFragment;
import com.talbenex.xianmao.biz.user.fragment.holder.GoodsItemHolder;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.framework.model.invitation.InvitationInfo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.ShareHelper;
import com.talbenex.xianmao.widget.VerticalCenterImageSpan;
import com.talbenex.xianmao.widget.share.ShareTarget;
import com.belnevio.freeza.util.ToastUtils;
import com.belnevio.freeza.image.MagicImageView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class InvitationHeaderHolder implements RecyclerArrayAdapter.ItemView, View.OnClickListener {
    /**
     * Set by the caller through setInfo and may be null. While it is null, binding, copying and
     * the server-driven share buttons do nothing.
     */
    public InvitationInfo info;
    private Context context;
    private EditText codeEdit;
    /**
     * Created on the first activation tap and set back to null when a request finishes, so the
     * next request builds a new dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * Optional. It is called after each successful activation request.
     */
    private ActivateListener listener;

    public InvitationInfo getInfo() {
        return info;
    }

    public void setInfo(InvitationInfo info) {
        this.info = info;
    }

    public void setListener(ActivateListener listener) {
        this.listener = listener;
    }

    public InvitationHeaderHolder(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.invitation_header_view, parent, false);
        // Every clickable child routes to onClick, which dispatches on the view id.
        view.findViewById(R.id.btn_active).setOnClickListener(this);
        view.findViewById(R.id.copy_invitation).setOnClickListener(this);
        view.findViewById(R.id.btn_coupon).setOnClickListener(this);
        codeEdit = (EditText) view.findViewById(R.id.edt_code_edt);
        view.findViewById(R.id.tv_share).setOnClickListener(this);

        bindShareButtons(view);

        // The header size comes from MineFragment as width at index 0 and height at index 1, so
        // this header is sized by the same computation.
        int[] headerSize = MineFragment.getHeaderSize(context);
        View headerLayout = view.findViewById(R.id.header_layout);
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        layoutParams.width = headerSize[0];
        layoutParams.height = headerSize[1];
        headerLayout.setLayoutParams(layoutParams);

        // Images load only when there is a session user. Otherwise the image views are left as
        // inflated.
        if (SessionManager.getInstance().getUserInfo() != null) {
            MagicImageView backgroundImage = (MagicImageView) view.findViewById(R.id.back_ground);
            int desiredWidth = headerSize[0];
            int desiredHeight = headerSize[1];
            // Requests the background already resized to the header's pixel size, with
            // user_home_bg as the placeholder.
            String resizedImageUrl = CommonUtils.buildResizedImageUrl(SessionManager.getInstance().getUserInfo().getFront_url(), desiredWidth, desiredHeight);
            backgroundImage.loadResizedImage(resizedImageUrl, desiredWidth, desiredHeight, R.drawable.user_home_bg);
            MagicImageView avatarImage = (MagicImageView) view.findViewById(R.id.mine_avatar);
            avatarImage.loadImageWithPlaceholder(SessionManager.getInstance().getUserInfo().getAvatar_url(),R.drawable.default_mine_avatar);
        }

        TextView cardDesc = (TextView) view.findViewById(R.id.invitation_card_desc);
        // A red tag image covers characters 4 and 5 of the card description text, starting at this
        // offset.
        int index = 4;
        SpannableString text = new SpannableString(context.getString(R.string.invitation_card_desc));
        text.setSpan(new VerticalCenterImageSpan(context, GoodsItemHolder.createRedTagBitmap(context, context.getString(R.string.mall))), index, index + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        cardDesc.setText(text);


        return view;
    }

    private void bindShareButtons(View view) {
        View qqView = view.findViewById(R.id.share_invitation_qq);
        // When the app is missing, the button gets no click listener and shows the greyed icon
        // instead.
        if (CommonUtils.isQQInstalled(context)) {
            qqView.setOnClickListener(this);
        } else {
            ImageView icon = (ImageView) qqView.findViewById(R.id.share_invitation_qq_icon);
            icon.setImageResource(R.mipmap.un_share_qq_icon);
        }
        View wxView = view.findViewById(R.id.share_invitation_wx);
        if (CommonUtils.isWeChatInstalled(context)) {
            wxView.setOnClickListener(this);
        } else {
            ImageView icon = (ImageView) wxView.findViewById(R.id.share_invitation_wx_icon);
            icon.setImageResource(R.mipmap.un_share_we_chat_icon);
        }
        // The generic share button is wired whether or not any app is installed.
        view.findViewById(R.id.share_invitation_more).setOnClickListener(this);
    }

    public void onRecycle() {

    }

    @Override
    public void onBindView(View view) {
        // Without info the views keep their previous or inflated text. With info, the title puts
        // the invite count and the bonus count into the invitation_profit string, and the count
        // view repeats the bonus count.
        if (info != null) {
            ((TextView) view.findViewById(R.id.invitation_code)).setText(info.getInvitationCode());
            ((TextView) view.findViewById(R.id.tv_desc)).setText(Html.fromHtml(info.getNotice()));
            ((TextView) view.findViewById(R.id.invitation_money_title)).setText(context.getString(R.string.invitation_profit, info.getInvite_num(), info.getBonus_num()));
            ((TextView) view.findViewById(R.id.invitation_count)).setText(String.valueOf(info.getBonus_num()));
            View activeLayout = view.findViewById(R.id.active_layout);
            // A hasReceived value of 1 hides the activation field; any other value, including 0,
            // shows it.
            if (info.getHasReceived() == 1) {
                activeLayout.setVisibility(View.GONE);
            } else
                activeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                // Shares fixed app-level text and icon instead of the server share data used by
                // the buttons below. The context must be an Activity or this cast fails.
                ShareHelper.createBuilder((Activity) context)
                        .setTitle("示例优品-闲置奢侈品交易平台")
                        .setDescription("全新的二手中高端闲置物品交易平台")
                        .setIconRes(R.drawable.app_icon)
                        .setUrl("http://www.shop.example")
                        .show();
                break;
            case R.id.btn_active:
                // An empty code shows an error toast and sends nothing.
                if(TextUtils.isEmpty(codeEdit.getText())){
                    ToastUtils.show(context,R.string.invitation_active_error);
                    return;
                }
                // The dialog can be cancelled. Cancelling only dismisses it: the request keeps
                // running and the field stays set, so a later tap shows the same dialog again.
                if (progressDialog == null)
                    progressDialog = ProgressDialog.show(context, "", context.getString(R.string.fr_loading), true, true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            progressDialog.dismiss();
                        }
                    });
                if (!progressDialog.isShowing())
                    progressDialog.show();
                progressDialog.show();
                // The typed code is sent exactly as entered.
                ApiManager.getInstance().getInvitationApi().activateCode(codeEdit.getText().toString(), new WeakContextCallback(context) {
                    @Override
                    public void onDataReceived(Object data) {
                       showRedirect((RedirectVo) data);
                    }
                    // Runs on success. It closes the dialog, notifies the listener even when the
                    // payload is null, and then, if there is a payload, asks whether to open its
                    // redirect.
                    public   void showRedirect(final RedirectVo data){
                        if (InvitationHeaderHolder.this.progressDialog != null) {
                            InvitationHeaderHolder.this.progressDialog.dismiss();
                            InvitationHeaderHolder.this.progressDialog = null;
                        }
                        if(InvitationHeaderHolder.this.listener!=null)InvitationHeaderHolder.this.listener.onActivated();
                        if(data!=null){
                            // Shows the returned title. Only the positive button opens the
                            // redirect URI, and cancel just closes the alert.
                            new AlertDialog.Builder(InvitationHeaderHolder.this.context).setMessage(data.getTitle()).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CommonUtils.openRedirectUri(InvitationHeaderHolder.this.context, data.getRedirect_uri());
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                        }
                    }
                    @Override
                    public void onException(String errorMsg) {
                        super.onException(errorMsg);
                        // On failure only the dialog is closed. The listener is not told, and the
                        // code stays in the field.
                        if (InvitationHeaderHolder.this.progressDialog != null) {
                            InvitationHeaderHolder.this.progressDialog.dismiss();
                            InvitationHeaderHolder.this.progressDialog = null;
                        }
                    }
                });
                break;
            case R.id.copy_invitation:
                // Copies nothing until info is set.
                if (info != null)
                    CommonUtils.copyTextToClipboard(context, info.getInvitationCode());
                break;
            case R.id.share_invitation_qq:
                // The QQ, WeChat and generic buttons share the same server title, subtitle and URL
                // and differ only in target. QQ and WeChat go straight to one app, while the
                // generic button calls show().
                if (info != null && info.getShare() != null) {
                    ShareHelper.createBuilder((Activity) context)
                            .setTitle(info.getShare().getTitle())
                            .setDescription(info.getShare().getSubtitle())
                            .setIconRes(R.drawable.app_icon)
                            .setUrl(info.getShare().getRedirect_uri())
                            .share(ShareTarget.QQ);
                }
                break;
            case R.id.share_invitation_wx:
                if (info != null && info.getShare() != null) {
                    ShareHelper.createBuilder((Activity) context)
                            .setTitle(info.getShare().getTitle())
                            .setDescription(info.getShare().getSubtitle())
                            .setIconRes(R.drawable.app_icon)
                            .setUrl(info.getShare().getRedirect_uri())
                            .share(ShareTarget.WECHAT);
                }
                break;
            case R.id.share_invitation_more:
                if (info != null && info.getShare() != null) {
                    ShareHelper.createBuilder((Activity) context)
                            .setTitle(info.getShare().getTitle())
                            .setDescription(info.getShare().getSubtitle())
                            .setIconRes(R.drawable.app_icon)
                            .setUrl(info.getShare().getRedirect_uri())
                            .show();
                }
                break;
            case R.id.btn_coupon:
                // Opens the coupon screen without needing info.
                CardCouponActivity.start(context);
                break;
            default:
                break;
        }
    }

    /**
     * Callback for the owner of this header, called once for each successful activation request.
     */
    public interface ActivateListener {
        void onActivated();
    }
}
