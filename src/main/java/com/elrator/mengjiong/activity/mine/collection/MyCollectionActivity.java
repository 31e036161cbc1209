/*
 * Shows the user's saved articles in a pull-to-refresh list that pages through
 * MyCollectionPresenter and opens an article's detail screen on tap. Results come back as EventBus
 * events handled on the main thread: a MyCollectionInfo page on success, or a CommonMsg tagged
 * with a load-error string. mCollectionDatas is the list the adapter was built with, so handlers
 * change it in place and then call notifyDataSetChanged.
 */
package com.elrator.mengjiong.activity.mine.collection;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.elrator.mengjiong.adapter.mine.MyCollectionAdapter;
import com.elrator.mengjiong.base.SimpleBaseActivity;
import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.mine.mycollection.MyCollectionInfo;
import com.elrator.mengjiong.domain.subscribe.detail.SubscribeDetailInfo;
import com.elrator.mengjiong.pesenter.mine.MyCollectionPresenter;
import com.elrator.mengjiong.utils.ToastUtil;
import com.elrator.mengjiong.view.PreventDoubleClickListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyCollectionActivity extends SimpleBaseActivity {

    @ViewInject(R.id.lv_my_footprint)
    private PullToRefreshListView mLvMyFootprint;
    @ViewInject(R.id.pb_loading)
    private ProgressBar mPbLoading;

    private MyCollectionAdapter mMyCollectionAdapter;
    private List<SubscribeDetailInfo.SubscribeDetailData> mCollectionDatas = new ArrayList<>();
    /**
     * When false, loadData skips the full-screen loading view. Pull-down clears it so the list's
     * own refresh header is the only indicator, and an error with an empty list sets it back.
     */
    private boolean isShowLoading = true;
    /**
     * Page most recently requested. Pull-up raises it before sending, and an empty or failed page
     * lowers it again, never below 1.
     */
    private int mLoadDataPageNo = 1;
    /**
     * Gates the edit toggle. It turns true on the first non-empty page and false only when a load
     * fails with nothing shown.
     */
    private boolean isLoadSuccess = false;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_my_footprint;
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        // Injection must run before initBaseLv, which uses the injected list view.
        x.view().inject(this);

        setTitle("我的收藏");
        setTvRight("编辑");
        // The edit button stays inert until the success handler receives a non-empty page.
        mTvRight.setClickable(false);

        initBaseLv();
        loadData();
    }

    /**
     * 初始化列表
     */
    private void initBaseLv() {
        //设置是否支持下拉上拉
        mLvMyFootprint.setMode(PullToRefreshBase.Mode.BOTH);

        mMyCollectionAdapter = new MyCollectionAdapter(mActivity, mCollectionDatas);
        mLvMyFootprint.setAdapter(mMyCollectionAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        //刷新
        mLvMyFootprint.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mLoadDataPageNo = 1;
                isShowLoading = false;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is pre-incremented, so with two pages shown this asks for page 3.
                MyCollectionPresenter.loadContentItemData(++mLoadDataPageNo);
            }
        });

        /**
         * 点击事件
         */
        mLvMyFootprint.setOnItemClickListener(new PreventDoubleClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onItemClick(parent, view, position, id);

                Intent intent = new Intent(mActivity, InformationDetailActivity.class);
                // List positions run one above the data index here, so position 1 reads element 0.
                intent.putExtra("information_id",Long.parseLong(mCollectionDatas.get(position - 1).article_id));
                intent.putExtra("INFORMATION_TITLE", mCollectionDatas.get(position - 1).title);
                startActivity(intent);
            }
        });

        /**
         * 编辑状态事件
         */
        mTvRight.setOnClickListener(new PreventDoubleClickListener() {
            @Override
            public void onMyOnClick(View v) {
                super.onMyOnClick(v);

                if (!isLoadSuccess)
                    return;

                if (mTvRight.getText().toString().equals("编辑")) {
                    mTvRight.setText("取消");
                } else {
                    mTvRight.setText("编辑");
                }

                // Every row's delete flag follows the label just set: 取消 shows all delete buttons,
                // 编辑 hides them.
                for (SubscribeDetailInfo.SubscribeDetailData data: mCollectionDatas) {
                    data.isShowDeleteBtn = mTvRight.getText().toString().equals("取消");
                }

                mMyCollectionAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (isShowLoading)
            showLoading();
        // Always requests page 1 whatever the counter holds; only pull-up asks for later pages.
        MyCollectionPresenter.loadContentItemData(1);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadDataSuccessEvent(MyCollectionInfo info) {
        hideAll();
        mLvMyFootprint.onRefreshComplete();

        // An empty later page with rows already shown marks the end. For example, page 4 comes
        // back empty, the toast appears and the counter returns to 3. Any other empty result
        // empties the list and shows the no-data view.
        if (info.data.size() == 0) {
            if (mCollectionDatas.size() > 0 && mLoadDataPageNo > 1) {
                ToastUtil.showToast(mActivity, "没有更多数据了");
                mLoadDataPageNo = Math.max(1, mLoadDataPageNo - 1);//没有更多数据，页码回退
            } else {
                mCollectionDatas.clear();//刷新后没有数据，清空列表
                mMyCollectionAdapter.notifyDataSetChanged();
                showNoData();
            }
        } else {
            // Page 1 replaces the contents, so a refresh drops stale rows; later pages append.
            if (mLoadDataPageNo == 1) {
                mCollectionDatas.clear();
                mCollectionDatas.addAll(info.data);
            } else {
                mCollectionDatas.addAll(info.data);
            }

            mTvRight.setClickable(true);
            isLoadSuccess = true;

            mMyCollectionAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadDataErrorEvent(CommonMsg msg) {
        // Every CommonMsg reaches this method, so only the collection load-error tag is acted on.
        if (msg.getMsg().equals("MY_COLLECTION_LOAD_DATA_ERROR")) {
            mLvMyFootprint.onRefreshComplete();
            // With rows on screen a failure is only toasted and the page step undone. With none,
            // the error view appears and the next load shows the full-screen loader again.
            if (mCollectionDatas.size() > 0) {
                ToastUtil.showToast(mActivity, "请求数据失败");
                mLoadDataPageNo = Math.max(1, mLoadDataPageNo - 1);//加载失败，页码回退
            } else {
                isLoadSuccess = false;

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
