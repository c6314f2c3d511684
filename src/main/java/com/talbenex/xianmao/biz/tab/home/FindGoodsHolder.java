/*
 * Shows a titled vertical list of goods. The constructor sets up a RecyclerView with a divider
 * decoration and a FindGoodsAdapter once, and setData replaces the adapter's contents and binds
 * the title section from the same model. A tapped row opens that item's redirect URI.
 */
package com.talbenex.xianmao.biz.tab.home;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.talbenex.xianmao.R;
import com.talbenex.xianmao.biz.tab.adapter.FindGoodsAdapter;
import com.talbenex.framework.model.RecommendVo;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.talbenex.xianmao.utils.CommonUtils;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

public class FindGoodsHolder extends BaseFeedHolder {

    RecyclerView list;
    FindGoodsAdapter adapter;

    /**
     * Built from itemView during field initialization, after the superclass constructor has
     * inflated the layout.
     */
    private TitleSectionHelper titleHelper = new TitleSectionHelper(itemView);

	public FindGoodsHolder(ViewGroup parentView) {
		super(parentView, R.layout.home_find_goods_layout);
		list = (RecyclerView) $(R.id.listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        DividerDecoration decoration = new DividerDecoration(getContext().getResources().getColor(R.color.color_divider_tint),1,0,0);
        // Dividers go only between rows: none after the last item and none around any header or
        // footer.
        decoration.setDrawLastItem(false);
        decoration.setDrawHeaderFooter(false);
        list.addItemDecoration(decoration);
        adapter = new FindGoodsAdapter(getContext());
        list.setAdapter(adapter);
        // Position i is the adapter's own index, so the item is read back from the adapter instead
        // of from the last bound list.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Every adapter item is a RedirectVo.
                CommonUtils.openRedirectUri(getContext(),adapter.getItem(i).getRedirect_uri());
            }
        });
	}

	@Override
	public void setData(RecommendVo vo) {
        List<RedirectVo> items = vo.getList();
        // Clearing before the null check means a model with no list leaves the list empty instead
        // of showing the previous rows.
        adapter.clear();
        if(items!=null){
            adapter.addAll(items);
        }
        titleHelper.bind(getContext(),vo);
	}
	
}
