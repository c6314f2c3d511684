/*
 * Shows one row per adviser with their avatar and username, and reports taps on a row's chat
 * button to OnChatListener with that row's position.
 */
package com.talbenex.xianmao.biz.goods.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.BaseListAdapter;
import com.talbenex.xianmao.biz.adapter.ViewHolderUtil;
import com.talbenex.framework.model.AdviserListVo;
import com.belnevio.freeza.image.MagicImageView;

import java.util.ArrayList;

/**
 * 购物顾问列表
 */
public class AdviserListAdapter extends BaseListAdapter<AdviserListVo> implements View.OnClickListener {
    public AdviserListAdapter(Context context) {
        super(context);
        items = new ArrayList<AdviserListVo>();
    }

    public interface OnChatListener {
        public void onChatClick(int position);
    }

    private OnChatListener listener;
    public void setListener(OnChatListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_search_adviser_item, viewGroup, false);
        }
        MagicImageView img = (MagicImageView) ViewHolderUtil.findViewCached(convertView, R.id.img);
        TextView name = (TextView) ViewHolderUtil.findViewCached(convertView, R.id.name);

        // The default avatar drawable shows while the image loads or when no avatar is available.
        img.loadImageWithPlaceholder(items.get(position).getAvatar(), R.drawable.default_mine_avatar);
        name.setText(items.get(position).getUsername());

        View chat = ViewHolderUtil.findViewCached(convertView, R.id.chat);
        // All rows share this adapter as click listener, so the row position travels in the view
        // tag.
        chat.setTag(position);
        chat.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Only the chat button is handled. Taps are dropped while no listener is set.
        switch (view.getId()) {
            case R.id.chat:
                if (listener != null) {
                    listener.onChatClick((Integer) view.getTag());
                }
                break;
        }
    }
}
