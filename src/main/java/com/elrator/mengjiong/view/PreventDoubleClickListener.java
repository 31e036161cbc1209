/*
 * Click listener for both plain views and adapter items. It drops any click that arrives within
 * 600 ms of the last accepted one and forwards the rest to the onMyOnClick hooks, which do nothing
 * unless a subclass overrides them. Both kinds of click share one timestamp, so an accepted item
 * click also blocks view clicks during the interval.
 */
package com.elrator.mengjiong.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * @Description: 防止重复点击事件
 */

public abstract class PreventDoubleClickListener implements View.OnClickListener,AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTime = System.currentTimeMillis();
        // Example: clicks at 1000 ms and 1500 ms. The gap is 500, which is not above 600, so the
        // second click is dropped and the timestamp stays at 1000.
        if ((currentTime - mLastClickTime) > INTERVAL){
            mLastClickTime = currentTime;
            onMyOnClick(parent,view,position,id);
        }
    }

    /**
     * 基于listview的点击事件，如果自己有需要只需要重写该方法
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    public void onMyOnClick(AdapterView<?> parent, View view, int position, long id){}

    //表示间隔时间 （毫秒）
    private final long INTERVAL = 600;
    //上次点击时间
    private long mLastClickTime = 0;

    /**
     * 基于view的点击事件，如果自己有需要只需要重写该方法
     * @param v
     */
    public void onMyOnClick(View v){}

    @Override
    public void onClick(View v) {
        //得到当前时间
        long currentTime = System.currentTimeMillis();
        //距上次点击超过间隔时间
        if (currentTime - mLastClickTime > INTERVAL){
            // The time is recorded only for accepted clicks, so a rapid series of taps never
            // pushes the next accepted time further out.
            mLastClickTime = currentTime;
            onMyOnClick(v);
        }
    }
}
