/*
 * Shows the subscribe tab: a pull-to-refresh list with two sections, recommended editors and hot
 * keywords, plus a title bar whose right button opens the user's subscriptions or the login
 * screen. loadData starts both requests through SubscribePresenter, and their results come back as
 * EventBus events. setMainAdapter attaches the sectioned adapter once the editor result and the
 * first keyword result have both arrived. Pulling down reloads from page 1, pulling up appends the
 * next keyword page, and a load error either rolls the page back with a toast or shows the error
 * view when nothing has loaded.
 */
package com.elrator.mengjiong.fragment.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.mine.login.LoginActivity;
import com.elrator.mengjiong.activity.subscribe.MySubscribeActivity;
import com.elrator.mengjiong.adapter.subscribe.SubscribeAdapter;
import com.elrator.mengjiong.adapter.subscribe.SubscribeSeparatedAdapter;
import com.elrator.mengjiong.base.BaseFragment;
import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.subscribe.AllEditorInfo;
import com.elrator.mengjiong.domain.subscribe.AllHotKeywordInfo;
import com.elrator.mengjiong.domain.subscribe.EditorAndKeywordData;
import com.elrator.mengjiong.pesenter.subscribe.SubscribePresenter;
import com.elrator.mengjiong.utils.GlobalUtil;
import com.elrator.mengjiong.utils.SPUtils;
import com.elrator.mengjiong.utils.ToastUtil;
import com.elrator.mengjiong.view.PreventDoubleClickListener;
import com.elrator.mengjiong.view.TitleBarLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：“订阅”页面
 */
public class SubscribeFragment extends BaseFragment {

