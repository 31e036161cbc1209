/*
 * Shows the user's reading history in a pull-to-refresh list, pages through it with
 * MyFootprintPresenter, and lets the user clear the whole history. Results arrive as EventBus
 * events on the main thread. A MyFootprintInfo event carries a page, and a CommonMsg event's text
 * names either a load error or the outcome of clearing. mSubscribeDetailDatas is the adapter's
 * backing list, so handlers change it in place and then notify.
 */
package com.elrator.mengjiong.activity.mine.footprint;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.elrator.mengjiong.adapter.subscribe.mySubscribe.SubscribeDetailAdapter;
import com.elrator.mengjiong.base.SimpleBaseActivity;
import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.mine.myfootprint.MyFootprintInfo;
import com.elrator.mengjiong.domain.subscribe.detail.SubscribeDetailInfo;
import com.elrator.mengjiong.pesenter.mine.MyFootprintPresenter;
import com.elrator.mengjiong.utils.ToastUtil;
import com.elrator.mengjiong.view.PreventDoubleClickListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyFootprintActivity extends SimpleBaseActivity {

    @ViewInject(R.id.lv_my_footprint)
    private PullToRefreshListView mLvMyFootprint;
    @ViewInject(R.id.pb_loading)
    private ProgressBar mPbLoading;

    private SubscribeDetailAdapter mSubscribeDetailAdapter;
    private List<SubscribeDetailInfo.SubscribeDetailData> mSubscribeDetailDatas = new ArrayList<>();
    /**
     * Pull-down sets this false so refreshes skip the full-screen loader. A failed load with an
     * empty list sets it back to true.
     */
    private boolean isShowLoading = true;
    /**
     * Last page requested. Pull-up raises it before sending, and an empty or failed later page
     * lowers it again, bounded below by 1.
     */
    private int mLoadDataPageNo = 1;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_my_footprint;
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        // Must run before initBaseLv dereferences the injected list view.
        x.view().inject(this);

        setTitle("我的足迹");
        setTvRight("清空足迹");

        initBaseLv();
        loadData();
    }

    /**
     * 初始化列表
     */
    private void initBaseLv() {
        //设置是否支持下拉上拉
        mLvMyFootprint.setMode(PullToRefreshBase.Mode.BOTH);

        mSubscribeDetailAdapter = new SubscribeDetailAdapter(mActivity, mSubscribeDetailDatas);
        mLvMyFootprint.setAdapter(mSubscribeDetailAdapter);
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
                // Pre-incremented, so with pages 1 and 2 shown this requests page 3. The handlers
                // below undo the step if page 3 is empty or fails.
                MyFootprintPresenter.loadContentItemData(++mLoadDataPageNo);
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
                // Positions here run one above the data index, so position 1 maps to element 0;
                // article_id is parsed from a string to a long.
                intent.putExtra("information_id",Long.parseLong(mSubscribeDetailDatas.get(position - 1).article_id));
                intent.putExtra("INFORMATION_TITLE", mSubscribeDetailDatas.get(position - 1).title);
                startActivity(intent);
            }
        });

        /**
         * 清空足迹
         */
        mTvRight.setOnClickListener(new PreventDoubleClickListener() {
            @Override
            public void onMyOnClick(View v) {
                super.onMyOnClick(v);

                // Disabling the button and showing the progress bar keeps a second clear from
                // starting until onClearFootprintResultEvent reports back.
                mTvRight.setClickable(false);
                mPbLoading.setVisibility(View.VISIBLE);
                MyFootprintPresenter.deleteMyFootprint();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (isShowLoading)
            showLoading();
        // Always page 1, regardless of the counter; later pages come only from pull-up.
        MyFootprintPresenter.loadContentItemData(1);
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadDataSuccessEvent(MyFootprintInfo info) {
        hideAll();
        mLvMyFootprint.onRefreshComplete();

        // An empty page past the first while rows are shown means no more data. For example, page
        // 3 comes back empty, the toast shows and the counter drops to 2. Otherwise the list is
        // emptied and the no-data view shown.
        if (info.data.size() == 0) {
            if (mSubscribeDetailDatas.size() > 0 && mLoadDataPageNo > 1) {
                ToastUtil.showToast(mActivity, "没有更多数据了");
                mLoadDataPageNo = Math.max(1, mLoadDataPageNo - 1);//没有更多数据，页码回退
            } else {
                mSubscribeDetailDatas.clear();//刷新后没有数据，清空列表
                mSubscribeDetailAdapter.notifyDataSetChanged();
                showNoData();
            }
        } else {
            // Page 1 replaces the rows so a refresh discards the old ones; later pages append.
            if (mLoadDataPageNo == 1) {
                mSubscribeDetailDatas.clear();
                mSubscribeDetailDatas.addAll(info.data);
            } else {
                mSubscribeDetailDatas.addAll(info.data);
            }

            mSubscribeDetailAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadDataErrorEvent(CommonMsg msg) {
        // Both CommonMsg subscribers in this class receive every CommonMsg, so each acts only on
        // its own tags.
        if (msg.getMsg().equals("MY_FOOTPRINT_LOAD_DATA_ERROR")) {
            mLvMyFootprint.onRefreshComplete();
            // With rows visible a failure just toasts and rolls the page back. With none, the
            // error view replaces the list and the next load uses the full-screen loader.
            if (mSubscribeDetailDatas.size() > 0) {
                ToastUtil.showToast(mActivity, "请求数据失败");
                mLoadDataPageNo = Math.max(1, mLoadDataPageNo - 1);//加载失败，页码回退
            } else {
                hideLoading();
                showErrorData();
                isShowLoading = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onClearFootprintResultEvent(CommonMsg msg) {
        if (msg.getMsg().equals("CLEAR_FOOTPRINT_SUCCESS")) {
            // After a successful clear the button stays disabled, since there is nothing left to
            // clear.
            mTvRight.setClickable(false);

            mSubscribeDetailDatas.clear();
            mSubscribeDetailAdapter.notifyDataSetChanged();
            mPbLoading.setVisibility(View.GONE);

            showNoData();
        } else if (msg.getMsg().equals("CLEAR_FOOTPRINT_ERROR")) {
            // On failure the rows stay as they were and the button is re-enabled so the user can
            // retry.
            ToastUtil.showToast(mActivity, "清除足迹失败...");
            mPbLoading.setVisibility(View.GONE);
            mTvRight.setClickable(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
