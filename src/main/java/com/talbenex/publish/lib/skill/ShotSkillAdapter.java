/*
 * Shows shooting tips grouped by category in a RecyclerView: setItems flattens the categories into
 * one list where a String is a category title and a TipItem is a tip row. The view type follows
 * that runtime class, and each tip row holds a GridView fed by a TipGridAdapter of picture URLs.
 * Tapping a grid picture opens ShowPictureActivity with every URL of that grid and the tapped
 * index.
 */
package com.talbenex.publish.lib.skill;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.talbenex.publish.lib.model.CategoryPhoto;
import com.talbenex.publish.lib.model.TipItem;
import com.talbenex.publish.lib.show.ShowPictureActivity;
import com.talbenex.widget.recycler.BaseRecyclerAdapter;
import com.talbenex.widget.recycler.BaseViewHolder;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.merchant.talbenex.publish.lib.R;

import java.util.ArrayList;
import java.util.List;

public class ShotSkillAdapter extends BaseRecyclerAdapter<CategoryPhoto> implements AdapterView.OnItemClickListener{
    /**
     * Mixed list of titles and TipItem rows; getItemCount and binding use it rather than the items
     * passed to setItems.
     */
    private List<Object> displayItems;

    public ShotSkillAdapter(Context context) {
        super(context);
    }


    @Override
    public void setItems(List<CategoryPhoto> items) {
        // Null or empty input leaves displayItems as it was. Categories without tips add neither a
        // title nor rows; for example, A with two tips and B with none give A, tip, tip.
        if(items != null&&items.size()>0){
            displayItems = new ArrayList<>();
            for(CategoryPhoto photo : items){
                if(photo.getTipItemList()!=null&&photo.getTipItemList().size()>0){
                    displayItems.add(photo.getCategoryName());
                    displayItems.addAll(photo.getTipItemList());
                }
            }
        }
        super.setItems(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ViewType.ITEM1.ordinal()
                ? new ShotSkillAdapter.TitleViewHolder(inflater.inflate(R.layout.pl_shot_skill_item_01_layout, parent, false))
                : new ShotSkillAdapter.TipViewHolder(inflater.inflate(R.layout.pl_shot_skill_item_02_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TitleViewHolder){
            TextView title = (TextView) ((TitleViewHolder)holder).findView(R.id.title);
            title.setText(" " + displayItems.get(position));
        }else if(holder instanceof TipViewHolder){
            TextView desc = (TextView) ((TipViewHolder)holder).findView(R.id.desc);
            GridView gridView = (GridView) ((TipViewHolder)holder).findView(R.id.grid_view);
            desc.setText(((TipItem)displayItems.get(position)).getTip());
            // A recycled row keeps its grid adapter, so one is created per row view and only
            // refilled on later binds.
            if(gridView.getAdapter()==null){
                gridView.setAdapter(new TipGridAdapter(context));
            }
            ((TipGridAdapter)gridView.getAdapter()).setItems(((TipItem)displayItems.get(position)).getPicGuide());
            ((TipGridAdapter)gridView.getAdapter()).notifyDataSetChanged();
            // This adapter handles clicks for every grid and learns which grid through the parent
            // argument.
            gridView.setOnItemClickListener(this);

        }
    }

    @Override
    public int getItemCount() {
        return displayItems == null ? 0 : displayItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Strings map to ITEM1, the title layout in onCreateViewHolder; anything else is a tip
        // row.
        return (displayItems.get(position) instanceof String) ? ViewType.ITEM1.ordinal() : ViewType.ITEM2.ordinal();

    }


    public static class TitleViewHolder extends BaseViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }
    public static class TipViewHolder extends BaseViewHolder{
        public TipViewHolder(View itemView) {
            super(itemView);
        }
    }


    public enum ViewType{
        ITEM1,ITEM2,

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position is an index within that grid's URL list, which is also the start index handed
        // to ShowPictureActivity.
        List<String> picList = ((TipGridAdapter)parent.getAdapter()).getItems();
        ArrayList<PictureVo> picItemList = new ArrayList<>(picList.size());
        for(String url : picList){
            PictureVo vo = new PictureVo();
            vo.setPic_url(url);
            picItemList.add(vo);
        }
        ShowPictureActivity.start(context, picItemList, position);

    }
}
