/*
 * Shows consignment counts for the signed-in user in three groups: review, sale and unfinished.
 * Each group has three categories, and each category has a tappable view and a count label.
 * onCreate inflates the layout and wires the views to the single onClick, then calls
 * loadStatistics once. The callback of loadStatistics passes the JSON text to showStatistics,
 * which fills the nine labels. onClick maps each view to one of three list screens with a
 * CommissionStatus value, while each group header opens the first category of its group.
 */
package com.talbenex.xianmao.biz.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.commission.CommissionCheckActivity;
import com.talbenex.xianmao.biz.commission.CommissionSoldActivity;
import com.talbenex.xianmao.biz.commission.CommissionStatus;
import com.talbenex.xianmao.biz.commission.CommissionUnFinishedActivity;
import com.talbenex.xianmao.biz.common.CommonWebViewActivity;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.ActivityNavigator;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寄卖
 */
public class MySaleActivity extends AdBaseActivity implements View.OnClickListener {

    // 审核中
    private View reviewWaitView;
    /**
     * Each count label pairs with the view declared above it and gets its number from
     * showStatistics; until then it shows whatever text the layout defines.
     */
    private TextView reviewWaitCount;
    // 审核通过
    private View reviewPassView;
    private TextView reviewPassCount;
    // 审核失败
    private View reviewFailView;
    private TextView reviewFailCount;
    // 销售中-待出售
    private View saleWaitView;
    private TextView saleWaitCount;
    // 销售中-销售中
    private View saleDoingView;
    private TextView saleDoingCount;
    // 销售中-已售出
    private View saleOutView;
    private TextView saleOutCount;
    // 未完成-撤回中
    private View unfinishedReturnView;
    private TextView unfinishedReturnCount;
    // 未完成-禁售中
    private View unfinishedBanView;
    private TextView unfinishedBanCount;
    // 未完成-已关闭
    private View unfinishedCloseView;
    private TextView unfinishedCloseCount;

    // 状态点击事件
    private TextView reviewStatus;
    private TextView saleStatus;
    private TextView unfinishedStatus;

    /**
     * Back control from the layout; tapping it finishes this activity.
     */
    private View backButton4;
    /**
     * Opens the consignment publishing page in CommonWebViewActivity.
     */
    private TextView publishButton;

    public static void start(Context context) {
        ActivityNavigator.startActivity(context, MySaleActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_sale_activity);
        // initViews must run before loadStatistics, because the response handler writes into the
        // count labels that initViews looks up.
        initViews();
        // 请求寄卖数量统计
        loadStatistics();
    }

    private void initViews() {

        setActionBarTitle(getString(R.string.consignment_title));

        backButton4 = findViewById(R.id.back);
        // 未完成-已关闭
        unfinishedCloseView = findViewById(R.id.unfinished_close_view);
        // 未完成-禁售中
        unfinishedBanView = findViewById(R.id.unfinished_ban_view);
        // 未完成-撤回中
        unfinishedReturnView = findViewById(R.id.unfinished_return_view);
        // Group header labels are looked up alongside their category views and serve as shortcuts
        // into each group.
        unfinishedStatus = (TextView) findViewById(R.id.unfinished_statu);
        // 销售中-已售出
        saleOutView = findViewById(R.id.sale_out_view);
        // 销售中-销售中
        saleDoingView = findViewById(R.id.sale_doing_view);
        // 销售中-待出售
        saleWaitView = findViewById(R.id.sale_wait_view);
        saleStatus = (TextView) findViewById(R.id.sale_statu);
        // 审核中-审核失败
        reviewFailView = findViewById(R.id.review_fail_view);
        // 审核中-审核通过
        reviewPassView = findViewById(R.id.review_pass_view);
        // 审核中-待审核
        reviewWaitView = findViewById(R.id.review_wait_view);
        reviewStatus = (TextView) findViewById(R.id.review_statu);

        publishButton = (TextView) findViewById(R.id.publish);

        // Every view wired here goes to this activity's onClick, which dispatches on the view id.
        unfinishedStatus.setOnClickListener(this);
        unfinishedCloseView.setOnClickListener(this);
        unfinishedBanView.setOnClickListener(this);
        unfinishedReturnView.setOnClickListener(this);
        backButton4.setOnClickListener(this);

        reviewFailView.setOnClickListener(this);
        reviewPassView.setOnClickListener(this);
        reviewWaitView.setOnClickListener(this);
        reviewStatus.setOnClickListener(this);

        publishButton.setOnClickListener(this);
        saleOutView.setOnClickListener(this);
        saleDoingView.setOnClickListener(this);
        saleWaitView.setOnClickListener(this);
        saleStatus.setOnClickListener(this);

        // 审核中-待审核
        reviewWaitCount = (TextView) findViewById(R.id.review_wait_count);
        //审核中-审核通过
        reviewPassCount = (TextView) findViewById(R.id.review_pass_count);
        // 审核中-审核失败
        reviewFailCount = (TextView) findViewById(R.id.review_fail_count);
        // 销售中-待出售
        saleWaitCount = (TextView) findViewById(R.id.sale_wait_count);
        // 销售中-销售中
        saleDoingCount = (TextView) findViewById(R.id.sale_doing_count);
        // 销售中-已售出
        saleOutCount = (TextView) findViewById(R.id.sale_out_count);
        // 未完成-撤回中
        unfinishedReturnCount = (TextView) findViewById(R.id.unfinished_return_count);
        // 未完成-禁售中
        unfinishedBanCount = (TextView) findViewById(R.id.unfinished_ban_count);
        // 未完成-已关闭
        unfinishedCloseCount = (TextView) findViewById(R.id.unfinished_close_count);
    }

