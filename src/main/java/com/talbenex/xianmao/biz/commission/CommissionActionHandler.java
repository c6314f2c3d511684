/*
 * Handles button taps on consignment list rows. Each tapped view carries its MyCommissionVo as the
 * view tag, and the view id picks the action: chat with the estimator, open goods detail, show
 * logistics, confirm shipment, or cancel the consignment. Shipping and cancelling call
 * CommissionService through addSubscription, with showLoading and hideProgress from the base
 * helper around each call, and report results to the inherited callback as ACTION_UPDATE or
 * ACTION_DELETE. The sendGoodsDialog field holds the shipping dialog that is currently open, and
 * setScannedExpressNo fills a scanned number into it. setPresenter must be called before shipping
 * or cancelling, because addSubscription throws without it.
 */
package com.talbenex.xianmao.biz.commission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.talbenex.api.InstanceCache;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.eventbus.CommissionDeleteEvent;
import com.talbenex.xianmao.framework.model.MailInfoVo;
import com.talbenex.xianmao.framework.model.commission.MyCommissionVo;
import com.talbenex.xianmao.framework.api.commission.CommissionService;
import com.talbenex.xianmao.huanxin.HxManager;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.widget.dialog.SendGoodsDialog;
import com.talbenex.xianmao.widget.qrcode.QRCodeScanActivity;

import de.greenrobot.event.EventBus;
import rx.Subscriber;

/**
 * des:处理寄售列表各种操作
 */
public class CommissionActionHandler extends CommissionBaseHelper implements View.OnClickListener {


    /**
     * Action codes passed to callback.onAction: ACTION_UPDATE comes with the MyCommissionVo
     * returned after shipping, and ACTION_DELETE comes with the cancelled commission.
     */
    public static final int ACTION_UPDATE = 0;
    public static final int ACTION_DELETE = 1;
    /**
     * Holds the open shipping dialog, or null. Each send-goods tap replaces it, and it is cleared
     * on dismiss and when shipping completes.
     */
    private SendGoodsDialog sendGoodsDialog;

    /**
     * The scanner is started from the activity when one is set and from the fragment otherwise, so
     * the scan result reaches that host's onActivityResult.
     */
    private Fragment fragment;
    private Activity activity;

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called with a scanned express number. Empty input is ignored, and so is input that arrives
     * when no shipping dialog is held.
     */
    public void setScannedExpressNo(String expressNo) {
        if (!TextUtils.isEmpty(expressNo)) {
            if (sendGoodsDialog != null) {
                sendGoodsDialog.setExpressNumber(expressNo);
            }
        }
    }


    public CommissionActionHandler(Context context) {
        super(context);
    }

    /**
     * Returns the handler itself, so every row's buttons share one instance and one dialog field.
     */
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Rows must set their MyCommissionVo as the view tag. A view without a tag does nothing
        // when tapped.
        final MyCommissionVo commission = (MyCommissionVo) v.getTag();
        if (null == commission) {
            return;
        }
        switch (v.getId()) {
            /** 聊天 */
            case R.id.btn_contact:
                HxManager.getInstance().chat(getContext(), commission.getEstimatorId());
                break;

            /** 详情*/
            case R.id.btn_detail:
                GoodsDetailActivity.openDetail(getContext(), commission.getGoodsSn());
                break;

            /** 查看物流信息 */
            case R.id.btn_check_express:
                CommonUtils.openMailInfo(getContext(), commission.getLogistical(),
                        commission.getLogisticalNum());
                break;

            /** 确定发货 */
            case R.id.btn_send_goods:

                // Closes any earlier shipping dialog before a new one is built, so at most one is
                // on screen.
                if (sendGoodsDialog != null && sendGoodsDialog.isShowing()) {
                    sendGoodsDialog.dismiss();
                }
                sendGoodsDialog = null;
                sendGoodsDialog = new SendGoodsDialog(
                        getContext(), 1,
                        new SendGoodsDialog.SendGoodsListener() {
                            @Override
                            public void onSend(MailInfoVo vo) {

                                showLoading();


                                // Sends the consignment sn together with the entered mail info.
                                // The subscription is added to the presenter's subscriptions.
                                addSubscription(InstanceCache.getInstance().get(CommissionService.class)
                                        .setLogistical(commission.getConsigmentSn(), vo)
                                        .subscribe(new Subscriber<MyCommissionVo>() {
                                            @Override
                                            public void onCompleted() {
                                                // onCompleted hides progress and closes the
                                                // dialog. onError leaves the dialog open, so
                                                // the entered data stays for another try.
                                                hideProgress();
                                                if (sendGoodsDialog != null && sendGoodsDialog.isShowing()) {
                                                    sendGoodsDialog.dismiss();
                                                }
                                                sendGoodsDialog = null;
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                hideProgress();
                                                ToastUtils.show(getContext(), e.getMessage());
                                                if (callback != null) {
                                                    callback.onFailure();
                                                }
                                            }

                                            @Override
                                            public void onNext(MyCommissionVo info) {
                                                // The updated record from the server goes to the
                                                // callback so the row can be refreshed.
                                                if (callback != null) {
                                                    callback.onAction(ACTION_UPDATE, info);
                                                }
                                            }
                                        }));

                            }

                            @Override
                            public void onScanClick() {
                                // If neither host is set, the scan tap does nothing. The result
                                // comes back with CommissionFragment.REQUEST_CODE_SCAN, which is
                                // 10.
                                if (null != activity) {
                                    QRCodeScanActivity.startForResult(activity, true, CommissionFragment.REQUEST_CODE_SCAN);
                                } else if (null != fragment) {
                                    QRCodeScanActivity.startForResult(fragment, true, CommissionFragment.REQUEST_CODE_SCAN);
                                }
                            }
                        });
                sendGoodsDialog.show();
                // The dismiss listener is attached after show(). Once the dialog closes the field
                // is null, and later scanned numbers are dropped.
                sendGoodsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        sendGoodsDialog = null;
                    }
                });
                break;

            /** 取消 */
            case R.id.btn_cancel:
                // A confirmation dialog: only the positive button cancels, and the negative button
                // has no listener, so it just closes the dialog.
                new AlertDialog.Builder(getContext()).setTitle(R.string.commission_btn_cancel)
                        .setMessage(R.string.commission_btn_cancel_msg)
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoading();
                                // The consignment is cancelled by its id and not by its sn.
                                addSubscription(InstanceCache.getInstance().get(CommissionService.class)
                                        .cancelConsignment(commission.getId())
                                        .subscribe(new Subscriber<Void>() {
                                            @Override
                                            public void onCompleted() {
                                                // On success the callback gets ACTION_DELETE, and a
                                                // CommissionDeleteEvent goes to the default EventBus
                                                // so other subscribers can drop the same commission.
                                                // onNext gets Void, so it has nothing to do.
                                                hideProgress();
                                                if (callback != null) {
                                                    callback.onAction(ACTION_DELETE, commission);
                                                }
                                                EventBus.getDefault().post(new CommissionDeleteEvent(commission));
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A failed cancel hides progress, shows the message and
                                                // reports the failure.
                                                hideProgress();
                                                ToastUtils.show(getContext(), e.getMessage());
                                                if (callback != null) {
                                                    callback.onFailure();
                                                }
                                            }

                                            @Override
                                            public void onNext(Void result) {

                                            }
                                        }));
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
                break;
        }
    }
}
