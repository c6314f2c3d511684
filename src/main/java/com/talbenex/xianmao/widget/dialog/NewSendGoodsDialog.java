/*
 * Collects shipping details for a sale. The user picks an express company from a spinner and types
 * or scans a tracking number, and the result reaches a SendGoodsCallback as a SaleDealParams.
 * onCreate creates the subscription holder before bindViews, because bindViews already starts a
 * dictionary request that fills the shipping name, phone and address. Each show loads the company
 * list if it is still empty and clears the number field. Requests are collected in requestManager
 * and unsubscribed on dismiss. The spinner's selected position indexes expressCompanies, the same
 * list the adapter reads, so that list changes only together with notifyDataSetChanged.
 */
package com.talbenex.xianmao.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbenex.activity.library.SubscriptionHolder;
import com.talbenex.api.InstanceCache;
import com.belnevio.freeza.util.ToastUtils;
import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.api.newversion.NewVersionService;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.xianmao.framework.model.newversion.sale.SaleDealParams;
import com.talbenex.xianmao.framework.model.newversion.sys.SystermDictList;
import com.talbenex.xianmao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class NewSendGoodsDialog extends BaseDialog {

    public static final int DEFAULT_FLAG = 1;
    private SendGoodsCallback callback;
    private Spinner expressSpinner;
    private ExpressAdapter expressAdapter;
    private ImageView scanButton;
    private EditText expressNumInput;
    private TextView shippingNameText;
    private TextView shippingPhoneText;
    private TextView shippingAddressText;
    private TextView copyButton;

    private SubscriptionHolder requestManager = null;

    /**
     * One params object is reused across confirms; each confirm overwrites its tracking number and
     * courier key before handing it over.
     */
    SaleDealParams dealParams = new SaleDealParams();
    private List<SystermDictList.ListBean> expressCompanies = new ArrayList<>();

    /**
     * -1 means no company is selected, and onConfirm refuses to continue while it stays -1.
     */
    private int selectedExpressIndex = -1;
    private int sendMode;
    private TradeOrderInfo tradeOrder;
    private boolean fromOrder;

    public NewSendGoodsDialog(Context context, int sendMode, SendGoodsCallback callback) {
        super(context, R.style.share_dialog);
        this.sendMode = sendMode;
        this.callback = callback;
    }

    /**
     * This constructor leaves sendMode at 0, tradeOrder null and fromOrder false.
     */
    public NewSendGoodsDialog(Context context,  SendGoodsCallback callback) {
        super(context, R.style.share_dialog);
        this.callback = callback;
    }

    public NewSendGoodsDialog(TradeOrderInfo tradeOrder,Context context,  SendGoodsCallback callback,boolean fromOrder) {
        super(context, R.style.share_dialog);
        this.callback = callback;
        this.tradeOrder = tradeOrder;
        this.fromOrder = fromOrder;
    }


    /**
     * requestManager is created in onCreate, so this may only be called from onCreate onward.
     */
    protected void addSubscription(Subscription subscription) {
        requestManager.getSubscriptions().add(subscription);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.dialog_new_send_goods);
        // This must come before bindViews, which registers its first subscription through
        // addSubscription.
        requestManager = new SubscriptionHolder();
        bindViews();
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(expressNumInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // loadData runs after super.show so that on the first show, onCreate has already bound
        // expressNumInput and the adapter it uses.
        loadData();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        scanButton = (ImageView) findViewById(R.id.code_scan);
        expressSpinner = (Spinner) findViewById(R.id.express_spinner);
        shippingNameText = (TextView) findViewById(R.id.tv_shipping_name);
        shippingPhoneText = (TextView) findViewById(R.id.tv_shipping_phone);
        shippingAddressText = (TextView) findViewById(R.id.tv_shipping_address);
        copyButton = (TextView) findViewById(R.id.tv_copy);

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies address, name and phone in that order, joined by commas. It uses whatever
                // the text views show at click time, which is the layout's own text if the SYS003
                // request has not returned.
                CommonUtils.copyTextToClipboard(getContext(), shippingAddressText.getText().toString()+","+shippingNameText.getText().toString()+','+shippingPhoneText.getText().toString());
            }
        });

        expressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position is the same index that onConfirm uses into
                // expressCompanies.
                selectedExpressIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedExpressIndex = -1;
            }
        });

        expressAdapter = new ExpressAdapter();
        expressSpinner.setAdapter(expressAdapter);

        expressNumInput = (EditText) findViewById(R.id.express_num);

        scanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onScanClick();


            }
        });

        // SYS003 entries are read by position: the first three values fill name, phone and address
        // in that order, so the response must hold at least three entries. Errors are ignored and
        // the fields keep their layout text.
        addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getSystemDictList("SYS003")
                .subscribe(new Subscriber<SystermDictList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SystermDictList updateSaleStatusInfo) {
                        shippingNameText.setText(updateSaleStatusInfo.getList().get(0).getValue());
                        shippingPhoneText.setText(updateSaleStatusInfo.getList().get(1).getValue());
                        shippingAddressText.setText(updateSaleStatusInfo.getList().get(2).getValue());

                    }
                }));

    }


    private void loadData() {
        // The company list is fetched only while it is empty, so later shows reuse it; a failed
        // load leaves it empty and the next show tries again.
        if (expressCompanies.size() == 0) {
            //		"BUS001": 快递公司
            addSubscription(InstanceCache.getInstance().get(NewVersionService.class).getSystemDictList("BUS001")
                    .subscribe(new Subscriber<SystermDictList>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.show(getContext(), "快递公司列表加载失败，请稍后重试");
                }

                @Override
                public void onNext(SystermDictList updateSaleStatusInfo) {
                    updateExpressList(updateSaleStatusInfo);

                }
            }));
        }

        // The tracking number is cleared on every show, so an earlier entry or scan does not carry
        // over.
        expressNumInput.setText("");
    }


    private void updateExpressList(SystermDictList updateExpressList) {
        if (updateExpressList != null) {
            // The list is refilled in place rather than replaced, because ExpressAdapter reads
            // this same list object.
            expressCompanies.clear();
            expressCompanies.addAll(updateExpressList.getList());
            expressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onConfirm() {
        String num = expressNumInput.getText().toString().trim();
        // A missing company and a blank number (after trim) both show the same toast and leave the
        // dialog open.
        if (selectedExpressIndex == -1 || TextUtils.isEmpty(num)) {
            ToastUtils.show(getContext(), "快递单号号不能为空噢~");
            return;
        }
        if (callback != null) {
            dealParams.setSendAwb(num);
            // The company's key goes into the params; its display value is used only by the
            // adapter.
            dealParams.setSendCourierCompany(expressCompanies.get(selectedExpressIndex).getKey());
            callback.onSendParamsReady(dealParams);
        }

    }

    /**
     * Fills in a number such as a scanned one, and does nothing when num is empty or the field is
     * not yet bound. The cursor goes to the end, for example position 12 after a 12-character
     * number.
     */
    public void setExpressNumber(String num) {
        if (!TextUtils.isEmpty(num) && expressNumInput != null) {
            expressNumInput.setText(num);
            expressNumInput.setSelection(num.length());
        }
    }

    @Override
    public void dismiss() {
        // Unsubscribing after super.dismiss keeps pending dictionary requests from updating the
        // closed dialog; the null check covers a dismiss before onCreate.
        super.dismiss();
        if (requestManager != null) {
            requestManager.unsubscribe();
        }
    }

    class ExpressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return expressCompanies.size();
        }

        @Override
        public Object getItem(int position) {
            return expressCompanies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.mail_item, null);
            }
            TextView mailName = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mail_name);
            // Each row shows the company's value and reuses convertView when the spinner passes
            // one back.
            SystermDictList.ListBean express = expressCompanies.get(position);
            mailName.setText(express.getValue());

            return convertView;
        }

    }


    public interface SendGoodsCallback {
        void onSendParamsReady(SaleDealParams params);
        void onScanClick();
    }

}
