/*
 * Shows a goods service dialog with a single list that holds either goods items or approve tags.
 * onCreate finds the list and makes a background tap dismiss the dialog. showGoodsItems and
 * showTags each create a new adapter and set it on the same itemList, so whichever is called last
 * with a non-empty list decides what is shown. Both need onCreate to have run first.
 */
package com.talbenex.xianmao.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.goods.adapter.ApproveTagAdapter;
import com.talbenex.xianmao.biz.goods.adapter.AutotrophyGoodsAdapter;
import com.talbenex.xianmao.framework.model.ApproveTag;
import com.talbenex.framework.model.AutotrophyGoodsItemVo;
import com.talbenex.xianmao.widget.NoScrollListView;

import java.util.List;

/**
 * 商品服务对话框
 */
public class GoodsServiceDialog extends BaseDialog {

    private View bgView;

    private NoScrollListView itemList;

    private AutotrophyGoodsAdapter goodsItemAdapter;

    private ApproveTagAdapter tagAdapter;

    public GoodsServiceDialog(Context context) {
        super(context, R.style.Share_Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.goods_service_dialog);

        bgView = findViewById(R.id.dialog_bg);
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        itemList = (NoScrollListView) findViewById(R.id.item_list);
    }

    public void showGoodsItems(List<AutotrophyGoodsItemVo> items) {

        // A null or empty list is ignored and the current adapter stays.
        if (items != null && items.size() > 0) {
            goodsItemAdapter = new AutotrophyGoodsAdapter(getContext());
            itemList.setAdapter(goodsItemAdapter);
            goodsItemAdapter.setItems(items);
            goodsItemAdapter.notifyDataSetChanged();
        }

    }

    public void showTags(List<ApproveTag> items) {

        if (items != null && items.size() > 0) {
            tagAdapter = new ApproveTagAdapter(getContext());
            // Replaces any goods adapter set earlier; goodsItemAdapter still holds its reference
            // but no longer drives the list.
            itemList.setAdapter(tagAdapter);
            tagAdapter.setItems(items);
            tagAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onConfirm() {

    }
}
