/*
 * Payment entry points for several channels. For Alipay, the SDK call runs on a background
 * executor and its result returns through a Handler, which posts EventPayFinish on EventBus.
 * UnionPay, CMB and web payment start their own activities. showPayFailed and onRechargeSuccess
 * post events directly. Subscribers tell success apart by an EventPayFinish result of 2.
 */
package com.talbenex.xianmao.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.common.CmbPayActivity;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.talbenex.xianmao.framework.eventbus.RechargeEvent;
import com.talbenex.xianmao.result.ResultStatusParser;
import com.alipay.sdk.app.PayTask;
import com.belnevio.freeza.task.BackgroundExecutor;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付工具类
 *
 */
public class PayUtils {

    /**
     * Message codes the background runnable and the Handler agree on.
     */
    private static final int MSG_PAY_FINISH = 1;
    private static final int MSG_SHOW_RESULT = 2;

    public static final int RESULT_NONE = 0;
    public static final int RESULT_FULL = 100;

    private static final String UNIONPAY_SUCCESS_CODE = "00";


    /**
     * 支付宝支付
     * @param context
     * @param payInfo
     */
    public static void payWithAlipay(final Context context, final String payInfo) {
        // The no-argument Handler binds to the calling thread's Looper, so payWithAlipay must be
        // called on a looper thread such as the main thread. The event post and the Toast then run
        // on that thread.
        final Handler payHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PAY_FINISH:
                        ResultStatusParser payResult = new ResultStatusParser((String) msg.obj);
                        EventPayFinish eventYufu = new EventPayFinish();
                        // Status "9000" sets result 2, the same value onRechargeSuccess posts. Any
                        // other status posts the event with its default result, as showPayFailed
                        // does.
                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                            eventYufu.setResult(2);
                        }
                        de.greenrobot.event.EventBus.getDefault().post(eventYufu);
                        break;
                    case MSG_SHOW_RESULT:
                        Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // context must be an Activity. pay blocks until the payment flow returns a result
                // string, which is why it runs on the background executor.
                PayTask alipay = new PayTask((Activity) context);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = MSG_PAY_FINISH;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 在后台线程执行
        BackgroundExecutor.getInstance().execute(payRunnable);
    }

    /**
     * 银联支付.
     *
     * @param context
     * @param tn
     */
    public static void payWithUnionPay(Activity context, String tn) {
        com.unionpay.UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, tn, "");
    }

    /**
     * 用WebView显示支付界面
     *
     * @param activity
     * @param url
     */
    public static void openPayWebView(final Activity activity, String url) {
        // Opens the pay URL with a title and a back-confirmation message taken from string
        // resources.
        CommonWebViewActivity.startWithSummary(activity, url, activity.getString(R.string
                        .pay_web_title),
                activity.getString(R.string.pay_web_back_dialog_msg));
    }

    /**
     * 招行支付
     *
     * @param result
     * @param context
     */
    public static void openCmbPay(String result, Context context) {
        JSONObject jsonObject = null;
        try {
            // Every key read below must exist in the JSON. A missing key throws JSONException,
            // which is printed, and no payment activity is started.
            jsonObject = new JSONObject(result);
            StringBuilder urlStr = new StringBuilder(jsonObject.getString("pay_url") + jsonObject.getString(""));
            // Parameters follow in a fixed order, starting with ?BranchID and joined with &. The
            // values are appended without URL encoding.
            urlStr.append("?BranchID=").append(jsonObject.getString("BranchID"));
            urlStr.append("").append(jsonObject.getString(""));
            urlStr.append("&BillNo=").append(jsonObject.getString("BillNo"));
            urlStr.append("&Amount=").append(jsonObject.getString("Amount"));
            urlStr.append("&Date=").append(jsonObject.getString("Date"));
            urlStr.append("&ExpireTimeSpan=").append(jsonObject.getString("ExpireTimeSpan"));
            urlStr.append("&MerchantUrl=").append(jsonObject.getString("MerchantUrl"));
            urlStr.append("&MerchantPara=").append(jsonObject.getString("MerchantPara"));
            urlStr.append("&MerchantCode=").append(jsonObject.getString("MerchantCode"));
            urlStr.append("&MerchantRetUrl=").append(jsonObject.getString("MerchantRetUrl"));
            urlStr.append("&MerchantRetPara=").append(jsonObject.getString("MerchantRetPara"));

            CmbPayActivity.start(context, urlStr.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付未完成: posts an unpaid pay-finish event, as an unpaid SDK answer does
     */
    public static void showPayFailed() {
        de.greenrobot.event.EventBus.getDefault().post(new EventPayFinish());
    }

    /**
     * 发送支付完成和充值事件
     */
    public static void onRechargeSuccess() {
        // The pay-finish event with result 2 is posted first, then RechargeEvent, so pay-finish
        // subscribers see success before recharge handling runs.
        EventPayFinish event = new EventPayFinish();
        event.setResult(2);
        de.greenrobot.event.EventBus.getDefault().post(event);

        RechargeEvent event2 = new RechargeEvent();
        de.greenrobot.event.EventBus.getDefault().post(event2);
    }
}
