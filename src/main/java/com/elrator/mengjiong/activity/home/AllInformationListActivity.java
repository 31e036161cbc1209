/*
 * Shows every information category from the server as a scrollable row of text tabs above a
 * ViewPager with one list fragment per category, opening on the category whose id came in the
 * intent. The base class inflates the layout and calls initData, which injects the views and
 * starts loadData. A successful response goes to fillTabs, which builds tabs and pages in one pass
 * so tab index and page index match. A tab click moves the pager, and every page change calls
 * selectTab, which recolors the tabs and scrolls the chosen one toward the center.
 */
package com.elrator.mengjiong.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.adapter.subscribe.mySubscribe.MySubscribeAdapter;
import com.elrator.mengjiong.base.SimpleBaseActivity;
import com.elrator.mengjiong.domain.home.InfoListIndicator;
import com.elrator.mengjiong.fragment.home.InfoFragmentFactory;
import com.elrator.mengjiong.http.HttpObjectUtils;
import com.elrator.mengjiong.utils.UIUtil;
import com.elrator.mengjiong.view.MyOnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 全部资讯：每个分类一个标签页，打开时选中点击的分类
 */
public class AllInformationListActivity extends SimpleBaseActivity {
    @ViewInject(R.id.hsv_info_indicator)
    private HorizontalScrollView mHsvIndicator;
    @ViewInject(R.id.ll_info_indicator)
    private LinearLayout mLlIndicator;
    @ViewInject(R.id.vp_information_list)
    private ViewPager mViewPager;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_all_information_list;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("全部资讯");
        // Injection works here because the base class has already inflated this layout into its
        // content frame before calling initData. It must come before loadData, whose callback
        // fills mLlIndicator.
        x.view().inject(this);
        loadData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The base class runs initEvent after initData. super.initEvent must stay so the failure
        // tip's retry button still calls loadData.
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The loading indicator stays until a callback arrives. An empty list shows the no-data
        // tip, which also hides loading; an error hides loading and shows the error tip with its
        // retry button.
        showLoading();
        new HttpObjectUtils<>(InfoListIndicator.class).doObjectPost("/Category/getCategory",
                new HttpObjectUtils.OnHttpListener<InfoListIndicator>() {
                    @Override
                    public void onSuccess(InfoListIndicator result) {
                        if (result.data.isEmpty()) {
                            showNoData();
                        } else {
                            hideAll();
                            fillTabs(result.data);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        hideLoading();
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
     * 每个分类一个标签和一页资讯列表
     */
    private void fillTabs(List<InfoListIndicator.InfoListIndicatorData> datas) {
        // 首页传来的分类id：String或long
        String selectedId = String.valueOf(getIntent().getExtras().get("home_info_item_id"));
        int selectedPosition = 0;
        // 12dp converted to pixels and truncated; at density 2.0 this is 24px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Copied to a final local so each click listener keeps its own tab index.
            final int position = i;
            InfoListIndicator.InfoListIndicatorData data = datas.get(i);
            TextView tab = new TextView(this);
            tab.setText(data.name);
            tab.setTextSize(15);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mLlIndicator.addView(tab);
            // Tab i and page i are added together, keeping the indexes aligned for clicks and for
            // selectTab.
            fragments.add(InfoFragmentFactory.getFragment(data));
            // Both ids are compared as text, so a long extra 5 matches a category id "5". When the
            // extras lack the key, the value becomes "null", nothing matches and the first tab
            // stays selected.
            if (String.valueOf(data.id).equals(selectedId)) {
                selectedPosition = i;
            }
        }
        // 页面保持不被detach：InformationListFragment重新attach时会重复注册EventBus
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new MySubscribeAdapter(getSupportFragmentManager(), fragments));
        // On a new adapter the pager is already at page 0, so selecting page 0 produces no
        // onPageSelected. The direct selectTab call colors and scrolls the first tab in that case
        // too.
        mViewPager.setCurrentItem(selectedPosition);
        selectTab(selectedPosition);
    }

    /**
     * 高亮选中的标签并滚动到中间
     */
    private void selectTab(int position) {
        // Every child of mLlIndicator is cast to TextView, so only the tabs from fillTabs may be
        // added to it.
        for (int i = 0; i < mLlIndicator.getChildCount(); i++) {
            ((TextView) mLlIndicator.getChildAt(i)).setTextColor(UIUtil.getColor(i == position ?
                    R.color.common_orange : R.color.main_bottom_btn_normal));
        }
        final View tab = mLlIndicator.getChildAt(position);
        // Posted so the scroll runs after the tabs just added in fillTabs have been laid out and
        // report their real left and width.
        mHsvIndicator.post(new Runnable() {
            @Override
            public void run() {
                // Aligns the tab's center with the strip's center. With a 1080px strip and a tab
                // at left 900 that is 200 wide, the target is 900 - (1080 - 200) / 2 = 460.
                // HorizontalScrollView clamps targets below 0 or past the end.
                mHsvIndicator.smoothScrollTo(tab.getLeft() - (mHsvIndicator.getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }
}
