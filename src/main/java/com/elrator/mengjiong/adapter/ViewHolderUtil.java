/*
 * Looks up a child of a list row once, then serves it from a SparseArray kept as the row's tag, so
 * recycled rows skip repeated findViewById calls.
 */
package com.elrator.mengjiong.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用ViewHolder：子控件缓存在convertView的tag中
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // Nothing else may use the row's tag, since it is cast to this cache.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // A child that findViewById does not find is stored as null, so it is looked up again on
        // the next call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
