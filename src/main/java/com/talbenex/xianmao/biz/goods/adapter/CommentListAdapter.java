/*
 * Lists comments by inflating and filling rows through CommentItemBinder, passing the adapter's
 * mode to each bind.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.goods.widget.CommentItemBinder;
import com.talbenex.framework.model.CommentVo;

import java.util.ArrayList;

/**
 * 评论列表适配器
 */
public class CommentListAdapter extends BaseListAdapter<CommentVo> {
    private int mode;
    public CommentListAdapter(Context context,int mode) {
        super(context);
        this.mode=mode;
        items = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = CommentItemBinder.inflateCommentView(context);
        }
        // The flag is true for every row but the last; with three comments, rows 0 and 1 get true
        // and row 2 gets false.
        CommentItemBinder.bindComment(context, convertView,
                items.get(position),
                (position < items.size() - 1), mode);
        return convertView;
    }

}
