/*
 * Shows one tab of the user's consignment items as a paged, pull-to-refresh list and runs the
 * actions on each item. The tab index from the arguments becomes the filter string for
 * getCommissionGoodsList. loadPage fetches page 0 and replaces the list, loadMorePage fetches the
 * page held in the page field and appends it, and appendList advances that field after every
 * non-empty result. The two item buttons branch on the consignment status to open a tracking page,
 * a confirm dialog, the send-goods dialog or the price dialog. The dialogs and the direct actions
 * end in submitSaleDeal or submitPriceChange, and both of these reload page 0 on success.
 */
package com.talbenex.xianmao.newversion.sale.publish;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.api.InstanceCache;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.BaseFragment;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.model.base.BaseBean;
import com.talbenex.xianmao.framework.model.newversion.goods.ChangePriceParams;
import com.talbenex.xianmao.framework.model.newversion.sale.ChangePriceBean;
import com.talbenex.xianmao.framework.model.newversion.sale.CommissionGoodsListBean;
import com.talbenex.xianmao.framework.model.newversion.sale.SaleDealParams;
import com.talbenex.xianmao.framework.model.newversion.sale.SalePublishListBean;
import com.talbenex.xianmao.newversion.web.WebActivity;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.talbenex.xianmao.utils.StringUtils;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.xianmao.widget.dialog.CommonDialog;
import com.talbenex.xianmao.widget.dialog.NewSendGoodsDialog;
import com.talbenex.xianmao.widget.qrcode.QRCodeScanActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.listener.OnBtnClickL;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 我的寄卖-商品
 */
public class SalePublishListFragment extends BaseFragment {

    /**
     * Tab position taken from the arguments. A value of 0 means no filter; any other value becomes
     * the filter string.
     */
    private int tabIndex;
    List<SalePublishListBean> dataList = new ArrayList<>();
    private SalePublishListAdapter adapter;
    private RecyclerView recyclerView;
    private StatusViewHelper<View> emptyLayout = null;
    private SwipeRefreshLayout refreshLayout;
    private View rootView;
    /**
     * Index of the next page for loadMorePage. loadPage resets it to 0, and appendList adds 1
     * after each non-empty batch.
     */
    private int page = 0;
    /**
     * The last send-goods dialog that was opened. It is kept so that a scan result can fill in its
     * express number and a successful deal can close it.
     */
    private NewSendGoodsDialog sendGoodsDialog;
    private SalePublishListFragment currentFragment;
    /**
     * Request code passed to the scan activity and matched in onActivityResult.
     */
    public static final int REQUEST_CODE_SCAN = 10;
    private String filterKeyword = "";
    /**
     * Kept in a field so the cancel and confirm listeners, which are created before the dialog is
     * built, can dismiss it.
     */
    private AlertDialog priceDialog;

