package com.talbenex.xianmao.biz.tab.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.adapter.RecyclerAdapterBase;
import com.talbenex.xianmao.biz.tab.home.LimitReductionHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * spacing for limit goods
 * @tag SpacedItemAdapter
 */
public class SpacedItemAdapter extends RecyclerAdapterBase<LimitReductionHolder> {

    /**
     * The constructor.
     * @param context Context
     */
    public SpacedItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LimitReductionHolder(parent);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);
        // Margins are applied after the super call binds the holder, and getCount() is the count that
        // decides which position is last.
        setItemMargins(holder.itemView, position, getCount());
    }

    /**
     * set each item gap
     * @param view
     * @param position
     * @param count
     */
    private void setItemMargins(View view, int position, int count) {
        Context context = getContext();
        int option = (int) context.getResources().getDimension(R.dimen.home_limit_item_spacing );

        // Neighbouring items each give half a gap, so two items sit one full option apart and the
        // outer edges get a full option. With 10 px that is 5 + 5 between items and 10 at the
        // ends. Integer halving drops a pixel from odd values.
        int leftMargin = option/2;
        int rightMargin = option/2;

        // if is last item always right margin is double
        if (position == count - 1) {
            leftMargin = option/2;
            rightMargin = option;

        }
        // if is first item always left margin is double
        else if (position == 0) {
            leftMargin = option;
            rightMargin = option/2;
        }

        // The cast throws ClassCastException unless the view's layout params are
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(leftMargin, lp.topMargin, rightMargin, lp.bottomMargin);
        view.setLayoutParams(lp);
    }
}