    @ViewInject(R.id.lv_subscribe)
    private PullToRefreshListView mLvSubscribe;
    /**
     * Assigned only in getHeader; setTitleBarData and initEvent read it.
     */
    private TitleBarLayout mTitleBarLayout;
    private SubscribeSeparatedAdapter mSeparatedAdapter;
    private SubscribeAdapter mEditorAdapter;
    private SubscribeAdapter mKeywordAdapter;
    /**
     * Handles of the two requests started in loadData, cancelled together when the load error
     * message arrives.
     */
    private Callback.Cancelable mHotKeywordDataCancelable;
    private Callback.Cancelable mAllEditerDataCancelable;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_subscribe;
    }

    @Override
    public View getHeader() {
        mTitleBarLayout = new TitleBarLayout(mActivity);
        return mTitleBarLayout;
    }

    @Override
    protected void initData() {
        // Registered before loadData so the result events of the first requests can reach this
        // fragment.
        EventBus.getDefault().register(this);

        setTitleBarData();
        setLvBaseData();
        loadData();
    }

    private void setTitleBarData() {
        mTitleBarLayout.mTvTitle.setVisibility(View.VISIBLE);
        mTitleBarLayout.mTvTitle.setText("订阅频道");
        mTitleBarLayout.mTvRight.setVisibility(View.VISIBLE);
        mTitleBarLayout.mTvRight.setText("我的订阅");
    }

    private void setLvBaseData() {
        mLvSubscribe.setMode(PullToRefreshBase.Mode.BOTH);
        mSeparatedAdapter = new SubscribeSeparatedAdapter(mActivity);
        // The keyword adapter is built over mHotKeywordAdapterdDatas, the list loadData clears and
        // keyword results append to; the editor adapter is only built once editor data arrives.
        mKeywordAdapter = new SubscribeAdapter(mActivity, mHotKeywordAdapterdDatas);
    }

    /**
     * Both Finish flags must be true before setMainAdapter attaches the list adapter;
     * isFirstLoadHotKeywordData lets only the first keyword result go through setMainAdapter,
     * later ones just refresh the views.
     */
    private boolean isEditorFinish = false;
    private boolean isHotKeywordFinish = false;
    private boolean isFirstLoadHotKeywordData = true;
    /**
     * Both page counters start at 1; only the keyword page advances, once per pull-up.
     */
    private int mHotKeywordPageNo = 1;
    private int mEditorPageNo = 1;

    @Override
    protected void initEvent() {
        super.initEvent();
        mTitleBarLayout.mTvRight.setOnClickListener(mClickListener);
        mLvSubscribe.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新时隐藏loading界面
                isShowLoading = false;
                // With isShowLoading cleared, loadData skips showLoading and the list's own
                // refresh indicator is the only progress shown.
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request; if it comes back empty or fails, the
                // handlers step it back, e.g. page 3 failing returns the counter to 2 so the next
                // pull-up asks for 3 again.
                mHotKeywordPageNo++;
                SubscribePresenter.loadHotKeywordData(mHotKeywordPageNo);
            }
        });
    }

    private PreventDoubleClickListener mClickListener = new PreventDoubleClickListener() {
        @Override
        public void onMyOnClick(View v) {
            super.onMyOnClick(v);
            switch (v.getId()) {
                case R.id.tv_right:
                    //跳我的订阅页面
                    if (SPUtils.contains(mActivity, "user_id")) {
                        GlobalUtil.startActivity(mActivity, MySubscribeActivity.class);
                    } else {
                        // Signed out: login opens with an extra holding this class's simple name;
                        // onLoginSuccessEvent opens MySubscribeActivity when
                        // SUBSCRIBE_LOGIN_SUCCESS is posted.
                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        intent.putExtra("FROM_SUBSCRIBE_FRAMGNET", SubscribeFragment.class.getSimpleName());
                        startActivity(intent);
                    }
                    break;
            }
        }
    };

    @Override
    public void loadData() {
        super.loadData();
        if (isShowLoading) {
            showLoading();
        }

        // A reload restarts the keyword list: entries are cleared, the page is reset to 1, and
        // both requests ask for page 1.
        mHotKeywordAdapterdDatas.clear();
        mHotKeywordPageNo = 1;

        mAllEditerDataCancelable = SubscribePresenter.loadAllEditerData(1);
        mHotKeywordDataCancelable = SubscribePresenter.loadHotKeywordData(1);

    }

    /**
     * 请求数据失败
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSubLoadDataErrorEvent(CommonMsg msg) {
        // The expected message is the class's simple name followed by LOAD_DATA_ERROR, i.e.
        // SubscribeFragmentLOAD_DATA_ERROR.
        if (msg.getMsg().equals(SubscribeFragment.class.getSimpleName() + "LOAD_DATA_ERROR")) {
            mAllEditerDataCancelable.cancel();
            mHotKeywordDataCancelable.cancel();
            mLvSubscribe.onRefreshComplete();

            // With keywords already listed, the error only shows a toast and undoes the page
            // advance, never below 1; with an empty list the error view replaces the loading view
            // and isShowLoading is set again so the next loadData shows the overlay.
            if (mHotKeywordAdapterdDatas.size() > 0) {
                ToastUtil.showToast(mActivity, "请求数据失败");
                mHotKeywordPageNo = Math.max(1, mHotKeywordPageNo - 1);//加载失败，页码回退
            } else {
                hideLoading();
                showErrorData();
                //显示loading
                isShowLoading = true;
            }
        }
    }

    /**
     * 登录成功
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginSuccessEvent(CommonMsg msg) {
        if (msg.getMsg().equals("SUBSCRIBE_LOGIN_SUCCESS")) {
            GlobalUtil.startActivity(mActivity, MySubscribeActivity.class);
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetEditorDataSuccessEvent(AllEditorInfo allEditorInfo) {
        if (allEditorInfo == null || allEditorInfo.data == null) {
            showErrorData();
            return;
        }
        List<AllEditorInfo.AllEditorData> datas = allEditorInfo.data;
        List<EditorAndKeywordData> editorAndKeywordDatas = new ArrayList<>();
        for (AllEditorInfo.AllEditorData data : datas) {
            // Editor rows pass true as the last constructor argument and keyword rows pass false;
            // editor rows also carry the username.
            EditorAndKeywordData tempData = new EditorAndKeywordData(data.uid, data.nickname, data.face, true);
            tempData.username = data.username;
            editorAndKeywordDatas.add(tempData);
        }
        // Each editor response builds a fresh editor adapter from its own list.
        mEditorAdapter = new SubscribeAdapter(mActivity, editorAndKeywordDatas);
        isEditorFinish = true;
        setMainAdapter();
    }


    private List<EditorAndKeywordData> mHotKeywordAdapterdDatas = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetHotKeywordDataSuccessEvent(AllHotKeywordInfo allHotKeywordInfo) {
        if (allHotKeywordInfo == null || allHotKeywordInfo.data == null) {
            showErrorData();
            return;
        }
        List<AllHotKeywordInfo.HotKeywordData> datas = allHotKeywordInfo.data;
        if (datas.size() == 0) {
            // An empty page means no more keywords, so the counter steps back; e.g. an empty page
            // 4 sets it to 3.
            mHotKeywordPageNo = Math.max(1, mHotKeywordPageNo - 1);//没有更多数据，页码回退
        }
        for (AllHotKeywordInfo.HotKeywordData data : datas) {
            // Relative icon paths get a fixed image host prefixed; empty icons and values already
            // starting with http are kept as they are.
            if (!TextUtils.isEmpty(data.icon) && !data.icon.startsWith("http")) {
                data.icon = "http://images.example/" + data.icon;
            }

            EditorAndKeywordData tempData = new EditorAndKeywordData(data.id, data.name, data.icon, false);
            tempData.keyWordId = data.id;
            mHotKeywordAdapterdDatas.add(tempData);
        }
        mKeywordAdapter.notifyDatas();
        if (isFirstLoadHotKeywordData) {
            isFirstLoadHotKeywordData = false;
            isHotKeywordFinish = true;
            setMainAdapter();
        } else {
            // Later results, from pull-up or a refresh, end the refresh indicator and notify both
            // adapters instead of attaching anything.
            mLvSubscribe.onRefreshComplete();
            mKeywordAdapter.notifyDatas();
            mSeparatedAdapter.notifyDataSetChanged();
        }
    }

    public void setMainAdapter() {
        // Called from both success handlers; whichever response arrives second passes this check
        // and adds the sections in order, editors first, then keywords.
        if (isHotKeywordFinish && isEditorFinish) {
            hideAll();
            mLvSubscribe.onRefreshComplete();

            mSeparatedAdapter.addSection("人气小编推荐", mEditorAdapter);
            mSeparatedAdapter.addSection("热门关键词推荐", mKeywordAdapter);
            mLvSubscribe.setAdapter(mSeparatedAdapter);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

}