    /**
     * Stores the tab index under the same key that onCreate reads back.
     */
    public static final SalePublishListFragment newInstance(int defaultIndex) {
        SalePublishListFragment fragment = new SalePublishListFragment();
        Bundle args = new Bundle();
        args.putInt("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX", defaultIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabIndex = getArguments().getInt("com.talbenex.xianmao.BUNDLE_DEFAULT_INDEX");
        // Example: tab 0 sends an empty filter and tab 2 sends "2".
        if (tabIndex == 0) {
            filterKeyword = "";
        } else {
            filterKeyword = "" + tabIndex;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sale_publish_list, container, false);
        initViews();
        initData();
        return rootView;
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_sale_list);
        // The fragment itself is the refresh listener, so a pull runs onRefresh.
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_view_sale_list);
        emptyLayout = new StatusViewHelper<>(getActivity(), rootView.findViewById(R.id
                .empty_layout_parent));
        // Retry from the failure view reloads page 0 with the loading overlay.
        emptyLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshList();
            }
        });
    }

    private void initData() {
        adapter = new SalePublishListAdapter(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tapping a row opens the detail screen for that row's consignment id.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SaleGoodsDetailActivity.start(getActivity(), SalePublishListFragment.this.adapter.getItem(position).getConsignment().getId());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Both buttons branch on the row's consignment status string. Statuses not listed
                // for the second button do nothing.
                switch (view.getId()) {
                    case R.id.btn_action_one:
                        // Statuses 40 and 160 open a tracking web page. It is built from the URL
                        // stored under EXPRESS plus the send or return waybill, courier code,
                        // courier label and session token. Status 150 asks to confirm deal type 5;
                        // any other status asks to confirm deal type 3.
                        if ("40".equals(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getStatus())) {
                            WebActivity.start(getActivity(), SharedPrefs.getString("EXPRESS") +
                                    "?id=" + SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getSendAwb() +
                                    "&company=" + SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getSendCourierCompany()+
                                    "&companyName=" + SalePublishListFragment.this.adapter.getData().get(position).getOther().getSendCourierCompanyLabel()+
                                    "&token=" + SessionManager.getInstance().getToken(), "物流信息");
                        } else if ("160".equals(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getStatus())) {
                            WebActivity.start(getActivity(), SharedPrefs.getString("EXPRESS") +
                                    "?id=" + SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getReturnAwb() +
                                    "&company=" + SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getReturnCourierCompany()+
                                    "&companyName=" + SalePublishListFragment.this.adapter.getData().get(position).getOther().getReturnCourierCompanyLabel()+
                                    "&token=" + SessionManager.getInstance().getToken(), "物流信息");
                        }else if ("150".equals(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getStatus())) {
                            showConfirmDialog("确定取消回退吗？",position,"5");

                        } else {
                            showConfirmDialog("确定不想卖了吗？", position, "3");
                        }
                        break;
                    case R.id.btn_action_two:
                        if ("30".equals(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getStatus())) {
                            // Status 30 opens a send-goods dialog. When the dialog reports ready
                            // parameters, they are tagged with deal type 1 and this row's
                            // consignment id and then submitted.
                            sendGoodsDialog = new NewSendGoodsDialog(getActivity(), 1,
                                    new NewSendGoodsDialog.SendGoodsCallback() {
                                        @Override
                                        public void onSendParamsReady(SaleDealParams param) {
                                            showDefaultLoading();
                                            param.setDealType("1");
                                            param.setId(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getId() + "");
                                            submitSaleDeal(param);
                                        }

                                        @Override
                                        public void onScanClick() {
                                            // The scan is started for a result from this fragment,
                                            // so onActivityResult receives the text and fills in
                                            // the open dialog.
                                            QRCodeScanActivity.startForResult(SalePublishListFragment.this, true, REQUEST_CODE_SCAN);
                                        }
                                    });
                            sendGoodsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
                            if (sendGoodsDialog != null && sendGoodsDialog.isShowing())
                                sendGoodsDialog.dismiss();

                            sendGoodsDialog.show();
                        } else if ("200".equals(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getStatus())) {
                            // Statuses 200 and 140 both confirm deal type 3, with different
                            // messages.
                            showConfirmDialog("是否要回退不符合预期的商品？", position, "3");
                        } else if ("160".equals(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getStatus())) {
                            // Status 160 submits deal type 4 at once with no confirmation, and
                            // status 70 does the same with deal type 2.
                            showDefaultLoading();
                            SaleDealParams param = new SaleDealParams();
                            param.setDealType("4");
                            param.setId(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getId() + "");
                            submitSaleDeal(param);
                        } else if ("70".equals(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getStatus())) {
                            showDefaultLoading();
                            SaleDealParams param = new SaleDealParams();
                            param.setDealType("2");
                            param.setId(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getId() + "");
                            submitSaleDeal(param);
                        } else if ("140".equals(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getStatus())) {
                            showConfirmDialog("是否要回退未鉴定通过的商品？", position, "3");
                        } else if ("90".equals(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getStatus())) {
                            // Status 90 opens the price dialog instead of a deal action.
                            showModifyPriceDialog(position);
                        }
                        break;
                }
            }
        });
        // loadMorePage requests the page held in the page field.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMorePage(page);
            }
        }, recyclerView);

        adapter.disableLoadMoreIfNotFullPage();
        // The first load shows the loading overlay and fetches page 0.
        refreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Empty or non-OK results are ignored before any scan handling.
        if (data == null) return;
        if (resultCode != Activity.RESULT_OK)
            return;

        // 扫描二维码
        if (requestCode == REQUEST_CODE_SCAN && sendGoodsDialog != null && data != null) {
            String text = data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA");
            // Text containing http is treated as a link, and everything after its first p1=
            // becomes the express number; for example, text ending in p1=AB12 gives AB12. A link
            // without p1= only shows a toast. Text without http is used whole as the number.
            if (text.contains("http")) {
                if (text.contains("p1=")) {
                    String mNumber = text.substring(text.indexOf("p1=") + 3, text.length());
                    sendGoodsDialog.setExpressNumber(mNumber);
                } else {
                    ToastUtils.show(getActivity(), "无法识别，请手动录入");
                }
            } else {
                sendGoodsDialog.setExpressNumber(data.getStringExtra("com.talbenex.xianmao.BUNDLE_DATA"));
            }
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Load-more stays off while the pull refresh runs. loadPage turns it back on in both
        // onNext and onError.
        adapter.setEnableLoadMore(false);
        loadPage(0);
    }

    private void refreshList() {
        showDefaultLoading();
        loadPage(0);
    }

    private void loadPage(int page) {
        // Always requests page 0 with 20 rows and resets the counter, so a non-empty result
        // replaces the list.
        this.page = 0;
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class)
                .getCommissionGoodsList(0, 20, filterKeyword).subscribe(new Subscriber<CommissionGoodsListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        adapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                        // A failure stops both the overlay and the swipe spinner and switches the
                        // status view to fail. The adapter keeps the rows it already had.
                        if (emptyLayout != null) emptyLayout.showFail();
                    }

                    @Override
                    public void onNext(CommissionGoodsListBean commissionGoodsList) {
                        adapter.setEnableLoadMore(true);
                        refreshLayout.setRefreshing(false);
                        dismissLoading();
                        //填充适配器
                        if (commissionGoodsList.getPage().getContent() == null || commissionGoodsList.getPage().getContent().size() <= 0) {
                            // An empty or null first page shows the empty view and clears the
                            // rows. The page field stays 0 because appendList is skipped.
                            emptyLayout.showEmpty();
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            emptyLayout.showContent();
                            // A non-empty first page replaces the data and moves the page field to
                            // 1.
                            appendList(true, commissionGoodsList.getPage().getContent());
                        }
                    }
                }));
    }

    private void loadMorePage(int page) {
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class)
                .getCommissionGoodsList(this.page, 20, filterKeyword).subscribe(new Subscriber<CommissionGoodsListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        adapter.loadMoreFail();
                        // A failed later page switches the status view to fail only when
                        // nothing is shown.
                        if (emptyLayout != null && adapter.getData().isEmpty()) emptyLayout.showFail();
                    }

                    @Override
                    public void onNext(CommissionGoodsListBean commissionGoodsList) {
                        // An empty later page turns load-more off without touching the rows shown
                        // or the page counter.
                        if (commissionGoodsList.getPage().getContent() == null || commissionGoodsList.getPage().getContent().size() <= 0) {
                            adapter.setEnableLoadMore(false);
                            return;
                        } else {
                            emptyLayout.showContent();
                            // After a successful first load the page field is at least 1, so rows
                            // are appended. Example: a first page of 20 rows sets page to 1; a
                            // second page of 7 rows is added, page becomes 2, and loading ends.
                            appendList(SalePublishListFragment.this.page == 0, commissionGoodsList.getPage().getContent());
                        }
                    }
                }));
    }

    /**
     * 追加列表
     *
     * @param refresh
     * @param data
     */
    private void appendList(boolean refresh, List<SalePublishListBean> data) {
        // The counter advances with each batch passed in, so the next load-more asks for the
        // following page.
        page = page + 1;
        int size = 0;
        if (data != null) {
            size = data.size();
        }
        // A refresh replaces all rows with data; otherwise only a non-empty batch is appended.
        if (refresh) {
            adapter.setNewData(data);
        } else if (size > 0) {
            adapter.addData(data);
        }
        // A batch shorter than the page size of 20 means there are no more pages, so loading ends
        // and the refresh flag is passed through. A full batch of 20 lets the next scroll request
        // another page.
        if (size < 20) {
            adapter.loadMoreEnd(refresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    private void submitSaleDeal(SaleDealParams param) {
        // Sends one deal action. On success it hides loading, closes an open send-goods dialog and
        // reloads page 0. On failure it toasts the error message.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).dealSale(param).subscribe(new Subscriber<BaseBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtils.show(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(BaseBean s) {
                        dismissLoading();
                        if (sendGoodsDialog != null && sendGoodsDialog.isShowing())
                            sendGoodsDialog.dismiss();
                        loadPage(0);
                    }
                }
        ));
    }

    /**
     * 展示确认信息弹出框
     *
     * @param string msg
     */
    private void showConfirmDialog(String string, final int position, final String confirmStatus) {
        // The first listener only closes the dialog. The second submits confirmStatus as the deal
        // type, using the consignment id it reads from the adapter at position when clicked.
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitleVisible(false).setContentText(string).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonClickListeners(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                showDefaultLoading();
                SaleDealParams param = new SaleDealParams();
                param.setDealType(confirmStatus);
                param.setId(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getId() + "");
                submitSaleDeal(param);
            }
        });
    }

    /**
     * Works like showConfirmDialog with the deal type fixed to 2.
     */
    private void showDealConfirmDialog(String string, final int position) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitleVisible(false).setContentText(string).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonClickListeners(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                showDefaultLoading();
                SaleDealParams param = new SaleDealParams();
                param.setDealType("2");
                param.setId(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getId() + "");
                submitSaleDeal(param);
            }
        });
    }


    private void showModifyPriceDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AdmDialog);
        View view = View.inflate(getActivity(), R.layout.dialog_modify_price, null);
        final EditText contentInput = (EditText) view.findViewById(R.id.edit_content);
        final EditText descInput = (EditText) view.findViewById(R.id.edit_desc);
        View cancelButton = view.findViewById(R.id.tv_cancel);
        final View confirmButton = view.findViewById(R.id.tv_confirm);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceDialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty price only shows a toast. Otherwise the row's goods id, the new price
                // text and the reason are sent. The dialog closes in both cases.
                if (StringUtils.isEmpty(contentInput.getText().toString())) {
                    ToastUtils.show(getActivity(), "价格不能为空");
                } else {
                    ChangePriceParams changePriceParams = new ChangePriceParams();
                    changePriceParams.setGoodsId(SalePublishListFragment.this.adapter.getData().get(position).getConsignment().getGoodsId() + "");
                    changePriceParams.setAfterPrice(contentInput.getText().toString());
                    changePriceParams.setReason(descInput.getText().toString());
                    submitPriceChange(changePriceParams);
                }
                priceDialog.dismiss();
            }
        });
        builder.setView(view);
        // Not cancelable, so only the two buttons close it.
        builder.setCancelable(false);
        priceDialog = builder.create();
        priceDialog.show();
        // The width is set after show to 85% of the display width; for example, a 1080-pixel
        // display gives 918.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = priceDialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.85); // 设置宽度
        priceDialog.getWindow().setAttributes(lp);
    }

    private void submitPriceChange(ChangePriceParams param) {
        // On success it hides loading and reloads page 0. On failure it toasts the error message.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).changePrice(param).subscribe(new Subscriber<ChangePriceBean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(getActivity(), e.getMessage());
                        dismissLoading();
                    }

                    @Override
                    public void onNext(ChangePriceBean s) {
                        dismissLoading();
                        loadPage(0);
                    }
                }
        ));
    }
}
