/*
 * Tells the user how many days a goods listing has left and lets them refresh it through the
 * product API. onCreate finds the views and sends background, close and know clicks to onClick,
 * which dismisses. bindGoods must come after onCreate to fill the texts and attach the refresh
 * handler. A successful refresh updates the same GoodsBasicInfo object in place, notifies the
 * RefreshListener and dismisses, while an exception only hides the progress indicator.
 */
package com.talbenex.xianmao.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;

public class GoodsRefreshDialog extends BaseDialog {

    private View bgView;

    private TextView titleView;
    private TextView infoView;
    private ImageView closeView;
    private Button knowButton;
    private Button refreshButton;
    private RefreshListener listener;

    public GoodsRefreshDialog(Context context) {
        super(context, R.style.Share_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.refresh_info_dialog);

        titleView = (TextView) findViewById(R.id.title);
        infoView = (TextView) findViewById(R.id.info);
        closeView = (ImageView) findViewById(R.id.close);
        knowButton = (Button) findViewById(R.id.know);
        refreshButton = (Button) findViewById(R.id.refresh);
        bgView = findViewById(R.id.dialog_bg);
        // refreshButton is not registered here; it gets its own handler in bindGoods and does
        // nothing before that.
        bgView.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click; only the three ids below also dismiss.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dialog_bg:
            case R.id.close:
            case R.id.know:
                dismiss();
                break;
        }
    }

    public void bindGoods(final GoodsBasicInfo goods) {
        // A null goods leaves the texts unset and the refresh button without a handler.
        if (goods != null) {
            // Both strings take surplus_day, passed as text, as their format argument.
            titleView.setText(getContext().getString(R.string.publish_title, String.valueOf(goods.getSurplus_day())));
            infoView.setText(getContext().getString(R.string.publish_refresh_info, String.valueOf(goods.getSurplus_day())));
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshGoods(goods);
                }
            });
        }
    }

    private void refreshGoods(final GoodsBasicInfo goods) {
        showProgress();
        ApiManager.getInstance().getProductApi().refreshGoods(goods.getGoods_id(), new WeakContextCallback(getContext()) {
            @Override
            public void onDataReceived(Object o) {
                // The result is cast to Long, so the API must deliver a Long, which becomes the
                // new modify time.
                onRefreshSuccess((Long) o);
            }


            public void onRefreshSuccess(Long data) {
                dismissProgress();
                // A null result hides the progress but leaves the goods untouched and the dialog
                // open.
                if (data != null && goods instanceof GoodsBasicInfo) {
                    goods.setModify_time(data);
                    goods.setIs_refresh(1);
                    goods.setRefreshUpdate(true);
                    // The remaining days are reset locally to 30, not read from the response.
                    goods.setSurplus_day(30);
                    // The listener runs before dismiss, while the updated goods object is already
                    // in place.
                    if (listener != null) {
                        listener.onRefreshed();
                    }
                    dismiss();
                }
            }

            @Override
            public void onException(String msg) {
                // Progress is hidden after the base handler runs, and the dialog stays open so the
                // user can try again.
                super.onException(msg);
                dismissProgress();
            }
        });
    }

    @Override
    protected void onConfirm() {
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }
    public interface RefreshListener {
        void onRefreshed();
    }
}
