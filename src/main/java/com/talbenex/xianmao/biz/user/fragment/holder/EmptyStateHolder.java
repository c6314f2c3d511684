/*
 * Shows one of three placeholder states in a list row. The integer bound to the holder picks
 * loading, empty or failure on a StatusViewHelper wrapped around the layout's root.
 */
package com.talbenex.xianmao.biz.user.fragment.holder;

import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.widget.StatusViewHelper;
import com.talbenex.widget.recycler.BaseViewHolder;

public class EmptyStateHolder extends BaseViewHolder<Integer> {
    private StatusViewHelper<View> stateView;

    public EmptyStateHolder(ViewGroup parent) {
        super(parent, R.layout.empty_layout);
        View root = $(R.id.empty_layout_parent);
        stateView = new StatusViewHelper<View>(getContext(), root);
    }

    @Override
    public void setData(Integer data) {
        super.setData(data);
        // Codes other than 1, 2 and 3 match no case and leave the state that is already shown.
        switch (data) {
            case 1:
                stateView.showLoading();
                break;
            case 2:
                stateView.showEmpty();
                break;
            case 3:
                stateView.showFail();
                break;
        }
    }
}
