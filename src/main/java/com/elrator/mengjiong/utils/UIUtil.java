/*
 * Resource and layout helpers that work through the Context held in BaseApplication.mContext
 * rather than an Activity passed in.
 */
package com.elrator.mengjiong.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elrator.mengjiong.base.BaseApplication;

/**
 * UI相关工具类
 */
public class UIUtil {

    public static Context getContext() {
        return BaseApplication.mContext;
    }

    public static int getColor(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    /**
     * 按子项高度设置ListView的高度(ListView嵌套在ListView中时使用)
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) is UNSPECIFIED in both directions, so each row reports its natural
            // height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three rows of 100px with 2px dividers give
        // 304px, and no rows give 0. Call it again after the adapter's data changes.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
