/*
 * Shows the service rules for an order before a buy-back (applyType 1) or return-for-refund
 * (applyType 2) application, and opens BuyBackDetailActivity when the user accepts. onCreate reads
 * the order id and type, then loadProtocol fetches a ProtocolVo from the trade API and lists its
 * items through DeclarationItemAdapter. When the detail screen reports RESULT_OK, this screen
 * passes RESULT_OK on to its own launcher and closes.
 */
package com.talbenex.xianmao.biz.buyback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.AdBaseActivity;
import com.talbenex.xianmao.biz.buyback.declaration.DeclarationItemAdapter;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.ProtocolVo;
import com.talbenex.xianmao.widget.StatusViewHelper;

/**
 * 服务规则
 */

public class DeclaractionActivity extends AdBaseActivity {
    private ListView listView;
    private DeclarationItemAdapter adapter;
    private String orderId;
    private int applyType;//1回购2要退款

    private StatusViewHelper<ViewGroup> emptyLayoutController;

    /**
     * Launches for a result with the same extra keys BuyBackDetailActivity reads; RESULT_OK comes
     * back only after an application succeeded.
     */
    public static void start(Activity activity, String orderId, int applyType, int requestCode) {
        Intent intent = new Intent(activity, DeclaractionActivity.class);
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID", orderId);
        intent.putExtra("APPLY_TYPE", applyType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.declaraction_activity);
        initBackButton();
        // Must run before loadProtocol, which calls showLoading on the controller created here.
        initIntentData();
        loadProtocol();
    }

    /**
     * Buy-back asks getProtocol for 1 and returns ask for 0. The title is set here, so a retry
     * sets it again. Any applyType other than 1 or 2 sends no request and stays on the loading
     * view.
     */
    private void loadProtocol() {
        emptyLayoutController.showLoading();
        if (applyType == 1) {
            //回购
            setActionBarTitle(getString(R.string.buy_back_title));
            ApiManager.getInstance().getTradeApi().getProtocol(1, new WeakContextCallback(this) {
                @Override
                public void onDataReceived(Object vo) {
                    onProtocolReceived((ProtocolVo) vo);
                }

                public void onProtocolReceived(ProtocolVo protocolVo) {
                    if (protocolVo != null) {
                        emptyLayoutController.showContent();
                        showProtocol(protocolVo);
                    } else {
                        emptyLayoutController.showFail();
                    }
                }

                @Override
                public void onException(String e) {
                    // Unlike the detail screen, the base onException is not called here; only the
                    // failure view is shown.
                    emptyLayoutController.showFail();
                }
            });
        } else if (applyType == 2) {
            setActionBarTitle(getString(R.string.on_sale_off_exit));
            //要退款
            ApiManager.getInstance().getTradeApi().getProtocol(0, new WeakContextCallback(this) {
                @Override
                public void onDataReceived(Object vo) {
                    onProtocolReceived((ProtocolVo) vo);
                }

                public void onProtocolReceived(ProtocolVo protocolVo) {
                    if (protocolVo != null) {
                        emptyLayoutController.showContent();
                        showProtocol(protocolVo);
                    } else {
                        emptyLayoutController.showFail();
                    }
                }

                @Override
                public void onException(String e) {
                    emptyLayoutController.showFail();
                }
            });
        }
    }


    /**
     * Besides reading the extras, creates the status controller, whose retry button reruns
     * loadProtocol.
     */
    private void initIntentData() {
        orderId = getIntent().getStringExtra("com.talbenex.xianmao.BUNDLE_ORDER_ID");
        applyType = getIntent().getIntExtra("APPLY_TYPE", 0);
        if (TextUtils.isEmpty(orderId) || applyType == 0) {
            finish();
        }
        emptyLayoutController = new StatusViewHelper<>(this, (ViewGroup) findViewById(R.id.empty_layout_parent));
        emptyLayoutController.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyLayoutController.showLoading();
                loadProtocol();
            }
        });
    }


    /**
     * The OK button stays hidden until a protocol arrives, so the user cannot go on without the
     * rules on screen.
     */
    private void showProtocol(ProtocolVo protocolVo) {
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(protocolVo.getTitle());
        Button okButton = (Button) findViewById(R.id.ok_btn);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new DeclarationItemAdapter(this);
        adapter.setItems(protocolVo.getItems());
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ok_btn:
                // The request code equals applyType, 1 or 2; onActivityResult does not check it.
                if (applyType == 1) {
                    //回购
                    BuyBackDetailActivity.start(this, orderId, 1, 1);
                } else if (applyType == 2) {
                    //要退款
                    BuyBackDetailActivity.start(this, orderId, 2, 2);
                }

                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from the detail screen means the application went through, so this screen
        // reports RESULT_OK too and closes, leaving its launcher on top.
        if (resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

    }
}
