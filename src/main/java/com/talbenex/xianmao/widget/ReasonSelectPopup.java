/*
 * A full-screen popup over a translucent dark background that lists return reasons from a
 * dictionary list in a vertical RecyclerView. Row taps go straight to the caller's listener
 * through the adapter, so choosing a reason does not close the popup by itself. The popup closes
 * when the close text is tapped, when a touch is released above the reason panel, or through the
 * usual focusable-popup paths such as the back key.
 */
package com.talbenex.xianmao.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.framework.model.newversion.sys.SystermDictList;
import com.talbenex.xianmao.newversion.order.returngoods.ReturnReasonAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class ReasonSelectPopup extends PopupWindow {
    private View root;
    private RecyclerView recyclerView;
    private LinearLayout popupLayout;
    private ImageView sampleImage;
    private RelativeLayout parentLayout;
    private TextView titleView, subtitleView, hintView;
    private TextView cancelView, confirmView;
    private final ReturnReasonAdapter adapter;
    private TextView closeView;


    /**
     * The caller's listener is attached to the adapter rather than wrapped, so the caller decides
     * whether a selection should call dismiss.
     */
    public ReasonSelectPopup(Activity activity, BaseQuickAdapter.OnItemClickListener listener, SystermDictList list) {
        super(activity);

        // 初始化控件
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.popup_select_reason, null);
        parentLayout = (RelativeLayout) root.findViewById(R.id.parent);
        popupLayout = (LinearLayout) root.findViewById(R.id.ll_popup);
        sampleImage = (ImageView) root.findViewById(R.id.im_sample);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycle_view_reason);
        // The adapter receives list.getList() directly, so the rows reflect whatever that list
        // holds when the adapter reads it.
        adapter = new ReturnReasonAdapter(list.getList());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        closeView = (TextView) root.findViewById(R.id.tv_close);


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置弹出窗体的View
        this.setContentView(root);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // 根布局添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        root.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The panel's top edge is in the root's coordinates, and so is event.getY(),
                // because the listener is on the root. For example, with the panel top at 900,
                // releasing at y = 400 closes the popup, while releasing at y = 1000 does not.
                int height = root.findViewById(R.id.ll_popup)
                        .getTop();
                int y = (int) event.getY();
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consuming every event, including ACTION_DOWN, is what lets the later ACTION_UP
                // reach this listener.
                return true;
            }
        });

    }
}
