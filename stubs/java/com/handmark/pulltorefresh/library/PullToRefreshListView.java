// Stand-in for the PullToRefresh library (com.handmark.pulltorefresh, the app's modified fork), written from the app's callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps a ListView whose pull-down refresh shows a plain, fixed text row as the list's first
 * header, in place of the library's animated loading layout.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private final TextView mHeader;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //the list's first row: the pull-down indicator, shown while refreshing
        FrameLayout frame = new FrameLayout(context);
        mHeader = new TextView(context);
        mHeader.setText("正在刷新...");
        mHeader.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mHeader.setPadding(0, padding, 0, padding);
        mHeader.setVisibility(View.GONE);
        frame.addView(mHeader, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        getRefreshableView().addHeaderView(frame, null, false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView lv = getRefreshableView();
        return lv.getFirstVisiblePosition() == 0
                && (lv.getChildCount() == 0 || lv.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView lv = getRefreshableView();
        int n = lv.getChildCount();
        return n == 0 || lv.getLastVisiblePosition() >= lv.getCount() - 1
                && lv.getChildAt(n - 1).getBottom() <= lv.getHeight();
    }

    @Override
    protected void showRefreshingHeader(boolean show) {
        mHeader.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
