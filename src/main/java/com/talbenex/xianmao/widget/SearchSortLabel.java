/*
 * Horizontal row of equal-width sort labels built from SearchSortVo items, followed by a filter
 * button. Clicking a label highlights it, greys the others and reports the chosen order through
 * onSortChanged. Labels whose item has two or more sub-items flip between two directions, and the
 * view tag stores the current direction. The filter button only forwards onFilterClick.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbenex.xianmao.R;
import com.talbenex.framework.model.search.SearchSortVo;

import java.util.ArrayList;
import java.util.List;

public class SearchSortLabel extends LinearLayout {

    /**
     * Sort labels in data order, then the filter button, so index i matches sortItems index i for
     * every sort label.
     */
    private List<View> labelViews;
    private List<SearchSortVo> sortItems;
    private OnFilterClickListener filterListener;


    public SearchSortLabel(Context context) {
        super(context);

        initView(context);
    }

    public SearchSortLabel(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public SearchSortLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * init view
     * @param context
     */
    private void initView(Context context){
        setOrientation(HORIZONTAL);
    }


    /**
     * Rebuilds all children from data, and the filter button is always added last, even when data
     * is null or empty.
     */
    public void setData(List<SearchSortVo> data){
        if(getChildCount()>0){
            removeAllViews();
        }

        labelViews = new ArrayList<>();
        this.sortItems = data;
        if(data!=null && data.size()>0){
            for(int i=0;i<data.size();i++){
                View view = View.inflate(getContext(),R.layout.text_and_right_image_layout,null);

                // Weight 1 on every label, the filter button included, splits the row's width
                // equally.
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
                view.setLayoutParams(params);
                TextView textLabel = (TextView) view.findViewById(R.id.text_label);
                ImageView imageView = (ImageView) view.findViewById(R.id.text_right_image);

                textLabel.setText(data.get(i).getName());
                // Only items with two or more sub-items show the arrow, and only they get the tag
                // below.
                if(data.get(i).getItems()!=null && data.get(i).getItems().size()>1){
                    imageView.setVisibility(VISIBLE);
                }else{
                    imageView.setVisibility(GONE);
                }

                if(data.get(i).getItems()!=null && data.get(i).getItems().size()>=2){
                    // Tag 2 is the starting state, so the first click on this label picks
                    // low-to-high (type 0).
                    view.setTag(2);
                }
                // Copied into a final local for the listener; it is the position in both
                // labelViews and sortItems.
                final int index = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLabelClicked(index);
                    }
                });
                labelViews.add(view);
                addView(view);
            }
        }

        addFilterButton();
    }

    /**
     * add a filter button which notifies the listener when clicked.
     */
    private void addFilterButton() {
        View view = View.inflate(getContext(),R.layout.text_and_right_image_layout,null);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
        view.setLayoutParams(params);
        TextView textLabel = (TextView) view.findViewById(R.id.text_label);
        textLabel.setText(R.string.shop_mall_filter_text);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filterListener!=null){
                    filterListener.onFilterClick();
                }
            }
        });
        // Added after the sort labels, so onLabelClicked, which loops only over sortItems, never
        // recolours it.
        labelViews.add(view);
        addView(view);
    }


    /**
     * Walks all sort items once: the clicked one is highlighted and reported, and the rest get the
     * grey colour and, if they have an arrow, the neutral icon. An item with null items is skipped
     * whether it was clicked or not.
     */
    private void onLabelClicked(int index){
        if(labelViews!=null && labelViews.size()>0 && sortItems!=null && sortItems.size()>0){
            for(int i=0;i<sortItems.size();i++){
                if(index == i){
                    if (sortItems.get(i).getItems()!=null) {
                        View view = labelViews.get(i);
                        TextView textLabel = (TextView) view.findViewById(R.id.text_label);
                        textLabel.setTextColor(getContext().getResources().getColor(R.color.color_danger));
                        // With fewer than two sub-items there is no direction to flip, so every
                        // click reports type -1.
                        if(sortItems.get(i).getItems().size()<2){
                            if (filterListener != null) {
                                filterListener.onSortChanged(i,-1);
                            }
                        }else{
                            ImageView imageView = (ImageView) view.findViewById(R.id.text_right_image);
                            // The tag switches between 2 and 1: from 2 it goes to 1 with
                            // price_low_high and type 0, from 1 back to 2 with price_high_low and
                            // type 1.
                            if(Integer.parseInt(view.getTag().toString()) == 2 ){

                                imageView.setImageResource(R.drawable.price_low_high);
                                view.setTag(1);
                                if (filterListener != null) {
                                    filterListener.onSortChanged(i,0);
                                }
                            }else{
                                imageView.setImageResource(R.drawable.price_high_low);
                                view.setTag(2);
                                if (filterListener != null) {
                                    filterListener.onSortChanged(i,1);
                                }
                            }
                        }

                    }

                }else{
                    if (sortItems.get(i).getItems()!=null) {
                        View view = labelViews.get(i);
                        if(sortItems.get(i).getItems().size()>=2){
                            ImageView imageView = (ImageView) view.findViewById(R.id.text_right_image);
                            // Only the icon is reset; the tag keeps its value, so returning to
                            // this label carries on from its last direction.
                            imageView.setImageResource(R.drawable.price_normal);
                        }
                        TextView textLabel = (TextView) view.findViewById(R.id.text_label);
                        textLabel.setTextColor(getContext().getResources().getColor(R.color.color_b2b2b2));
                    }
                }
            }
        }
    }


    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener){
        this.filterListener = onFilterClickListener;
    }


    /**
     * sort or filter item click listener.
     */
    public interface OnFilterClickListener{

        /**
         * called when the filter button is clicked.
         */
        void onFilterClick();

        /**
         * when a sort item clicked, this method can be called.
         *
         * @param index
         * @param type -1 : fewer than two items,0 : low to high, 1 : high to low.
         */
        void onSortChanged(int index,int type);
    }
}
