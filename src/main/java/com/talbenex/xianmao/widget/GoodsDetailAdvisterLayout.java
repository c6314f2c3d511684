/*
 * Shows an adviser contact line on the goods detail page, only for a logged-in user. The view
 * starts hidden, and initViews fires an asynchronous request through ApiManager. When a non-null
 * AdviserListVo arrives, the view becomes visible and its text is filled from the username and
 * getWeixinId. If that id is non-empty, a tap copies it to the clipboard. When the user is not
 * logged in or the data is null, the view stays hidden.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.xianmao.utils.CommonUtils;

public class GoodsDetailAdvisterLayout extends LinearLayout {

    private TextView infoText;

    public GoodsDetailAdvisterLayout(Context context) {
        super(context);
        initViews(context);
    }

    public GoodsDetailAdvisterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GoodsDetailAdvisterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.goods_detail_wx_layout, this, true);
        infoText = (TextView) findViewById(R.id.advister_info);
        // Hidden until the request returns usable data, so a logged-out user never sees an empty
        // block.
        setVisibility(GONE);
        loadAdviser(context);
    }

    private void loadAdviser(final Context context) {
        // The request is made only when logged in; otherwise nothing else happens and the view
        // stays GONE.
        if (CommonUtils.isLoggedIn(context)) {
            ApiManager.getInstance().getAdviserApi()
                    .getAdviser(new WeakContextCallback(context) {
                        @Override
                        public void onDataReceived(Object data) {
                            // The response is cast straight to AdviserListVo; a null value leaves
                            // the view hidden.
                            showAdviser((AdviserListVo) data);
                        }

                        public void showAdviser(final AdviserListVo vo) {
                            if (vo != null) {
                                GoodsDetailAdvisterLayout.this.setVisibility(VISIBLE);
                                // The text is set even when the id is empty; only copy-on-tap
                                // requires a non-empty id.
                                infoText.setText("您专属的" + vo.getUsername() + "的个人微信号:" + vo.getWeixinId() +   "" +
                                        "(点击复制),有任何问题随时咨询,朋友圈还常常有福利~");
                                if (!TextUtils.isEmpty(vo.getWeixinId())) {
                                    GoodsDetailAdvisterLayout.this.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Copies the id held by the vo captured when the data
                                            // arrived, not the displayed sentence.
                                            CommonUtils.copyTextToClipboard(context, vo.getWeixinId());
                                        }
                                    });
                                }
                            }
                        }
                    });
        }

    }
}
