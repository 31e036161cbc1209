/*
 * Search results page that requests pages of results for the SEARCH_CONTENT keyword through
 * SearchPresenter. The results come back as EventBus events on the main thread. Registration
 * happens in initData before the first loadData and ends in onDestroy, so replies that arrive
 * while the page is alive reach the success or error handler. mLoadDataPageNo, mDatas and
 * isShowLoading are shared between the pull listeners and those handlers. Pull-down restarts at
 * page 1 and pull-up advances the page. The handlers then replace the rows, append to them, or
 * roll the page number back.
 */
package com.elrator.mengjiong.activity.home.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.elrator.mengjiong.adapter.subscribe.mySubscribe.SubscribeDetailAdapter;
import com.elrator.mengjiong.base.SimpleBaseActivity;
import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.home.search.SearchResultInfo;
import com.elrator.mengjiong.domain.subscribe.detail.SubscribeDetailInfo;
import com.elrator.mengjiong.pesenter.home.SearchPresenter;
import com.elrator.mengjiong.utils.ToastUtil;
import com.elrator.mengjiong.view.PreventDoubleClickListener;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 搜索结果界面
 */
public class SearchResultActivity extends SimpleBaseActivity {
    @ViewInject(R.id.lv_search_result)
    private PullToRefreshListView mLvSearchResult;
    private SubscribeDetailAdapter mSubscribeDetailAdapter;
    /**
     * Page last requested. It starts at 1, and the rollbacks in the event handlers never take it
     * below 1.
     */
    private int mLoadDataPageNo = 1;
    /**
     * Controls whether loadData shows the full-page loading view. Pull-down turns it off because
     * the list's own refresh header is already visible. An error with no rows turns it back on for
     * the next attempt.
     */
    private boolean isShowLoading = true;
    private String mSearchContent;
    private List<SubscribeDetailInfo.SubscribeDetailData> mDatas = new ArrayList<>();

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("搜索结果");
        x.view().inject(this);
        EventBus.getDefault().register(this);
        mSearchContent = getIntent().getStringExtra("SEARCH_CONTENT");
        initBaseLv();
        loadData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mLvSearchResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isShowLoading = false;
                mLoadDataPageNo = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before the request, for example from page 2 to 3. If page 3 comes back
                // empty or fails, the handlers set it back to 2, so the next pull-up asks for page
                // 3 again.
                ++mLoadDataPageNo;
                SearchPresenter.doSearch(mSearchContent, mLoadDataPageNo);
            }
        });
        mLvSearchResult.setOnItemClickListener(new PreventDoubleClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onItemClick(parent, view, position, id);
                // Row positions in the pull-to-refresh list are one higher than the data index, so
                // the first result at position 1 reads mDatas.get(0). The item id string must
                // parse as a long.
                SubscribeDetailInfo.SubscribeDetailData itemData = mDatas.get(position - 1);
                Intent intent = new Intent(mActivity, InformationDetailActivity.class);
                intent.putExtra("information_id", Long.parseLong(itemData.id));
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initBaseLv() {
        mLvSearchResult.setMode(PullToRefreshBase.Mode.BOTH);
        mSubscribeDetailAdapter = new SubscribeDetailAdapter(mActivity, mDatas);
        mLvSearchResult.setAdapter(mSubscribeDetailAdapter);
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (isShowLoading) {
            showLoading();
        }
        // Always asks for page 1; later pages are requested from onPullUpToRefresh.
        SearchPresenter.doSearch(mSearchContent, 1);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadDataSuccessEvent(SearchResultInfo info) {
        hideAll();
        mLvSearchResult.onRefreshComplete();
        // An empty page means the end of the results when rows are already shown, and an empty
        // search when nothing has been loaded yet.
        if (info.data.size() == 0) {
            // 表示没有更多数据
            if (mDatas.size() > 0) {
                ToastUtil.showToast(mActivity, "没有更多数据了");
                mLoadDataPageNo = Math.max(1, mLoadDataPageNo - 1);//没有更多数据，页码回退
            } else {
                Logger.e("搜索结果页面无数据");
                showNoData();
            }
        } else {
            // Page 1 replaces the rows so a pull-down refresh does not duplicate them; later pages
            // append.
            if (mLoadDataPageNo == 1) {
                mDatas.clear();
            }
            mDatas.addAll(info.data);
            mSubscribeDetailAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadDataErrorEvent(CommonMsg msg) {
        // CommonMsg events can carry other messages, so only the search error message is handled
        // here.
        if (msg.getMsg().equals("SEARCH_LOAD_DATA_ERROR")) {
            mLvSearchResult.onRefreshComplete();
            if (mDatas.size() > 0) {
                ToastUtil.showToast(mActivity, "请求数据失败");
                mLoadDataPageNo = Math.max(1, mLoadDataPageNo - 1);//加载失败，页码回退
            } else {
                hideLoading();
                showErrorData();
                isShowLoading = true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
