/*
 * Shows a two-tab subscription screen, with an author page and a keyword page in a ViewPager, each
 * tab having a selectable button and an underline view. initData injects the annotated views,
 * marks the author tab as selected and builds the pager. initEvent sends both button taps and page
 * swipes to the same selectedAuthor/selectedKeyword helpers, so the button state, the underline
 * and the pager position stay in step however the user switches.
 */
package com.elrator.mengjiong.activity.subscribe;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.adapter.subscribe.mySubscribe.MySubscribeAdapter;
import com.elrator.mengjiong.base.SimpleBaseActivity;
import com.elrator.mengjiong.fragment.subscribe.mySubsribe.AuthorFragment;
import com.elrator.mengjiong.fragment.subscribe.mySubsribe.KeywordFragment;
import com.elrator.mengjiong.pesenter.subscribe.MySubscribePresenter;
import com.elrator.mengjiong.view.MyOnPageChangeListener;
import com.elrator.mengjiong.view.PreventDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MySubscribeActivity extends SimpleBaseActivity {
    @ViewInject(R.id.btn_author)
    private Button mBtnAuthor;
    @ViewInject(R.id.btn_keyword)
    private Button mBtnKeyword;
    @ViewInject(R.id.view_author_line)
    private View mViewAuthorLine;
    @ViewInject(R.id.view_keyword_line)
    private View mViewKeywordLine;
    @ViewInject(R.id.vp_my_subscribe)
    private ViewPager mViewPager;
    private MySubscribeAdapter mSubscribeAdapter;
    private List<Fragment> mFragments=new ArrayList<>();
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_my_subscribe;
    }

    @Override
    protected void initData() {
        setTitle("我的订阅");
        // Injection must run before initVisibility and initFragments, because both use the
        // @ViewInject fields, which stay null until then.
        x.view().inject(this);
        initVisibility();
        initFragments();
    }
    private void initVisibility() {
        // The author tab starts highlighted to match the pager's initial page 0.
        mBtnAuthor.setSelected(true);
        mViewAuthorLine.setVisibility(View.VISIBLE);
    }

    private void initFragments() {
        // The insertion order fixes the page indices (0 for authors, 1 for keywords), and both the
        // click handler and onPageSelected depend on it.
        mFragments.add(new AuthorFragment());
        mFragments.add(new KeywordFragment());
        mSubscribeAdapter=new MySubscribeAdapter(getSupportFragmentManager(),mFragments);
        mViewPager.setAdapter(mSubscribeAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mBtnAuthor.setOnClickListener(mClickListener);
        mBtnKeyword.setOnClickListener(mClickListener);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Only two pages exist, so any position other than 0 is treated as the keyword
                // page.
                if(position==0){
                    selectedAuthor();
                }else{
                    selectedKeyword();
                }
            }
        });
    }

    private PreventDoubleClickListener mClickListener=new PreventDoubleClickListener(){
        @Override
        public void onMyOnClick(View v) {
            super.onMyOnClick(v);
            switch (v.getId()){
                case R.id.btn_author:
                    selectedAuthor();
                    // The highlight is set before the pager moves; if the page actually changes,
                    // onPageSelected runs the same helper again, so the helpers must tolerate
                    // repeated calls.
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.btn_keyword:
                    selectedKeyword();
                    mViewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    private void selectedAuthor(){
        //设置按钮选中的状态
        MySubscribePresenter.setBtnSelected(mBtnAuthor,mBtnKeyword);
        //设置下划线Line的visibility
        MySubscribePresenter.setLineViewVisibility(mViewKeywordLine,mViewAuthorLine);
        //为下划线Line添加缩放动画
        MySubscribePresenter.scaleXLine(mViewAuthorLine);
    }
    /**
     * This mirrors selectedAuthor with every pair of views swapped, so the two must be changed
     * together.
     */
    private void selectedKeyword(){
        //设置按钮选中的状态
        MySubscribePresenter.setBtnSelected(mBtnKeyword,mBtnAuthor);
        //设置下划线Line的visibility
        MySubscribePresenter.setLineViewVisibility(mViewAuthorLine,mViewKeywordLine);
        //为下划线Line添加缩放动画
        MySubscribePresenter.scaleXLine(mViewKeywordLine);
    }
}
