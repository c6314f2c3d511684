/*
 * Shows the refund details of one order. start() puts the step type and order id into the intent,
 * and initViews reads them back. Unless the step type is 3, initViews shows a loading state while
 * the trade API fetches a RefundTotalVo. On success the callback switches the status helper to
 * content, and showRefund fills in the total, a header message and one row per refund through
 * RefundInfoAdapter. A null result or an exception shows the failure state, whose retry button
 * starts the load again.
 */
package com.talbenex.xianmao.biz.step;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.step.adapter.RefundInfoAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.RefundTotalVo;
import com.talbenex.xianmao.widget.StatusViewHelper;

/**
 * 订单流程退款信息
 */
public class RefundListActivity extends AdBaseActivity {

    /**
     * Made visible only when the step type is 3; this class never sets text on it.
     */
    private TextView walletText;  //退款到钱包
    private TextView totalMoneyText;  //总退款额
    private ListView listView;

    private int stepType;
    private String orderId;
    /**
     * Created only in the non-3 branch of initViews, so it stays null when the step type is 3; the
     * load callbacks use it, and loading runs only in that branch.
     */
    private StatusViewHelper<ViewGroup> emptyLayout;
    private RefundInfoAdapter refundAdapter;

    /**
     * 启动退款信息页面
     * @param context 上下文
     * @param stepType 订单步骤类型
     * @param orderId 订单编号
     */
    public static void start(Context context, int stepType, String orderId){
        // The extra keys written here must match the ones initViews reads back.
        Intent intent  = new Intent(context, RefundListActivity.class);
        intent.putExtra("STEP_TYPE", stepType);
        intent.putExtra("ORDER_ID", orderId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_list_activity);
        initViews();
    }

    /**
     * 刷新页面
     *
     * @param vo 退款数据
     */
    private void showRefund(RefundTotalVo vo) {
        // Called only from the load callback after a non-null result; the header is added before
        // setAdapter, which older ListView versions require.
        totalMoneyText.setVisibility(View.VISIBLE);
        // goods_price is a format string that takes the total amount as an already formatted
        // string.
        totalMoneyText.setText(getString(R.string.goods_price, vo.getTotalAmountStr()));
        refundAdapter = new RefundInfoAdapter(this);
        //头部提示
        TextView topView = (TextView) LayoutInflater.from(this).inflate(R.layout.refund_list_top_view, null);
        topView.setText(vo.getMessage());
        listView.addHeaderView(topView);
        listView.setAdapter(refundAdapter);
        //设置退款原路状态
        refundAdapter.setItems(vo.getOrderReturnItemList());
        refundAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        setActionBarTitle(getString(R.string.step_list_refund_title));
        initBackButton();

        listView  = (ListView) findViewById(R.id.pay_list);
        walletText = (TextView) findViewById(R.id.refund_wallet);
        totalMoneyText = (TextView) findViewById(R.id.total_money);
        // If the extras are missing, the step type is 0 and the order id is null, and 0 takes the
        // loading branch below.
        stepType = getIntent().getIntExtra("STEP_TYPE", 0);
        orderId = getIntent().getStringExtra("ORDER_ID");
        // Step type 3 only reveals the wallet text and sends no request, so the list stays empty
        // and emptyLayout stays null.
        if (stepType == 3) {
            walletText.setVisibility(View.VISIBLE);
        }else{
            emptyLayout = new StatusViewHelper<>(this, (ViewGroup) findViewById(R.id.empty_layout_parent));
            emptyLayout.showLoading();
            emptyLayout.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On retry the loading state is shown again before the same request is
                    // repeated.
                    emptyLayout.showLoading();
                    loadRefundList();
                }
            });
            loadRefundList();
        }
    }

    /**
     * 加载退款信息
     */
    private void loadRefundList() {
        // The callback is built from this activity, and the reply arrives later through
        // onDataReceived or onException.
        ApiManager.getInstance().getTradeApi().getRefundList(orderId, new WeakContextCallback(this){
            @Override
            public void onDataReceived(Object data) {
                // The callback delivers an untyped Object, and this cast assumes the request
                // returns a RefundTotalVo.
                RefundTotalVo vo = (RefundTotalVo) data;
                handleResult(vo);
            }

            public void handleResult(RefundTotalVo vo) {
                if (vo!= null) {
                    emptyLayout.showContent();
                    showRefund(vo);
                } else {
                    emptyLayout.showFail();
                }
            }

            @Override
            public void onException(String errorMessage) {
                super.onException(errorMessage);
                // The base handling runs first, then the status helper switches to the failure
                // view with its retry button.
                emptyLayout.showFail();
            }
        });
    }

}
