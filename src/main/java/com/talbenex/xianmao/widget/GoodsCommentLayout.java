/*
 * Shows a product's comments in a non-scrolling list, with a caption giving their number. The
 * constructors inflate the layout into this view. bindComments must then be called: it builds a
 * fresh CommentListAdapter, attaches it, makes every row open the full comment screen for the
 * given goods id and source type, and fills the list and the count. Because each call replaces the
 * adapter, rows from an earlier call are not carried over.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.goods.GoodsCommentActivity;
import com.talbenex.xianmao.biz.goods.adapter.CommentListAdapter;
import com.talbenex.framework.model.CommentVo;

import java.util.List;

public class GoodsCommentLayout extends RelativeLayout {

    private NoScrollListView listView;
    private TextView commentNumText;
    private View emptyView;

    private CommentListAdapter adapter;

    private List<CommentVo> comments;
    public GoodsCommentLayout(Context context) {
        super(context);
        initViews(context);

    }

    public GoodsCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GoodsCommentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.goods_comment_layout, this, true);
        listView = (NoScrollListView) rootView.findViewById(R.id.comment_list);
        emptyView = rootView.findViewById(R.id.message_empty_view);
        commentNumText = (TextView) rootView.findViewById(R.id.comment_num);

    }

    /**
     * A new adapter is built on every call, so the list reflects only this call's comments. With
     * null or empty input only the count is set, to 0, and the empty view's visibility is left as
     * it was.
     */
    public void bindComments(List<CommentVo> comments, final String goodsId, Context context, final int sourceType) {
        adapter = new CommentListAdapter(context, sourceType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is ignored; any row opens the comment screen for the whole
                // goods item.
                GoodsCommentActivity.start(getContext(), goodsId, sourceType);
            }
        });

        this.comments = comments;
        if (this.comments != null && this.comments.size() > 0) {
            // 绑定数据
            if(adapter != null){
                adapter.clear();
            }
            // The empty placeholder is hidden only on this branch, where at least one comment is
            // present.
            emptyView.setVisibility(View.GONE);
            adapter.appendItems(this.comments);
            adapter.notifyDataSetChanged();
            // 评论数量
            commentNumText.setText(getContext().getString(R.string.goods_detail_comment_num, comments.size()));
        } else {
            commentNumText.setText(getContext().getString(R.string.goods_detail_comment_num, 0));
        }
    }
}
