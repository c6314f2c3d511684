/*
 * Shows the return-process timeline for one order, with buttons that lead to logistics pages or
 * the refund details screen. start() passes the step type, order id and order state, and onCreate
 * reads them before initViews. initViews wires the three buttons to this activity's onClick, binds
 * an empty adapter, starts the load and picks which buttons to reveal. loadSteps asks the trade
 * API for the step list: a non-empty list replaces the adapter data and shows content, while null,
 * empty or an exception shows the failure view, whose retry reloads. Button visibility depends
 * only on the intent extras, not on the loaded steps.
 */
package com.talbenex.xianmao.biz.step;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.biz.step.adapter.ReturnStepAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.ReturnStepVo;
import com.talbenex.xianmao.utils.AppConstants;
import com.talbenex.xianmao.widget.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货流程
 */
public class ReturnStepListActivity extends AdBaseActivity {


    private ListView listView;

    /**
     * Starts as the empty list made in initAdapter and is replaced by the loaded list on success.
     */
    private List<ReturnStepVo> steps;
    private ReturnStepAdapter stepAdapter;
    private Button buyerLogisticsButton;
    private Button refundButton;
    private Button returnLogisticsButton;
    private String orderId; //订单编号
    private int stepType; //步骤类型
    /**
     * Read from the intent and used only by updateButtonVisibility.
     */
    private int orderState;
    private StatusViewHelper<ViewGroup> emptyLayout;

    /**
     * 启动步骤信息页面
     * @param context
     * @param stepType 订单步骤类型
     * @param orderId 订单编号
     * @param orderState 订单状态
     */
    public static void start(Context context, int stepType, String orderId, int orderState){
        Intent intent  = new Intent(context, ReturnStepListActivity.class);
        intent.putExtra("STEP_TYPE", stepType);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("ORDER_STATE", orderState);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.step_list_activity);
        // The extras are read before initViews because loadSteps and updateButtonVisibility both
        // depend on them.
        stepType = getIntent().getIntExtra("STEP_TYPE", 0);
        orderId = getIntent().getStringExtra("ORDER_ID");
        orderState = getIntent().getIntExtra("ORDER_STATE", 0);
        initViews();
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        initTitle();
        buyerLogisticsButton =  (Button)findViewById(R.id.step_btn_hgwl);
        refundButton =  (Button)findViewById(R.id.step_btn_qkqx);
        returnLogisticsButton = (Button)findViewById(R.id.step_btn_thwl);

        // All three buttons send their clicks to this activity's onClick, which tells them apart
        // by view id.
        buyerLogisticsButton.setOnClickListener(this);
        refundButton.setOnClickListener(this);
        returnLogisticsButton.setOnClickListener(this);

        listView = (ListView)findViewById(R.id.step_list);
        emptyLayout = new StatusViewHelper<>(this, (ViewGroup) findViewById(R.id.empty_layout_parent));
        emptyLayout.showLoading();
        emptyLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 emptyLayout.showLoading();
                 loadSteps();
            }
        });
        // The adapter must exist before loadSteps, because the success callback calls
        // stepAdapter.setSteps.
        initAdapter(); //适配器
        loadSteps(); //加载流程数据

        // Runs right after the request is sent, without waiting for its result.
        updateButtonVisibility(); //条件控制按钮 显示

    }

    /**
     * 确定显示按钮
     */
    private void updateButtonVisibility() {
        // Step type 2 reveals the refund button when the order state is 9 and otherwise the
        // return-logistics button. Step type 3 reveals the refund button when the state is 8 and
        // otherwise the buyer-logistics button. Any other step type reveals none here. For
        // example, step type 3 with state 5 reveals only the buyer-logistics button.
        switch (stepType){
            case 2:
                if(orderState == 9){
                    refundButton.setVisibility(View.VISIBLE);
                }else{
                    returnLogisticsButton.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (orderState == 8){
                    refundButton.setVisibility(View.VISIBLE);
                }else{
                    buyerLogisticsButton.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        steps  = new ArrayList<ReturnStepVo>();
        stepAdapter = new ReturnStepAdapter(steps, this);
        listView.setAdapter(stepAdapter);
    }

    /**
     * 设置标题
     */
    private void initTitle() {
        setActionBarTitle(getString(R.string.order_step_list_title));
        initBackButton();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both logistics buttons open the same page, built as the constant prefix followed by the
        // order id; the refund button passes the step type and order id on to RefundListActivity.
        switch (v.getId()){
            case R.id.step_btn_thwl: //退货物流信息 网页
                CommonWebViewActivity.start(this, AppConstants.LOGISTICS_URL + orderId);//物流详细信息 链接
                break;
            case R.id.step_btn_qkqx: //退款详细信息
                RefundListActivity.start(this, stepType, orderId);
                break;
            case R.id.step_btn_hgwl: //物流信息 网页
                CommonWebViewActivity.start(this, AppConstants.LOGISTICS_URL + orderId);
                break;
            default:
                break;
        }
    }

    /**
     * 加载订单退货流程信息
     */
    private void loadSteps() {
        ApiManager.getInstance().getTradeApi().getReturnSteps(orderId, new WeakContextCallback(this){
            @Override
            public void onDataReceived(Object data) {
                // This unchecked cast assumes the request returns a list of ReturnStepVo.
                handleSteps((List<ReturnStepVo>) data);
            }

            public void handleSteps(List<ReturnStepVo> data) {
                // An empty list is treated like a failure, so the user sees the retry view instead
                // of an empty timeline.
                if (data != null && data.size() > 0) {
                    emptyLayout.showContent();
                    // Keeps the field pointing at the same list the adapter now holds.
                    steps = data;
                    stepAdapter.setSteps(steps);
                    stepAdapter.notifyDataSetChanged();
                } else {
                    emptyLayout.showFail();
                }
            }

            @Override
            public void onException(String errorMessage) {
                super.onException(errorMessage);
                // Any request error also ends in the failure view, so retry stays available.
                emptyLayout.showFail();
            }
        });
    }


}
