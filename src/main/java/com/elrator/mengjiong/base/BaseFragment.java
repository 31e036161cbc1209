/*
 * Abstract fragment that wraps each subclass layout in a shared frame with an optional header, a
 * loading indicator and a failure panel, plus helpers to switch between them. onCreateView builds
 * this frame and injects the subclass views. onActivityCreated then calls initData, which runs
 * loadData, and initEvent, which wires the failure panel's refresh button back to loadData.
 * Subclasses that issue several requests set mRequestCount and call loadSuccess after each one,
 * and the loading indicator clears only once every request has reported. Page start and end are
 * reported to analytics under the class name.
 */
package com.elrator.mengjiong.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.view.DataLoadFailureLayout;
import com.elrator.mengjiong.view.PreventDoubleClickListener;
import com.elrator.mengjiong.view.ProgressLayout;
import com.elrator.mengjiong.view.TipsView;
import com.umeng.analytics.MobclickAgent;

import org.xutils.x;

public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected ViewGroup mRootView;
    protected TipsView mTipsView;

    /**
     * 请求数量
     */
    protected int mRequestCount = 0;

    /**
     * Incremented by loadSuccess and compared with mRequestCount for equality. Neither counter is
     * reset in this class, so the check depends on subclasses setting both before each round of
     * requests.
     */
    protected int mRequestSuccessCount = 0;

    protected boolean isShowLoading = true;
    protected ProgressLayout mLoadingLayout;
    protected DataLoadFailureLayout mFailureLayout;

    /**
     * 友盟统计页面跳转使用
     *
     * @return
     */
    protected String getName() {
        return getClass().getName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because onCreateView inflates with mActivity, and onAttach always runs
        // before it.
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout baseView = (RelativeLayout) View.inflate(mActivity, R.layout.fragment_base,
                null);
        FrameLayout contentContainer = (FrameLayout) baseView.findViewById(R.id.content);
        FrameLayout headerContainer = (FrameLayout) baseView.findViewById(R.id.header);
        // Subclasses override getHeader to place a view above the content; the default null leaves
        // the header frame empty.
        View header = getHeader();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        if (header != null) {
            headerContainer.addView(header, params);
        }

        ViewGroup contentView = (ViewGroup) View.inflate(mActivity, getLayoutId(), null);
        contentContainer.addView(contentView);

        // Injection is scoped to contentView, so annotated fields must refer to views in the
        // subclass layout, not the header or the loading and failure panels.
        x.view().inject(this, contentView);
        mLoadingLayout = (ProgressLayout) baseView.findViewById(R.id.loading);
        mFailureLayout = (DataLoadFailureLayout) baseView.findViewById(R.id.failed);

        return baseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the loading and failure layouts are already assigned when
        // loadData calls the show and hide helpers.
        initData();
        initEvent();
    }

    public View getHeader() {
        return null;
    }

    /**
     * 子类可重写
     */
    protected void initEvent() {
        // A retry from the failure panel reruns loadData, the same entry point initData uses.
        mFailureLayout.setRefreshClickListener(new PreventDoubleClickListener() {
            @Override
            public void onMyOnClick(View v) {
                super.onMyOnClick(v);
                BaseFragment.this.loadData();
            }
        });
    }

    protected void initData() {
        loadData();
    }

    /**
     * fragment 的layout资源id
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    /**
     * Empty by default, so a fragment that does not override it shows no loading or error state on
     * its own.
     */
    public void loadData() {
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        mLoadingLayout.show();
        mFailureLayout.setVisibility(View.GONE);
    }

    public void hideLoading() {
        mLoadingLayout.hide();
    }

    /**
     * 显示错误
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

    /**
     * 当前请求成功
     */
    public void loadSuccess() {
        // Example: with mRequestCount at 2, the first call brings the success count to 1 and
        // leaves loading shown. The second call reaches 2 and hides both loading and error.
        mRequestSuccessCount++;
        if (mRequestCount == mRequestSuccessCount) {
            mLoadingLayout.hide();
            hideError();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getName());
    }

}
