/*
 * Status overlay that stacks a loading view and a DataLoadFailureLayout in one FrameLayout. Each
 * show method makes exactly one of the two visible, and hideAll hides both. The error and no-data
 * states share the same failure layout and differ only in which of its images shows. Refresh
 * clicks are handed to that layout's button.
 */
package com.elrator.mengjiong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.elrator.mengjiong.R;

/**
 * @Description: 提示View
 */
public class TipsView extends FrameLayout {
    private Context mContext;
    //加载
    private ProgressLayout mProgressLayout;
    //加载失败layout
    private DataLoadFailureLayout mFailureLayout;

    public TipsView(Context context) {
        this(context,null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        init();
    }

    private void init() {
        // Inflated into this view, so both children are found by id below it.
        View view = View.inflate(mContext, R.layout.view_tips, this);
        //加载中
        mProgressLayout = (ProgressLayout) view.findViewById(R.id.pl_loadding);
        //加载失败
        mFailureLayout = (DataLoadFailureLayout) view.findViewById(R.id.dfl_faillure);
    }

    //显示加载页面
    public void showLoading() {
        mProgressLayout.setVisibility(View.VISIBLE);
        mFailureLayout.setVisibility(View.GONE);
    }

    //均不显示
    public void hideAll() {
        mProgressLayout.setVisibility(View.GONE);
        mFailureLayout.setVisibility(View.GONE);
    }

    //显示数据错误
    public void showDataError() {
        mProgressLayout.setVisibility(View.GONE);
        mFailureLayout.setVisibility(View.VISIBLE);
        // The failure layout also hides its no-data image here, so going from showNoData to
        // showDataError never leaves both messages visible.
        mFailureLayout.showDataErrorTip();
    }

    //显示无数据
    public void showNoData() {
        mProgressLayout.setVisibility(View.GONE);
        mFailureLayout.setVisibility(View.VISIBLE);
        mFailureLayout.showNoDataTip();
    }

    public void setMyOnClickListener(View.OnClickListener l) {
        // The listener goes straight to the refresh button, which exists from construction onward,
        // so this can be called at any time after the constructor.
        mFailureLayout.setRefreshClickListener(l);
    }
}