    private void loadStatistics() {
        // The loading indicator is dismissed in both the success and the error callback, so it
        // clears whatever the outcome.
        showLoadingDefault();
        // Counts are requested for the user id held by SessionManager.
        ApiManager.getInstance().getOrderApi().getConsignmentStatistics(SessionManager.getInstance()
                .getUserId(), new WeakContextCallback(this) {

            @Override
            public void onDataReceived(Object entity) {
                // The entity is cast to String, so the response must arrive as raw JSON text.
                onResult((String) entity);
            }

            public void onResult(String jsonResult) {
                MySaleActivity.this.dismissLoading();
                // An empty or null body leaves every label untouched; only the indicator is
                // dismissed.
                if (!TextUtils.isEmpty(jsonResult)) {
                    showStatistics(jsonResult);
                }
            }

            @Override
            public void onException(String e) {
                super.onException(e);
                MySaleActivity.this.dismissLoading();
            }

        });

    }

    private void showStatistics(final String jsonResult){

        try {
            // Counts sit in a nested statistics object. A missing object or key throws
            // JSONException, which the catch below only logs. Labels set before the failing key
            // keep their new values, and the rest keep their previous text.
            JSONObject jsonObject = new JSONObject(jsonResult).getJSONObject("statistics");
            // 审核中数量
            // 待审核
            int waitCount = jsonObject.getInt("auditing");
            // Each count is wrapped in parentheses, so 5 shows as (5).
            reviewWaitCount.setText("(" + waitCount + ")");
            // 审核通过
            int passCount = jsonObject.getInt("auditPass");
            reviewPassCount.setText("(" + passCount + ")");
            // 审核失败
            int failCount = jsonObject.getInt("noAudit");
            reviewFailCount.setText("(" + failCount + ")");

            // 销售中数量
            // 待出售
            int waitSaleCount = jsonObject.getInt("waitFor");
            saleWaitCount.setText("(" + waitSaleCount + ")");
            // 销售中
            int saleCount = jsonObject.getInt("consignment");
            saleDoingCount.setText("(" + saleCount + ")");
            // 已售出
            int soldCount = jsonObject.getInt("sellOut");
            saleOutCount.setText("(" + soldCount + ")");

            // 未完成数量
            // 撤回中
            int returnCount = jsonObject.getInt("comeBack");
            unfinishedReturnCount.setText("(" + returnCount + ")");
            // 禁售中
            int banCount = jsonObject.getInt("removed");
            unfinishedBanCount.setText("(" + banCount + ")");
            // 已关闭
            int closeCount = jsonObject.getInt("closed");
            unfinishedCloseCount.setText("(" + closeCount + ")");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Group header taps open the same screen and status as the first category of their group. For
     * example, review_statu and review_wait_view both start CommissionCheckActivity with
     * STATUS_CHECK_WAIT.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.publish:
                // Publishing happens in a web page shown inside the app, not on a native screen.
                CommonWebViewActivity.start(this, "http://m.consign.example/jimai");
                break;
            case R.id.review_statu:
                CommissionCheckActivity.start(this, CommissionStatus.STATUS_CHECK_WAIT);
                break;
            // 审核中-待审核
            case R.id.review_wait_view:
                CommissionCheckActivity.start(this, CommissionStatus.STATUS_CHECK_WAIT);
                break;
            // 审核中-审核通过
            case R.id.review_pass_view:
                CommissionCheckActivity.start(this, CommissionStatus.STATUS_CHECK_PASS);
                break;
            // 审核中-审核失败
            case R.id.review_fail_view:
                CommissionCheckActivity.start(this, CommissionStatus.STATUS_CHECK_REJECT);
                break;
            case R.id.sale_statu:
                // The sale header and all three sale categories share CommissionSoldActivity and
                // differ only in the status they pass.
                CommissionSoldActivity.start(this, CommissionStatus.STATUS_SOLD_WAIT);
                break;
            // 销售中-待出售
            case R.id.sale_wait_view:
                CommissionSoldActivity.start(this, CommissionStatus.STATUS_SOLD_WAIT);
                break;
            // 销售中-销售中
            case R.id.sale_doing_view:
                CommissionSoldActivity.start(this, CommissionStatus.STATUS_SOLD_SALE);
                break;
            // 销售中-已经售出
            case R.id.sale_out_view:
                CommissionSoldActivity.start(this, CommissionStatus.STATUS_SOLD_OUT);
                break;
            case R.id.unfinished_statu:
                // The unfinished header and its categories share CommissionUnFinishedActivity; the
                // header opens it with STATUS_CANCEL_BACK, the same status as the 撤回中 view.
                CommissionUnFinishedActivity.start(this, CommissionStatus.STATUS_CANCEL_BACK);
                break;
            // 未完成-撤回中
            case R.id.unfinished_return_view:
                CommissionUnFinishedActivity.start(this, CommissionStatus.STATUS_CANCEL_BACK);
                break;
            // 未完成-禁售中
            case R.id.unfinished_ban_view:
                CommissionUnFinishedActivity.start(this, CommissionStatus.STATUS_CANCEL_DOWN);
                break;
            // 未完成-已关闭
            case R.id.unfinished_close_view:
                CommissionUnFinishedActivity.start(this, CommissionStatus.STATUS_CANCEL_CLOSED);
                break;
        }
    }

}
