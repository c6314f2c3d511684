package com.talbenex.xianmao.biz.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表子视图查找工具
 */
public class ViewHolderUtil {

    /**
     * 缓存item中的子视图
     * @param convertView item的实例
     * @param id 视图id
     * @param <T> 视图子类
     * @return 缓存过的列表View
     */
    public static <T extends View> T findViewCached(View  convertView, int id){
        // The row view's own tag holds the cache. Any other object set as that tag would fail this
        // cast.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if(null==viewHolder){
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A lookup that finds nothing stores null, so it is tried again on the next call.
        if(null==childView){
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }

    /**
     * 查找item中的子视图
     * @param convertView item的实例
     * @param id 视图id
     * @param <T> 视图子类
     * @return 列表View
     */
    public static <T extends View> T findView(View  convertView, int id){

        // No caching here; every call searches the hierarchy again.
        T childView = (T) convertView.findViewById(id);

        return childView;
    }
}
