/*
 * Base adapter that holds a list of items plus the layout settings a grid needs: item size,
 * spacing, column count, a tag and a full-width flag. Subclasses supply the item views, and this
 * class answers count and item lookups from the items list. refresh forwards to the attached grid
 * list, so setGridList must be called before refresh.
 */
package com.talbenex.xianmao.widget;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class GridAdapter<T> extends BaseAdapter {

    protected List<T> items;

    /**
     * These defaults hold until setItemSize, setSpacing or setColumnCount replace them.
     */
    protected int itemWidth = 180;

    protected int itemHeight = 180;

    protected int horizontalSpacing = 1;

    protected int verticalSpacing = 1;

    protected int columnCount = 3;

    protected Context context;

    protected CustomGridList gridList;
    
    protected String tag;
    
    protected boolean fullWidth;

    
    public GridAdapter(){
    }
    
    public GridAdapter(Context context){
        this.context = context;
    }
    
    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public void setGridList(CustomGridList gridList) {
        this.gridList = gridList;
    }

    /**
     * The list is kept as given, so later changes to it show after the next refresh.
     */
    public void setItems(List<T> values) {
        this.items = values;
    }
    
    public List<T> getItems(){
    	return items;
    }

    public void refresh() {
        // Refreshing with no grid list attached throws an IllegalArgumentException instead of
        // doing nothing.
        if (gridList == null) {
            throw new IllegalArgumentException("Apater has not been atatch to any BlockListView");
        }
        gridList.refresh();
    }

    @Override
    public int getCount() {
        // setItems must be called first, because a list that was never set makes this throw a
        // NullPointerException.
        return items.size();
    }

    public void setSpacing(int horizontal, int vertical) {
        this.horizontalSpacing = horizontal;
        this.verticalSpacing = vertical;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setColumnCount(int columns) {
        this.columnCount = columns;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setTag(String tag){
    	this.tag = tag;
    }
    
    public void setFullWidth(boolean fullWidth){
    	this.fullWidth = fullWidth;
    }
}
