/*
 * Lists the user's subscribed keywords with pull-to-refresh and opens the subscription detail
 * screen when a row is tapped. Loading is asynchronous: loadData asks MySubscribePresenter, and
 * the reply comes back through EventBus as a SubscribeKeywordInfo or a CommonMsg, handled on the
 * main thread. The registration made in initData is undone in onDestroy. The adapter and the
 * success handler share the list inside mResultInfo.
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
import com.elrator.mengjiong.adapter.subscribe.mySubscribe.KeywordAdapter;
import com.elrator.mengjiong.base.BaseFragment;
import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.subscribe.EditorAndKeywordData;
import com.elrator.mengjiong.domain.subscribe.mySubscribe.SubscribeKeywordInfo;
import com.elrator.mengjiong.pesenter.subscribe.MySubscribePresenter;
import com.elrator.mengjiong.view.PreventDoubleClickListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.xutils.view.annotation.ViewInject;

/**
 * 类描述 我的订阅/关键字页面
 */

public class KeywordFragment extends BaseFragment {
    @ViewInject(R.id.lv_keyword)
    private PullToRefreshListView mListView;

    private KeywordAdapter mKeywordAdapter;
    private SubscribeKeywordInfo mResultInfo = new SubscribeKeywordInfo();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_keyword;
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);

        mKeywordAdapter = new KeywordAdapter(mActivity, mResultInfo.data);
        mListView.setAdapter(mKeywordAdapter);

        loadData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Turning off isShowLoading lets the pull-to-refresh header stand in for the
                // loading view during this reload.
                isShowLoading = false;
                loadData();
            }
        });

        mListView.setOnItemClickListener(new PreventDoubleClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onItemClick(parent, view, position, id);
                // position includes the pull-to-refresh header row, so one is subtracted to index
                // the data; tapping the first keyword gives position 1 and index 0.
                SubscribeKeywordInfo.SubscribeKeywordData data = mResultInfo.data.get(position - 1);
                EditorAndKeywordData tempData = new EditorAndKeywordData(
                        data.id, data.name, data.icon, false);
                tempData.keyWordId = data.id;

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
        MySubscribePresenter.loadSubscribeKeywordData();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadKeywordDataSuccessEvent(SubscribeKeywordInfo resultInfo) {
        mListView.onRefreshComplete();
        hideLoading();
        // A zero response_code triggers showErrorData followed by showNoData, and resultInfo.data
        // still replaces the shown list.
        if (resultInfo.response_code == 0) {
            showErrorData();
        }
        if (resultInfo.response_code == 0) {
            showNoData();
        }
        // The same list passed to KeywordAdapter in initData is cleared and refilled rather than
        // replaced, and notifyDataSetChanged then redraws it.
        mResultInfo.data.clear();
        mResultInfo.data.addAll(resultInfo.data);
        mKeywordAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadKeywordDataErrorEvent(CommonMsg msg) {
        // The author screen also receives CommonMsg, so the message text is compared with this
        // class's simple name and failures meant for other screens are ignored.
        if (msg.getMsg().equals(KeywordFragment.class.getSimpleName())) {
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
