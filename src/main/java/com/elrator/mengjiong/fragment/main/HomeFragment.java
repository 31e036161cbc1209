/*
 * Drives the home screen: a pull-to-refresh list whose header holds an image carousel and four
 * hot-keyword shortcuts, followed by one section per news category. loadData resets the request
 * counters and sends three independent POST requests for banners, hot keywords and categories, and
 * each callback ends the refresh animation and fills its own part of the screen. Each category's
 * HomeFillAdapter is kept in mAdapters by category id, so load-more results, received as EventBus
 * events on the main thread, can be appended to the matching section. Setup order matters:
 * getHeader builds the title bar, initData inflates the list header and registers with EventBus,
 * and initEvent wires listeners onto views created there.
 */
package com.elrator.mengjiong.fragment.main;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.utils.DensityUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joooonho.SelectableRoundedImageView;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.search.SearchActivity;
import com.elrator.mengjiong.activity.subscribe.SubscribeDetailActivity;
import com.elrator.mengjiong.adapter.home.HomeBannerAdapter;
import com.elrator.mengjiong.adapter.home.HomeFillAdapter;
import com.elrator.mengjiong.adapter.home.HomeSeparatedAdapter;
import com.elrator.mengjiong.base.BaseFragment;
import com.elrator.mengjiong.domain.eventbus.HomeLoadMoreDataError;
import com.elrator.mengjiong.domain.home.BannerInfo;
import com.elrator.mengjiong.domain.home.HomeItemInfo;
import com.elrator.mengjiong.domain.home.HomeItemTop;
import com.elrator.mengjiong.domain.home.HotKeywordsInfo;
import com.elrator.mengjiong.domain.home.MoreNewsInfo;
import com.elrator.mengjiong.domain.subscribe.EditorAndKeywordData;
import com.elrator.mengjiong.http.HttpObjectUtils;
import com.elrator.mengjiong.pesenter.home.HomeFragmentPresenter;
import com.elrator.mengjiong.utils.ToastUtil;
import com.elrator.mengjiong.view.NetworkImageHolderView;
import com.elrator.mengjiong.view.PreventDoubleClickListener;
import com.elrator.mengjiong.view.TitleBarLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class HomeFragment extends BaseFragment {

    @ViewInject(R.id.lv_main_home)
    private PullToRefreshListView mLvHome;
    //Home 界面的头部布局
    private TitleBarLayout mTitleBarLayout;
    private ConvenientBanner mConvenientBanner;
    private RelativeLayout mRlHomeCenter1;
    private RelativeLayout mRlHomeCenter2;
    private RelativeLayout mRlHomeCenter3;
    private RelativeLayout mRlHomeCenter4;
    private TextView mTvHomeCenter1;
    private TextView mTvHomeCenter2;
    private TextView mTvHomeCenter3;
    private TextView mTvHomeCenter4;
    private SelectableRoundedImageView mSivHomeCenter1;
    private SelectableRoundedImageView mSivHomeCenter2;
    private SelectableRoundedImageView mSivHomeCenter3;
    private SelectableRoundedImageView mSivHomeCenter4;
    /**
     * Cover image URLs of the current banner pages, in the same order as the banner data handed to
     * HomeBannerAdapter.
     */
    private List<String> networkImages;
    /**
     * Handles of the three in-flight requests, kept so onDestroy can cancel their callbacks.
     */
    private Callback.Cancelable mBannerCancelable;
    private Callback.Cancelable mKeywordsCancelable;
    private Callback.Cancelable mCategoryCancelable;
    /**
     * Replaced by whatever the keywords request returns; read both by the search button and by the
     * four keyword shortcuts.
     */
    private HotKeywordsInfo mHotKeywordsInfo = new HotKeywordsInfo();//加载成功前为空，供搜索界面和关键字点击使用
    List<HomeItemInfo.HomeItemData> mItemInfos = new ArrayList<>();
    private HomeSeparatedAdapter mHomeSeparatedAdapter;
    /**
     * Maps a category id to the adapter of its section; the LinkedHashMap keeps sections in
     * insertion order, and a refresh that returns the same id replaces the older adapter.
     */
    private HashMap<Long, HomeFillAdapter> mAdapters = new LinkedHashMap<>();
    //防止按钮重复点击的监听器
    private PreventDoubleClickListener mClickListener = new PreventDoubleClickListener() {
        @Override
        public void onMyOnClick(View v) {
            // The four header rows share this listener, and each maps to a fixed keyword index
            // from 0 to 3, matching the slots filled by fillHotKeywords.
            super.onMyOnClick(v);
            switch (v.getId()) {
                case R.id.rl_home_center_1:
                    //热门关键字布局上的第一个布局被点击了
                    enterToKeyWordDetail(0);
                    break;
                case R.id.rl_home_center_2:
                    //热门关键字布局上的第二个布局被点击了
                    enterToKeyWordDetail(1);
                    break;
                case R.id.rl_home_center_3:
                    //热门关键字布局上的第三个布局被点击了
                    enterToKeyWordDetail(2);
                    break;
                case R.id.rl_home_center_4:
                    //热门关键字布局上的第四个布局被点击了
                    enterToKeyWordDetail(3);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public View getHeader() {
        //创建 Home 界面的头部布局
        mTitleBarLayout = new TitleBarLayout(mActivity);
        //返回头部布局
        return mTitleBarLayout;
    }

    @Override
    protected void initEvent() {
        // The center rows are looked up in findHeaderViewChildren, which initData reaches through
        // initHeaderView, so this method depends on initData having run first.
        super.initEvent();
        mRlHomeCenter1.setOnClickListener(mClickListener);
        mRlHomeCenter2.setOnClickListener(mClickListener);
        mRlHomeCenter3.setOnClickListener(mClickListener);
        mRlHomeCenter4.setOnClickListener(mClickListener);
        //添加下拉刷新的事件监听
        mLvHome.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新数据
                isShowLoading = false;
                loadData();
            }
        });
        mLvHome.setOnScrollToYListener(new PullToRefreshBase.OnHeaderViewHeightChangeListener() {
            @Override
            public void scrollToYChange(int scrollToy) {
                // An offset of 0 means the list is scrolled to the top, so the background turns
                // orange; any other offset gives white.
                if (0 == scrollToy) {
                    //滚动到顶部，设置背景色为orange
                    mLvHome.setBackgroundColor(getResources().getColor(R.color.common_orange));
                } else {
                    mLvHome.setBackgroundColor(Color.WHITE);
                }
            }
        });
        //头部布局上的搜索按钮点击事件监听
        mTitleBarLayout.mMIvSearch.setOnClickListener(new PreventDoubleClickListener() {
            @Override
            public void onMyOnClick(View v) {
                super.onMyOnClick(v);
                //跳转到搜索界面
                Intent intent = new Intent(mActivity, SearchActivity.class);
                //传入热门关键字
                intent.putExtra("HOME_HOT_KEY_WORD", mHotKeywordsInfo);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Registers for EventBus here; the matching unregister is in onDestroy, so the two calls
        // always come in pairs.
        super.initData();
        //注册EventBus
        EventBus.getDefault().register(this);
        //初始化ImageLoader
        HomeFragmentPresenter.initImageLoader();
        mTitleBarLayout.mMIvTitle.setVisibility(View.VISIBLE);
        mTitleBarLayout.mMIvTitle.setImageResource(R.mipmap.home_title2);
        mTitleBarLayout.mMIvSearch.setVisibility(View.VISIBLE);
        //初始化 header 布局
        initHeaderView();
        //设置Item下划线的显示
        mLvHome.setDividerPadding(0);
        //创建adapter
        mHomeSeparatedAdapter = new HomeSeparatedAdapter(mActivity);
    }

    /**
     * Inflates the carousel and keyword header and adds it to the inner ListView, so it scrolls
     * away together with the category sections.
     */
    private void initHeaderView() {
        //加载headerView
        View topView = View.inflate(mActivity, R.layout.header_home_view, null);
        //注册变量
        findHeaderViewChildren(topView);
        //获取lv
        ListView lv = mLvHome.getRefreshableView();
        // A header inside a ListView needs AbsListView.LayoutParams; other LayoutParams types
        // would not fit the list's child views.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        topView.setLayoutParams(layoutParams);
        //添加headerView
        lv.addHeaderView(topView);
    }

    private void findHeaderViewChildren(View view) {
        mConvenientBanner = (ConvenientBanner) view.findViewById(R.id.home_convenientBanner);
        mRlHomeCenter1 = (RelativeLayout) view.findViewById(R.id.rl_home_center_1);
        mRlHomeCenter2 = (RelativeLayout) view.findViewById(R.id.rl_home_center_2);
        mRlHomeCenter3 = (RelativeLayout) view.findViewById(R.id.rl_home_center_3);
        mRlHomeCenter4 = (RelativeLayout) view.findViewById(R.id.rl_home_center_4);
        mSivHomeCenter1 = (SelectableRoundedImageView) view.findViewById(R.id.siv_home_center_1);
        mSivHomeCenter2 = (SelectableRoundedImageView) view.findViewById(R.id.siv_home_center_2);
        mSivHomeCenter3 = (SelectableRoundedImageView) view.findViewById(R.id.siv_home_center_3);
        mSivHomeCenter4 = (SelectableRoundedImageView) view.findViewById(R.id.siv_home_center_4);
        mTvHomeCenter1 = (TextView) view.findViewById(R.id.tv_home_center_1);
        mTvHomeCenter2 = (TextView) view.findViewById(R.id.tv_home_center_2);
        mTvHomeCenter3 = (TextView) view.findViewById(R.id.tv_home_center_3);
        mTvHomeCenter4 = (TextView) view.findViewById(R.id.tv_home_center_4);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only the first load, and any load that leaves isShowLoading true, shows the loading
        // page.
        if (isShowLoading) {
            //显示加载中
            showLoading();
        }
        //重置请求计数器
        mRequestCount = 0;
        //重置请求成功计数器
        mRequestSuccessCount = 0;
        loadBannerData();
        loadHotKeywordsData();
        loadCategoryList();
    }

    private void loadCategoryList() {
        // Counts this request toward the total that loadData reset.
        mRequestCount++;
        //创建普通的网络访问的工具类
        HttpObjectUtils<HomeItemInfo> categoryHttpUtils = new HttpObjectUtils<>(HomeItemInfo.class);
        mCategoryCancelable = categoryHttpUtils.doObjectPost("/Index/newCatArticle", new HttpObjectUtils.OnHttpListener<HomeItemInfo>() {
            @Override
            public void onSuccess(HomeItemInfo resultInfo) {
                // A null body counts as no data rather than as an error; any non-null result
                // rebuilds all category sections.
                if (resultInfo == null) {
                    showNoData();
                } else {
                    loadSuccess();
                    //设置刷新完成
                    mLvHome.onRefreshComplete();
                    //数据加载成功
                    fillItemData(resultInfo);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //设置刷新完成
                mLvHome.onRefreshComplete();
                showErrorData();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Builds a new sectioned adapter with one section per category: a HomeItemTop header made from
     * the name and the id as a string, followed by that category's HomeFillAdapter. For example,
     * data with ids 5 and 8 gives two sections and the map entries 5 and 8, which later load-more
     * events use to find their section.
     */
    private void fillItemData(HomeItemInfo itemInfo) {
        List<HomeItemInfo.HomeItemData> datas = itemInfo.data;
        mHomeSeparatedAdapter = new HomeSeparatedAdapter(mActivity);
        //添加Item数据
        for (int i = 0; i < datas.size(); i++) {
            HomeItemInfo.HomeItemData data = datas.get(i);
            HomeItemTop itemTop = new HomeItemTop(data.name, String.valueOf(data.id));
            HomeFillAdapter homeFillAdapter = new HomeFillAdapter(mActivity, itemInfo.data.get(i));
            mAdapters.put(data.id, homeFillAdapter);
            mHomeSeparatedAdapter.addSection(itemTop, homeFillAdapter);
        }
        // Setting a new adapter discards the sections of any earlier load.
        mLvHome.setAdapter(mHomeSeparatedAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onHomeItemMoreEvent(HomeItemTop topInfo) {
        HomeFragmentPresenter.loadMoreNewsData(topInfo);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMoreDataSuccessEvent(MoreNewsInfo info) {
        HomeFillAdapter itemAdapter = mAdapters.get(Long.parseLong(info.categoryId));
        List<HomeItemInfo.HomeItemListData> datas = new ArrayList<>();
        for (int i = 0; i < info.data.size(); i++) {
            MoreNewsInfo.MoreNewsData moreNewsData = info.data.get(i);
            // HomeItemListData is an inner class, so a HomeItemInfo instance is needed just to
            // construct it.
            HomeItemInfo.HomeItemListData data = new HomeItemInfo().new HomeItemListData();
            data.cover_img = moreNewsData.image;
            data.nickname = moreNewsData.author;
            data.id = Long.parseLong(moreNewsData.id);
            data.title = moreNewsData.title;
            datas.add(data);
        }
        itemAdapter.mItemData.list.addAll(datas);
        // An empty page means there is nothing more to load, so the page number steps back and the
        // next request asks for the same page again; for example, mPageNo 3 returning no items
        // leaves it at 2.
        if (datas.size() == 0) {
            itemAdapter.mPageNo--;//没有更多数据，页码回退
        }
        // Used here on success as well: it re-enables the "more" row and hides its progress bar.
        handleLoadMoreDataError(info.categoryId);
        itemAdapter.notifyDataSetChanged();
        // The outer sectioned adapter is notified too, because its row count depends on the size
        // of each section.
        mHomeSeparatedAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMoreDataErrorEvent(HomeLoadMoreDataError info) {
        //加载更多失败
        handleLoadMoreDataError(info.id);
        //加载失败，页码回退
        mAdapters.get(Long.parseLong(info.id)).mPageNo--;
        ToastUtil.showToast(mActivity, "加载失败");
    }

    private void loadBannerData() {
        mRequestCount++;
        //创建普通的网络访问的工具类
        HttpObjectUtils<BannerInfo> bannerHttpUtils = new HttpObjectUtils<>(BannerInfo.class);
        mBannerCancelable = bannerHttpUtils.doObjectPost("/Index/newBanner", new HttpObjectUtils.OnHttpListener<BannerInfo>() {
            @Override
            public void onSuccess(BannerInfo resultInfo) {
                // As with the categories, a null body shows the no-data page; otherwise the
                // carousel pages are rebuilt.
                if (resultInfo == null) {
                    showNoData();
                } else {
                    loadSuccess();
                    //设置刷新完成
                    mLvHome.onRefreshComplete();
                    //数据加载成功
                    fillBanner(resultInfo.data);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                //设置刷新完成
                mLvHome.onRefreshComplete();
                showErrorData();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                //设置刷新完成
                mLvHome.onRefreshComplete();
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * The indicator margin is given in dp and converted to pixels for the current screen density.
     */
    private void fillBanner(List<BannerInfo.BannerData> data) {
        //设置一些相关的属性
        //小圆点的外边距4dp
        mConvenientBanner.setIndicatorMargin(DensityUtil.dip2px(mActivity, 4));

        //设置图片集合
        networkImages = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            BannerInfo.BannerData bannerData = data.get(i);
            networkImages.add(bannerData.cover_img);
        }
        // Each page gets its own NetworkImageHolderView from the creator, and the same data list
        // goes to HomeBannerAdapter, so a click at page i maps to data entry i.
        mConvenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, networkImages)
                        //设置两个点图片作为翻页指示器，不设置则没有指示器
                .setPageIndicator(new int[]{R.drawable.home_banner_indicator_normal, R.drawable.home_banner_indicator_check})
                        //设置轮播图的点击事件
                .setOnItemClickListener(new HomeBannerAdapter(mActivity, data));
    }

    private void loadHotKeywordsData() {
        mRequestCount++;
        //创建普通的网络访问的工具类
        HttpObjectUtils<HotKeywordsInfo> keywordsHttpUtils = new HttpObjectUtils<>(HotKeywordsInfo.class);
        Map<String, String> params = new HashMap<>();
        // Asks the server for ten hot keywords, although only the first four are shown in the
        // header.
        params.put("num", String.valueOf(10));
        mKeywordsCancelable = keywordsHttpUtils.doObjectPost("/KeyWord/getHot", params
                , new HttpObjectUtils.OnHttpListener<HotKeywordsInfo>() {
                    @Override
                    public void onSuccess(HotKeywordsInfo resultInfo) {
                        // Stored before the null check, so a null result also replaces the
                        // previous keywords object.
                        mHotKeywordsInfo = resultInfo;
                        if (resultInfo == null) {
                            showNoData();
                        } else {
                            loadSuccess();
                            //数据加载成功
                            fillHotKeywords(resultInfo.data);
                            //设置刷新完成
                            mLvHome.onRefreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        //设置刷新完成
                        mLvHome.onRefreshComplete();
                        showErrorData();
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        //设置刷新完成
                        mLvHome.onRefreshComplete();
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * Reads entries 0 to 3 without a size check, so the list has to hold at least four keywords.
     * Icon paths are relative and are joined to the host prefix before ImageLoader loads them into
     * the rounded image views.
     */
    private void fillHotKeywords(List<HotKeywordsInfo.HotKeyWordsData> data) {
        ImageLoader.getInstance().displayImage("http://www.app-host.example/" + data.get(0).icon, mSivHomeCenter1);
        ImageLoader.getInstance().displayImage("http://www.app-host.example/" + data.get(1).icon, mSivHomeCenter2);
        ImageLoader.getInstance().displayImage("http://www.app-host.example/" + data.get(2).icon, mSivHomeCenter3);
        ImageLoader.getInstance().displayImage("http://www.app-host.example/" + data.get(3).icon, mSivHomeCenter4);
        mTvHomeCenter1.setText(data.get(0).name);
        mTvHomeCenter2.setText(data.get(1).name);
        mTvHomeCenter3.setText(data.get(2).name);
        mTvHomeCenter4.setText(data.get(3).name);
    }

    //开始翻页
    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        mConvenientBanner.startTurning(5000);
    }

    //停止翻页
    @Override
    public void onPause() {
        super.onPause();
        //停止轮播
        mConvenientBanner.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
        //取消请求网络的回调
        mBannerCancelable.cancel();
        mKeywordsCancelable.cancel();
        mCategoryCancelable.cancel();
    }

    /**
     * Opens the subscribe detail screen for the keyword in slot position. The check against the
     * list size returns early until enough keywords have loaded; for example, with only two
     * keywords a tap on the third slot (position 2) does nothing.
     */
    private void enterToKeyWordDetail(int position) {
        if (position >= mHotKeywordsInfo.data.size()) {
            return;//热门关键字还未加载成功
        }
        HotKeywordsInfo.HotKeyWordsData hotKeyWordsData = mHotKeywordsInfo.data.get(position);
        //对地址进行拼接
        String iconUrl = "http://www.app-host.example/" + hotKeyWordsData.icon;
        //将热门关键字数据传入编辑推荐数据对象中便于跳转到关键字详情界面
        EditorAndKeywordData editorAndKeywordData = new EditorAndKeywordData(
                String.valueOf(hotKeyWordsData.id),
                hotKeyWordsData.name,
                iconUrl,
                false
        );
        //跳转到订阅详情界面
        Intent intent = new Intent(mActivity, SubscribeDetailActivity.class);
        // The keyword's id as a string, its name and its full icon URL travel to
        // SubscribeDetailActivity under this extra key.
        intent.putExtra("GO_TO_SUBSCRIBE_DETAIL", editorAndKeywordData);
        startActivity(intent);
    }

    /**
     * Resets the section's "more" row after a load-more attempt, whether it succeeded or failed,
     * by making it clickable again and hiding its progress bar; categoryId must parse to a key
     * already in mAdapters.
     */
    public void handleLoadMoreDataError(String categoryId) {
        HomeFillAdapter.MoreDataHolder moreDataHolder = mAdapters.get(
                Long.parseLong(categoryId)).mMoreDataHolder;
        moreDataHolder.rlMore.setClickable(true);
        moreDataHolder.pbLoading.setVisibility(View.GONE);
    }

}
