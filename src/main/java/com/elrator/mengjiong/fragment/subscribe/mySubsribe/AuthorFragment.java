/*
 * Shows the user's subscribed authors in a pull-to-refresh list and opens the subscription detail
 * screen for a tapped row. initData registers with EventBus, binds the adapter to mResultInfo's
 * list and asks MySubscribePresenter for data. Results return as EventBus events, a
 * SubscribeAuthorInfo on success or a CommonMsg on failure, and both are handled on the main
 * thread. onDestroy unregisters what initData registered.
 */
package com.elrator.mengjiong.fragment.subscribe.mySubsribe;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.subscribe.SubscribeDetailActivity;
import com.elrator.mengjiong.adapter.subscribe.mySubscribe.AuthorAdapter;
import com.elrator.mengjiong.base.BaseFragment;
import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.subscribe.EditorAndKeywordData;
import com.elrator.mengjiong.domain.subscribe.mySubscribe.SubscribeAuthorInfo;
import com.elrator.mengjiong.pesenter.subscribe.MySubscribePresenter;
import com.elrator.mengjiong.view.PreventDoubleClickListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.xutils.view.annotation.ViewInject;

/**
 * 类描述 作者
 */

public class AuthorFragment extends BaseFragment {
    @ViewInject(R.id.lv_author)
    private PullToRefreshListView mListView;

    private AuthorAdapter mAuthorAdapter;
    private SubscribeAuthorInfo mResultInfo = new SubscribeAuthorInfo();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_author;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);

        mAuthorAdapter = new AuthorAdapter(mActivity, mResultInfo.data);
        mListView.setAdapter(mAuthorAdapter);

        loadData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull-to-refresh header already shows progress, so the full loading view is
                // skipped for this reload.
                isShowLoading = false;
                loadData();
            }
        });

        mListView.setOnItemClickListener(new PreventDoubleClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onItemClick(parent, view, position, id);
                // The list counts the pull-to-refresh header as a row, so the first data row
                // arrives as position 1 and maps to index 0.
                SubscribeAuthorInfo.SubscribeAuthorData data = mResultInfo.data.get(position - 1);
                EditorAndKeywordData tempData = new EditorAndKeywordData(
                        data.uid, data.nickname, data.face, true);
                tempData.username = data.username;

                Intent intent = new Intent(mActivity, SubscribeDetailActivity.class);
                intent.putExtra("GO_TO_SUBSCRIBE_DETAIL", tempData);
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
        if (isShowLoading) showLoading();
        MySubscribePresenter.loadSubscribeAuthorData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadAuthorDataSuccessEvent(SubscribeAuthorInfo resultInfo) {
        // The refresh indicator and loading view are cleared before any check, so every success
        // event ends them.
        mListView.onRefreshComplete();
        hideLoading();
        // A response_code of 0 shows the error state and then the no-data state; the list below is
        // refilled either way.
        if (resultInfo.response_code == 0) {
            showErrorData();
        }
        if (resultInfo.response_code == 0) {
            showNoData();
        }
        // Refilling in place keeps the same list object that initData handed to the adapter, and
        // then the adapter is told to redraw.
        mResultInfo.data.clear();
        mResultInfo.data.addAll(resultInfo.data);
        mAuthorAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadAuthorDataErrorEvent(CommonMsg msg) {
        // Both subscription list screens receive every CommonMsg, so only a message whose text
        // equals this class's simple name counts as this screen's failure.
        if (msg.getMsg().equals(AuthorFragment.class.getSimpleName())) {
            mListView.onRefreshComplete();
            hideLoading();
            showErrorData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
