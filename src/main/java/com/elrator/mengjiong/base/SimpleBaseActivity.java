/*
 * Template for screens that wrap a subclass layout in a title bar, a loading indicator and a
 * failure tip. onCreate inflates the shell, puts getContentViewLayoutId into fl_base_content and
 * wires the back button, then calls initData and initEvent in that order. Subclasses fetch in
 * loadData and switch the overlays with showLoading, hideAll, showNoData and showErrorData. The
 * failure tip's retry button calls loadData again.
 */
package com.elrator.mengjiong.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.view.DataLoadFailureLayout;
import com.elrator.mengjiong.view.PreventDoubleClickListener;
import com.elrator.mengjiong.view.ProgressLayout;

/**
 * 带标题栏和加载/失败提示的activity基类
 */
public abstract class SimpleBaseActivity extends BaseActivity {

    protected Activity mActivity;
    protected TextView mTvRight;
    protected ImageView mIvRight;
    private View mTitleBar;
    private TextView mTvTitle;
    private ProgressLayout mLoadingLayout;
    private DataLoadFailureLayout mFailureLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_base);
        mActivity = this;
        mTitleBar = findViewById(R.id.rl_base_title_bar);
        mTvTitle = (TextView) findViewById(R.id.tv_base_title);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mLoadingLayout = (ProgressLayout) findViewById(R.id.pl_base_loading);
        mFailureLayout = (DataLoadFailureLayout) findViewById(R.id.dfl_base_failed);
        // The subclass layout exists from here on, so subclasses may inject or find their views in
        // initData.
        View.inflate(this, getContentViewLayoutId(), (ViewGroup) findViewById(R.id.fl_base_content));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(isNeedRefresh());
            }
        });
        // initData runs before initEvent, so listeners set up in initEvent are not yet in place
        // while initData runs.
        initData();
        initEvent();
    }

    /**
     * 内容的layout资源id
     */
    protected abstract int getContentViewLayoutId();

    protected void initData() {
    }

    /**
     * Subclasses overriding this must call super to keep the retry button working.
     */
    protected void initEvent() {
        mFailureLayout.setRefreshClickListener(new PreventDoubleClickListener() {
            @Override
            public void onMyOnClick(View v) {
                super.onMyOnClick(v);
                loadData();
            }
        });
    }

    protected void loadData() {
    }

    /**
     * This takes a String, so calls with a String argument come here and set the custom title view
     * rather than Activity's setTitle(CharSequence).
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTvRight(String text) {
        mTvRight.setText(text);
        mTvRight.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        mTitleBar.setVisibility(View.GONE);
    }

    /**
     * Also hides any failure tip, so a retry starts from the loading state alone.
     */
    public void showLoading() {
        mLoadingLayout.show();
        mFailureLayout.setVisibility(View.GONE);
    }

    public void hideLoading() {
        mLoadingLayout.hide();
    }

    /**
     * Leaves the loading indicator as it is, so callers hide it first.
     */
    public void showErrorData() {
        mFailureLayout.setVisibility(View.VISIBLE);
        mFailureLayout.showDataErrorTip();
    }

    public void hideError() {
        mFailureLayout.setVisibility(View.GONE);
    }

    public void hideAll() {
        hideLoading();
        hideError();
    }

    /**
     * Unlike showErrorData, this also hides the loading indicator.
     */
    public void showNoData() {
        mFailureLayout.setVisibility(View.VISIBLE);
        mFailureLayout.showNoDataTip();
        hideLoading();
    }
}
