/*
 * Shows one commission record, chosen by the id in the launching intent, and offers the actions it
 * allows. initViews sets up the toolbar, an empty-state helper with retry, and an operation bar
 * that is visible only while logged in. initData reads the id, closing the screen when it is 0,
 * then starts fetchDetail and creates a CommissionActionHandler. The handler's callback either
 * closes the screen for action 1 or renders the updated record. showDetail fills every field and
 * picture and shows action buttons from the bit flags in labelNum, each tagged with the record and
 * sharing the handler's listener. Scanner results that come back through onActivityResult are
 * passed to that handler.
 */
package com.talbenex.xianmao.biz.commission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talbenex.api.InstanceCache;
import com.talbenex.widget.units.StateViewHelper;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseAppCompatActivity;
import com.talbenex.xianmao.biz.commission.adapter.CommissionPictureAdapter;
import com.talbenex.xianmao.biz.goods.ShowGoodsImageActivity;
import com.talbenex.xianmao.framework.api.commission.CommissionService;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.talbenex.xianmao.framework.model.commission.MyCommissionVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.DateUtils2;
import com.talbenex.xianmao.utils.NumberUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Description: 委托信息详情界面
 */

@Route(path = "/commission/detail")
public class CommissionDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Only a result with this request code and RESULT_OK passes a scanned express number on to the
     * handler.
     */
    public static final int REQUEST_CODE = 10;

    public static final void start(Context context, long commissionId) {
        Intent intent = new Intent(context, CommissionDetailActivity.class);
        // Read in initData under the same key, where 0 counts as no id.
        intent.putExtra("com.talbenex.xianmao.BUNDLE_ID", commissionId);
        context.startActivity(intent);
    }

    private long commissionId;
    private CommissionActionHandler presenter;
    /**
     * Shows loading, failure or empty states over the content; its retry listener repeats the
     * detail request.
     */
    private StateViewHelper<View> emptyView;

    /**
     * Views and the empty-state helper are created first, because the detail request started in
     * initData reports through emptyView.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commission_detail);
        initViews();
        initData();
        registerEventBus();
    }

    private void initData() {
        // Missing extras default to 0, which closes the screen before any request or handler is
        // created.
        commissionId = getIntent().getLongExtra("com.talbenex.xianmao.BUNDLE_ID", 0L);
        if(commissionId == 0L) {
            this.finish();
        } else {
            fetchDetail();
            presenter = new CommissionActionHandler(this);
            presenter.setActivity(this);
            // Hands the activity's subscription holder to the handler, so the handler's requests
            // live with this screen's subscriptions.
            presenter.setPresenter(getSubscriptionHolder());
            presenter.setCallback(new CommissionBaseHelper.ActionCallback<MyCommissionVo>() {
                @Override
                public void onAction(int action, MyCommissionVo attachment) {
                    // Action 1 closes the screen; any other action comes with an updated record,
                    // which is drawn again through showDetail.
                    if(action == 1) {
                        CommissionDetailActivity.this.finish();
                    } else {
                        showDetail(attachment);
                    }
                }

                @Override
                public void onFailure() {
                    // no-op
                }
            });
        }
    }

    private void initViews() {
        setupToolbar();
        setToolbarTitleRes(R.string.commission_detail);

        emptyView = new StateViewHelper<>(this, findViewById(R.id.empty_layout_parent));
        // Loading is shown before the first request, and onCompleted or onError of that request
        // replaces it.
        showLoadingDefault();
        emptyView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows loading again and repeats the request with the stored commissionId.
                CommissionDetailActivity.this.showLoadingDefault();
                CommissionDetailActivity.this.fetchDetail();
            }
        });
        updateOperationVisibility();
    }

    private void updateOperationVisibility() {
        View operationLayout = findViewById(R.id.operation_layout);
        // Recomputed on each RegisterVo event, so the bar appears once the user logs in without
        // reopening the screen.
        if(CommonUtils.isLoggedIn(this)) {
            operationLayout.setVisibility(View.VISIBLE);
        } else {
            operationLayout.setVisibility(View.GONE);
        }
    }

    private void fetchDetail() {
        // The commission id is sent as a string, and the subscription is added to the activity's
        // holder.
        addSubscription(InstanceCache.getInstance().get(CommissionService.class)
                        .getConsignmentDetail(String.valueOf(commissionId))
                        .subscribe(new Subscriber<MyCommissionVo>() {
                            @Override
                            public void onCompleted() {
                                CommissionDetailActivity.this.dismissLoadingDialog();
                                // On success, every state view is hidden so the filled-in content
                                // shows; onError below shows the load-failed view instead, with
                                // its retry.
                                CommissionDetailActivity.this.emptyView.hideAll();
                            }

                            @Override
                            public void onError(Throwable e) {
                                CommissionDetailActivity.this.dismissLoadingDialog();
                                CommissionDetailActivity.this.emptyView.showLoadFailed();
                            }

                            @Override
                            public void onNext(MyCommissionVo myCommissionVo) {
                                showDetail(myCommissionVo);
                            }
                        })
        );
    }

    @SuppressWarnings("all")
    public void showDetail(MyCommissionVo attachment) {
        if(attachment != null) {
            TextView titleText = (TextView) findViewById(R.id.title_text);
            TextView priceText = (TextView) findViewById(R.id.price_text);
            TextView describeText = (TextView) findViewById(R.id.describe_text);
            TextView dateText = (TextView) findViewById(R.id.date_text);
            MagicImageView commissionIcon = (MagicImageView) findViewById(R.id.commission_icon);
            TextView commissionText = (TextView) findViewById(R.id.commission_text);

            TextView detailNum = (TextView) findViewById(R.id.detail_num);
            TextView detailNumCopy = (TextView) findViewById(R.id.detail_num_copy);
            detailNumCopy.setOnClickListener(this);
            // The record rides in the view's tag, so onClick can read its serial number.
            detailNumCopy.setTag(attachment);

            TextView detailPutaway = (TextView) findViewById(R.id.detail_putaway);
            TextView detailSoldOut = (TextView) findViewById(R.id.detail_sold_out);
            TextView detailSuccess = (TextView) findViewById(R.id.detail_success);

            TextView sendBackName = (TextView) findViewById(R.id.send_back_name);
            TextView sendBackPhone = (TextView) findViewById(R.id.send_back_phone);
            TextView sendBackAddress = (TextView) findViewById(R.id.send_back_address);
            TextView sendBackDate = (TextView) findViewById(R.id.send_back_date);
            TextView sendBackStatus = (TextView) findViewById(R.id.send_back_status);

            RecyclerView recyclerView = (RecyclerView) findViewByIdTyped(R.id.recycler_view);
            // A fresh adapter on every render, so drawing an updated record replaces the pictures
            // instead of appending to them.
            final CommissionPictureAdapter pictureAdapter = new CommissionPictureAdapter(this);
            pictureAdapter.addAll(attachment.getAttachment());
            recyclerView.setAdapter(pictureAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

            pictureAdapter.setOnItemClickListener(new com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Opens the full-size viewer with every picture, starting at the one tapped.
                    ShowGoodsImageActivity.start(CommissionDetailActivity.this, (ArrayList) pictureAdapter.getAllData(), position);
                }
            });

            titleText.setText(attachment.getTitle());
            priceText.setText(getString(R.string.commission_detail_price, NumberUtils.formatDecimal(attachment.getUserHopePrice())));
            describeText.setText(attachment.getGoodsDesc());

            dateText.setText(DateUtils2.formatDateTimeMillis(attachment.getCreatetime()));
            commissionIcon.loadImageWithPlaceholder(attachment.getThemeAvatar(), R.drawable.default_mine_avatar);
            commissionText.setText(attachment.getThemeName());
            detailNum.setText(attachment.getConsigmentSn());

            // A time of 0 or less means the step has not happened; the view then keeps whatever
            // text it already has.
            if(attachment.getOnlineTime() > 0) {
                detailPutaway.setText(DateUtils2.formatDateTimeMillis(attachment.getOnlineTime()));
            }

            if(attachment.getOutLineTime() > 0) {
                detailSoldOut.setText(DateUtils2.formatDateTimeMillis(attachment.getOutLineTime()));
            }

            if(attachment.getDealTime() > 0) {
                detailSuccess.setText(DateUtils2.formatDateTimeMillis(attachment.getDealTime()));
            }

            sendBackDate.setText(DateUtils2.formatDateTimeMillis(attachment.getUpdatetime()));
            sendBackStatus.setText(attachment.getSdesc());
            sendBackName.setText(attachment.getUserName());
            sendBackPhone.setText(attachment.getPhone());
            sendBackAddress.setText(attachment.getReturnAddress());
            sendBackStatus.setText(attachment.getSdesc());

            // All five buttons share the handler's listener and carry the record in their tag, so
            // the listener knows which record to act on.
            View btnContact = findViewById(R.id.btn_contact);
            btnContact.setOnClickListener(presenter.getClickListener());
            btnContact.setTag(attachment);
            View btnDetail = findViewById(R.id.btn_detail);
            btnDetail.setOnClickListener(presenter.getClickListener());
            btnDetail.setTag(attachment);
            View btnCheckExpress = findViewById(R.id.btn_check_express);
            btnCheckExpress.setOnClickListener(presenter.getClickListener());
            btnCheckExpress.setTag(attachment);
            View btnSendGoods = findViewById(R.id.btn_send_goods);
            btnSendGoods.setTag(attachment);
            btnSendGoods.setOnClickListener(presenter.getClickListener());
            View btnCancel = findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(presenter.getClickListener());
            btnCancel.setTag(attachment);

            // Every button is hidden first, so drawing an updated record shows only the buttons
            // its flags allow.
            btnContact.setVisibility(View.GONE);
            btnDetail.setVisibility(View.GONE);
            btnCheckExpress.setVisibility(View.GONE);
            btnSendGoods.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);

            // labelNum is a bit set: 1 send goods, 2 check express, 4 contact, 8 detail, 32
            // cancel; bit 16 is not checked. For example, 37 = 32 + 4 + 1 shows cancel, contact
            // and send goods.
            if((attachment.getLabelNum() & 1) == 1) {
                btnSendGoods.setVisibility(View.VISIBLE);
            }

            if((attachment.getLabelNum() & 2) == 2) {
                btnCheckExpress.setVisibility(View.VISIBLE);
            }

            if((attachment.getLabelNum() & 4) == 4) {
                btnContact.setVisibility(View.VISIBLE);
            }

            if((attachment.getLabelNum() & 8) == 8) {
                btnDetail.setVisibility(View.VISIBLE);
            }

            if((attachment.getLabelNum() & 32) == 32) {
                btnCancel.setVisibility(View.VISIBLE);
            }

        } else {
            // A null record shows the empty state instead of content.
            emptyView.showEmpty();
        }
    }


    @Override
    public void onEvent(RegisterVo event) {
        super.onEvent(event);
        // After the base class handles the event, the operation bar is checked again against the
        // new login state.
        updateOperationVisibility();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_num_copy:
                MyCommissionVo vo = (MyCommissionVo) v.getTag();
                // Copies the serial number of the record tagged on the view in showDetail.
                CommonUtils.copyTextToClipboard(this, vo.getConsigmentSn());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // presenter is null when the screen closed for a missing id, and then the result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE && presenter != null) {
            if (data != null) {
                // Read under the BUNDLE_DATA key; a missing extra is passed on as null.
                String expressNo = data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
                presenter.setScannedExpressNo(expressNo);
            }
        }
    }
}
