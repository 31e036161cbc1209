/*
 * Shows one news category as a pull-to-refresh list that can be pulled from either end. Requests
 * go out through the presenter with the category id and a page number. Results and failures come
 * back as EventBus events on the main thread and are matched to this fragment by category id.
 * Matching results are merged into one list that the adapter reads, and the page number moves
 * forward or back depending on the outcome.
 */
package com.elrator.mengjiong.fragment.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.adapter.home.InformationListAdapter;
import com.elrator.mengjiong.base.BaseFragment;
import com.elrator.mengjiong.domain.home.CategoryInfo;
import com.elrator.mengjiong.domain.home.CategoryListInfo;
import com.elrator.mengjiong.domain.home.InfoListIndicator;
import com.elrator.mengjiong.domain.home.InformationListLoadError;
import com.elrator.mengjiong.pesenter.home.AllInfomationListPresenter;
import com.elrator.mengjiong.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class InformationListFragment extends BaseFragment {

    @ViewInject(R.id.lv_infomation_list)
    private PullToRefreshListView mRefreshListView;

    public PullToRefreshListView getRefreshListView() {
        return mRefreshListView;
    }

    private InformationListAdapter mListAdapter;

    public InfoListIndicator.InfoListIndicatorData mIndicatorData;

    CategoryListInfo mCategoryListInfo = new CategoryListInfo();

    /**
     * Page of the last request: pull-up raises it, pull-down resets it to 1, and an empty or
     * failed load steps it back but never below 1.
     */
    private int mPageNo = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_information_list;
    }

    @Override
    public void onStop() {
        super.onStop();
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    protected void initData() {
        // Registration comes before the first load so the result events can reach this fragment;
        // it is undone in onDestroy.
        EventBus.getDefault().register(this);
        mIndicatorData = (InfoListIndicator.InfoListIndicatorData) getArguments().get("INFORMATION_LIST_DATA");
        initBaseListView();
        loadData();
    }

    private void initBaseListView() {
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListAdapter = new InformationListAdapter(mActivity, mCategoryListInfo);
        mRefreshListView.setAdapter(mListAdapter);

    }

    @Override
    public void loadData() {
        super.loadData();
        if (isShowLoading) {
            showLoading();
        }
        // Always asks for page 1, whatever mPageNo holds; later pages are requested only by
        // pull-up.
        CategoryInfo categoryInfo = new CategoryInfo(String.valueOf(mIndicatorData.id), 1);
        AllInfomationListPresenter.loadMoreNewsData(categoryInfo);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadDataSuccessEvent(CategoryListInfo result) {
        // Every list fragment receives every result, so only the one whose category id matches
        // acts on it.
        if (result.categoryId.equals(String.valueOf(mIndicatorData.id))) {
            hideAll();
            // Page 1 replaces the list; later pages are appended through the same duplicate
            // filter.
            if (mPageNo == 1) {
                mCategoryListInfo.data.clear();
                filterDatas(result);
            } else {
                filterDatas(result);
            }
            // Example: a pull-up raises mPageNo from 2 to 3, and if page 3 comes back empty it
            // drops back to 2, so the next pull-up asks for 3 again.
            if (result.data.size() == 0) {
                mPageNo = Math.max(1, mPageNo - 1);//没有更多数据，页码回退
            }
            mListAdapter.notifyDataSetChanged();
            mRefreshListView.onRefreshComplete();
        }
    }

    private void filterDatas(CategoryListInfo result) {
        List<CategoryListInfo.CategoryListData> cachesDatas = mCategoryListInfo.data;
        List<CategoryListInfo.CategoryListData> netDatas = result.data;
        for (int i = 0; i < netDatas.size(); i++) {
            // contains() relies on the item type's equals, so duplicates are dropped, and each new
            // item is compared with every cached one.
            if (!cachesDatas.contains(netDatas.get(i))) {
                cachesDatas.add(netDatas.get(i));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadDataErrorEvent(InformationListLoadError event) {
        if (event.categoryId.equals(String.valueOf(mIndicatorData.id))) {
            mRefreshListView.onRefreshComplete();
            // With items already shown, a failure only toasts and rolls the page back. With an
            // empty list it shows the error view and sets isShowLoading, so the next loadData
            // shows the loading view again.
            if (mCategoryListInfo.data.size() > 0) {
                ToastUtil.showToast(mActivity, "请求数据失败");
                mPageNo = Math.max(1, mPageNo - 1);//加载失败，页码回退
            } else {
                hideLoading();
                showErrorData();
                isShowLoading = true;
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the flag makes loadData skip showLoading during a pull-down.
                isShowLoading = false;
                mPageNo = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pre-increment stores the new page before the request is sent, so the result
                // handlers see the page that was asked for.
                CategoryInfo categoryInfo = new CategoryInfo(String.valueOf(mIndicatorData.id), ++mPageNo);
                AllInfomationListPresenter.loadMoreNewsData(categoryInfo);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
