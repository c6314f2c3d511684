/*
 * Collects shipping details for an order. A spinner of carriers and the receiver's address come
 * from the mail address API, and the user types or scans a tracking number. Scanning is handed to
 * SendGoodsListener, and the scanned code comes back through setExpressNumber. Confirming gives
 * the chosen carrier, with the number set on it, to the listener. Whether the identify text and
 * the address appear depends on skipIdentify, and the order's trade type picks the identify text.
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

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.MailAddressVo;
import com.talbenex.xianmao.framework.model.MailInfoVo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class SendGoodsDialog extends BaseDialog {
    private TextView addressView;
    private ImageView scanButton;
    private EditText expressNumber;
    private Spinner expressSpinner;

    private List<MailInfoVo> mailTypes = new ArrayList<>();
    private MailAdapter mailAdapter;
    private SendGoodsListener listener;

    /**
     * Passed to getMailAddress; only the first constructor sets it, so the others send 0.
     */
    private int mailType;
    /**
     * Spinner position of the chosen carrier, or -1 when nothing is selected; onConfirm requires a
     * real position.
     */
    private int selectedIndex = -1;
    private TradeOrderInfo order;

    /**
     * When true, the identify text and the receiver address stay hidden; only the third
     * constructor can set it.
     */
    private boolean skipIdentify;
    public static final int SHOW_FLAG = 1;

    public SendGoodsDialog(Context context, int mailType, SendGoodsListener listener) {
        super(context, R.style.share_dialog);
        this.mailType = mailType;
        this.listener = listener;
    }

    /**
     * Leaves order null and skipIdentify false, so the identify text is shown with its default
     * text and the request sends no order id.
     */
    public SendGoodsDialog(Context context, SendGoodsListener listener) {
        super(context, R.style.share_dialog);
        this.listener = listener;
    }

    public SendGoodsDialog(TradeOrderInfo order, Context context, SendGoodsListener listener,
                           boolean skipIdentify) {
        super(context, R.style.share_dialog);
        this.listener = listener;
        this.order = order;
        this.skipIdentify = skipIdentify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.send_goods_dialog);

        bindViews();

        // Asks the keyboard to appear for the tracking number field once the window is on screen,
        // after the hidden soft input state set above.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(expressNumber, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views that loadMailTypes uses exist
        // before it runs.
        super.show();
        loadMailTypes();
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        scanButton = (ImageView) findViewById(R.id.code_scan);
        expressSpinner = (Spinner) findViewById(R.id.express_spinner);
        expressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mailTypes directly in onConfirm, so the list order must
                // match the adapter order.
                selectedIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedIndex = -1;
            }
        });
        mailAdapter = new MailAdapter();
        expressSpinner.setAdapter(mailAdapter);
        expressNumber = (EditText) findViewById(R.id.express_num);
        addressView = (TextView) findViewById(R.id.express_address);

        if (!skipIdentify) {
            TextView identifyText = (TextView) findViewById(R.id.identify_text);
            identifyText.setVisibility(View.VISIBLE);

            if (order != null) {
                // Trade types 3, 4 and 5 each pick their own text; any other type keeps the
                // layout's text.
                switch (order.getTrade_type()) {
                    case 3:
                        identifyText.setText(R.string.send_goods_desc);
                        break;
                    case 4:
                        identifyText.setText(R.string.send_goods_service_desc);
                        break;
                    case 5:
                        identifyText.setText(R.string.send_goods_no_secured_desc);
                        break;
                }
            }
        }

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onScanClick();
                }
            }
        });
    }

    /**
     * 加载相关物流数据
     */
    private void loadMailTypes() {
        // Carriers are fetched only while the list is empty, so later shows reuse them; the number
        // field is still cleared on every show.
        if (mailTypes.size() == 0) {
            String orderId = order != null ? order.getOrderId() : null;
            // The value returned by getMailAddress is bound at once, and the callback binds the
            // data it receives later. bindMailAddress ignores null, so whichever value arrives is
            // used.
            bindMailAddress(ApiManager.getInstance()
                    .getMailAddressApi()
                    .getMailAddress(orderId, mailType, new WeakContextCallback(getContext()) {
                        @Override
                        public void onDataReceived(Object data) {
                            showMailAddress((MailAddressVo) data);
                        }

                        public void showMailAddress(MailAddressVo vo) {
                            bindMailAddress(vo);
                        }
                    }));
        }
        expressNumber.setText("");
    }

    /**
     * Replaces the carrier list and refreshes the spinner. When skipIdentify is false, it also
     * fills in the receiver's contact, phone and address, one per line.
     */
    private void bindMailAddress(MailAddressVo vo) {
        if (vo != null) {
            mailTypes.clear();
            mailTypes.addAll(vo.getMail_type_list());

            if (!skipIdentify) {
                StringBuilder addressBuilder = new StringBuilder();
                addressBuilder.append("联系人：").append(vo.getAddress().getReceiver()).append("\n")
                        .append("电话：").append(vo.getAddress().getPhone()).append("\n")
                        .append("地址：").append(vo.getAddress().getAddress());
                addressView.setText(addressBuilder.toString());
                addressView.setVisibility(View.VISIBLE);
            }
            mailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onConfirm() {
        // Nothing is sent unless a carrier is selected, the trimmed number is not empty and a
        // listener exists. The selected MailInfoVo in the list is updated with the number before
        // it is passed on.
        String text = expressNumber.getText().toString().trim();
        if (selectedIndex != -1 && !TextUtils.isEmpty(text) && listener != null) {
            MailInfoVo vo = mailTypes.get(selectedIndex);
            vo.setMail_sn(text);
            listener.onSend(vo);
        }
    }

    /**
     * Does nothing before onCreate, because expressNumber is still null then, and does nothing for
     * empty text; the cursor moves to the end of the number.
     */
    public void setExpressNumber(String numberText) {
        if (!TextUtils.isEmpty(numberText) && expressNumber != null) {
            expressNumber.setText(numberText);
            expressNumber.setSelection(numberText.length());
        }
    }

    /**
     * Reads mailTypes directly, so notifyDataSetChanged after each change keeps the spinner in
     * step with the list.
     */
    class MailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mailTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return mailTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses convertView when the spinner passes one in; a row is only inflated when
                // none is given.
                convertView = View.inflate(getContext(), R.layout.mail_item, null);
            }

            TextView textView = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.mail_name);
            textView.setText(mailTypes.get(position).getMail_com());

            return convertView;
        }
    }

    public interface SendGoodsListener {
        public void onScanClick();

        public void onSend(MailInfoVo vo);
    }
}
