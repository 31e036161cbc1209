/*
 * Shows the articles of one author or keyword in a pull-to-refresh list, under a header with an
 * icon, a name and a subscribe toggle. The screen opens either with a serialized
 * EditorAndKeywordData, in which case it loads the subscription status, the header and the first
 * page at once, or with only an article id, in which case it first asks for the editor info and
 * builds mData from the reply. Requests go through SubscribeDetailPresenter and results come back
 * as EventBus events on the main thread. Each handler compares the event's tag or request object
 * with this screen's mData or mArticleId, so several open detail screens ignore each other's
 * results.
 */
package com.elrator.mengjiong.activity.subscribe;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joooonho.SelectableRoundedImageView;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.elrator.mengjiong.activity.mine.login.LoginActivity;
import com.elrator.mengjiong.adapter.subscribe.mySubscribe.SubscribeDetailAdapter;
import com.elrator.mengjiong.base.SimpleBaseActivity;
import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.subscribe.EditorAndKeywordData;
import com.elrator.mengjiong.domain.subscribe.detail.EditorInfo;
import com.elrator.mengjiong.domain.subscribe.detail.SubscribeDetailInfo;
import com.elrator.mengjiong.pesenter.subscribe.SubscribeDetailPresenter;
import com.elrator.mengjiong.utils.SPUtils;
import com.elrator.mengjiong.utils.ToastUtil;
import com.elrator.mengjiong.utils.UIUtil;
import com.elrator.mengjiong.view.PreventDoubleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SubscribeDetailActivity extends SimpleBaseActivity {
    @ViewInject(R.id.lv_subscribe_detail)
    private PullToRefreshListView mLvDetail;
    private EditorAndKeywordData mData;
    private SelectableRoundedImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvSubscribe;
    private String mArticleId;
    private SubscribeDetailAdapter mSubscribeDetailAdapter;
    private Callback.Cancelable mContentDataCancelable;
    /**
     * Shows the full-screen loading indicator only on the first load or after an error screen;
     * pull-down refresh clears it so that only the list's own indicator appears.
     */
    private boolean isShowLoading = true;
    /**
     * Holds the page of the latest request: 1 means the success handler replaces the list, and any
     * higher value means it appends.
     */
    private int mLoadDataPageNo = 1;
    private List<SubscribeDetailInfo.SubscribeDetailData> mSubscribeDetailDatas = new ArrayList<>();

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_subscribe_detail;
    }

    @Override
    protected void initData() {
        super.initData();
        x.view().inject(this);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers receive events
        // only while the activity exists.
        EventBus.getDefault().register(this);
        initBaseDatas();
        // The header is built before initBaseLv sets the adapter, which older ListView versions
        // require for header views, and before initEvent attaches a listener to mTvSubscribe.
        initListViewHeader();
        initBaseLv();
        loadData();
    }

    private void initBaseLv() {
        mSubscribeDetailAdapter = new SubscribeDetailAdapter(mActivity, mSubscribeDetailDatas);
        mLvDetail.setAdapter(mSubscribeDetailAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mLvDetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isShowLoading = false;
                // Resetting to page 1 makes the success handler replace the rows instead of
                // appending to them.
                mLoadDataPageNo = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; if that page comes back empty or fails,
                // the event handlers step it back by one.
                mLoadDataPageNo++;
                SubscribeDetailPresenter.loadContentItemData(mLoadDataPageNo, mData);
            }
        });

        mLvDetail.setOnItemClickListener(new PreventDoubleClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                super.onItemClick(parent, view, position, id);
                // The code treats positions 0 and 1 as header rows, so data item i sits at
                // position i + 2; for example, a tap at position 2 opens
                // mSubscribeDetailDatas.get(0).
                if (position != 0 && position != 1) {
                    Intent intent = new Intent(mActivity, InformationDetailActivity.class);
                    intent.putExtra("information_id", Long.parseLong(mSubscribeDetailDatas.get(position - 2).id));
                    intent.putExtra("INFORMATION_TITLE", mSubscribeDetailDatas.get(position - 2).title);
                    startActivity(intent);
                }
            }
        });

        mTvSubscribe.setOnClickListener(new PreventDoubleClickListener() {
            @Override
            public void onMyOnClick(View v) {
                super.onMyOnClick(v);
                // An empty stored user_id means no user is logged in; after a
                // SUBSCRIBE_DETAIL_LOGIN_SUCCESS message, onLoginSuccessEvent checks the
                // subscription status again.
                String user_id = (String) SPUtils.get(UIUtil.getContext(), "user_id", "");
                if (TextUtils.isEmpty(user_id)) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    intent.putExtra("FROM_SUBSCRIBE_ACTIVITY_DETAIL", SubscribeDetailActivity.class.getSimpleName());
                    startActivity(intent);
                } else {
                    //说明是已经登录了的，判断是否取消订阅还是订阅
                    if (mTvSubscribe.getText().toString().equals("+订阅")) {
                        //说明没有订阅，调用订阅接口
                        SubscribeDetailPresenter.subscribeAuthorOrKeyword(mData,true);
                        // The label text decides between subscribing and unsubscribing. The button
                        // stays unclickable until onSubscribeResultEvent re-enables it on success
                        // or error, so repeated taps can't send duplicate requests.
                        mTvSubscribe.setClickable(false);
                    } else if (mTvSubscribe.getText().toString().equals("退订")) {
                        //去退订
                        SubscribeDetailPresenter.subscribeAuthorOrKeyword(mData,false);
                        mTvSubscribe.setClickable(false);
                    }
                }
            }
        });
    }

    private void initBaseDatas() {
        // A null value means the screen was opened with only an article id, so mData stays null
        // until onLoadEditorDataSuccessEvent creates it.
        mData = (EditorAndKeywordData) getIntent().getSerializableExtra("GO_TO_SUBSCRIBE_DETAIL");
        if (null != mData) {
            setTitle(mData.name);
        } else {
            setTitle("");
            mArticleId = getIntent().getStringExtra("INFO_GO_TO_DETAIL");
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        if (isShowLoading) {
            showLoading();
        }
        // With mData known, the status, header and first page are requested together; without it,
        // only the editor info is requested and the rest follows from its success event.
        if (null != mData) {
            checkIsSubscribe();
            loadUserIconAndName();
            loadContentItemData();
        } else {
            loadEditorData();
        }
    }

    private void loadEditorData() {
        SubscribeDetailPresenter.loadEditorData(mArticleId);
    }

    private void checkIsSubscribe() {
        SubscribeDetailPresenter.isSubscribe(mData);
    }

    private void loadContentItemData() {
        // Only this first-page request is kept, and it is the one the error handlers cancel.
        mContentDataCancelable = SubscribeDetailPresenter.loadContentItemData(1, mData);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadDataSuccessEvent(SubscribeDetailInfo info) {
        // This is an identity check, so only the exact object this screen passed to the presenter
        // counts as its own result.
        if (info.requestData != mData) {
            return;//其它订阅详情界面的数据
        }
        hideAll();
        mLvDetail.onRefreshComplete();
        //解析加载成功的数据
        if (info.data.size() == 0) {
            // An empty page after earlier rows, with page above 1, means the end of the list; for
            // example, an empty page 3 shows a toast and resets the counter to 2. Otherwise the
            // list is cleared and the no-data view is shown.
            if (mSubscribeDetailDatas.size() > 0 && mLoadDataPageNo > 1) {
                ToastUtil.showToast(mActivity, "没有更多数据了");
                mLoadDataPageNo = Math.max(1, mLoadDataPageNo - 1);//没有更多数据，页码回退
            } else {
                mSubscribeDetailDatas.clear();//刷新后没有数据，清空列表
                mSubscribeDetailAdapter.notifyDataSetChanged();
                //显示没有数据
                showNoData();
            }
        } else {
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
        // For this screen's content errors, rows already loaded are kept and the page is rolled
        // back. With no rows, the error view is shown and the full-screen loader is turned back on
        // for the next try.
        if (msg.getMsg().equals("SUBSCRIBE_LOAD_DATA_ERROR") && msg.getTag() == mData) {
            mLvDetail.onRefreshComplete();
            if (mSubscribeDetailDatas.size() > 0) {
                ToastUtil.showToast(mActivity, "请求数据失败");
                mLoadDataPageNo = Math.max(1, mLoadDataPageNo - 1);//加载失败，页码回退
            } else {
                hideLoading();
                showErrorData();
                isShowLoading = true;
            }
        } else if (msg.getMsg().equals("LOAD_EDITOR_DATA_ERROR") && TextUtils.equals(mArticleId, (String) msg.getTag())) {
            // 编辑信息加载失败时可能还未发起过内容请求
            if (mContentDataCancelable != null) {
                // This cancels any content request still in flight for the article-id path.
                mContentDataCancelable.cancel();
            }
            showErrorData();
        }

    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSubscribeResultEvent(CommonMsg msg) {
        // The tag is compared by identity with mData, the same object passed to
        // subscribeAuthorOrKeyword.
        if (msg.getTag() != mData) {
            return;//其它订阅详情界面的结果
        }
        if (msg.getMsg().equals("SUBSCRIBE_AUTHOR_OR_KEYWORD_SUCCESS")) {
            mTvSubscribe.setClickable(true);
            mTvSubscribe.setText("退订");
        } else if (msg.getMsg().equals("SUBSCRIBE_AUTHOR_OR_KEYWORD_ERROR")) {
            mTvSubscribe.setClickable(true);
        } else if (msg.getMsg().equals("UN_SUBSCRIBE_AUTHOR_OR_KEYWORD_SUCCESS")) {
            mTvSubscribe.setClickable(true);
            mTvSubscribe.setText("+订阅");
        } else if (msg.getMsg().equals("UN_SUBSCRIBE_AUTHOR_OR_KEYWORD_ERROR")) {
            mTvSubscribe.setClickable(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCheckIsSubscribeResultEvent(CommonMsg msg) {
        if (msg.getTag() != mData) {
            return;//其它订阅详情界面的结果
        }
        if (msg.getMsg().equals("AUTHOR_OR_KEYWORD_ALREADY_SUBSCRIBE")) {
            mTvSubscribe.setText("退订");
        } else if (msg.getMsg().equals("AUTHOR_OR_KEYWORD_UN_SUBSCRIBE")) {
            mTvSubscribe.setText("+订阅");
        } else if (msg.getMsg().equals("CHECK_SUBSCRIBE_DATA_ERROR")) {
            // This cancels the first-page request started alongside the status check before the
            // error view is shown.
            mContentDataCancelable.cancel();
            showErrorData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginSuccessEvent(CommonMsg msg) {
        if (msg.getMsg().equals("SUBSCRIBE_DETAIL_LOGIN_SUCCESS")) {
            checkIsSubscribe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadEditorDataSuccessEvent(EditorInfo info) {
        // TextUtils.equals compares the article ids and accepts null on either side.
        if (!TextUtils.equals(info.articleId, mArticleId)) {
            return;//其它订阅详情界面的作者信息
        }
        if (null != info) {
            EditorInfo.AuthorData author = info.data.author;
            // The new mData replaces null, and every later event for this screen is matched
            // against this object.
            mData = new EditorAndKeywordData(author.id, author.nickname, author.face, true);
            mData.username = author.username;
            checkIsSubscribe();
            loadUserIconAndName();
            loadContentItemData();
        } else {
            showErrorData();
            mContentDataCancelable.cancel();
        }
    }

    /**
     * 获取用户头像和姓名数据，并显示到界面中
     */
    private void loadUserIconAndName() {
        // Each field is applied only when non-empty, so an empty icon or name leaves the header
        // and title as they were.
        if (!TextUtils.isEmpty(mData.icon)) {
            ImageLoader.getInstance().displayImage(mData.icon, mIvIcon);
        }
        if (!TextUtils.isEmpty(mData.name)) {
            mTvName.setText(mData.name);
            setTitle(mData.name);
        }
    }


    private void initListViewHeader() {
        View headerView = View.inflate(UIUtil.getContext(), R.layout.subscribe_detail_header_view, null);
        mIvIcon = (SelectableRoundedImageView) headerView.findViewById(R.id.iv_icon);
        mTvName = (TextView) headerView.findViewById(R.id.tv_name);
        mTvSubscribe = (TextView) headerView.findViewById(R.id.tv_subscribe);
        // BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
        mLvDetail.setMode(PullToRefreshBase.Mode.BOTH);
        mLvDetail.getRefreshableView().addHeaderView(headerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, and holding a reference to, a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
