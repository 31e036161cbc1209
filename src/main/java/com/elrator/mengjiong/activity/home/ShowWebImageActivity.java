/*
 * Pages through a web page's images full screen, starting on the tapped one, with a
 * "current/total" counter. The tapped URL and the list of all URLs come from the intent. The list
 * is settled before the adapter is set, and both the adapter and the counter read it, so it must
 * not change afterwards.
 */
package com.elrator.mengjiong.activity.home;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.base.BaseActivity;
import com.elrator.mengjiong.view.MyOnPageChangeListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 查看资讯中的图片，可左右翻看全部图片
 */
public class ShowWebImageActivity extends BaseActivity {
    @ViewInject(R.id.vp_web_image)
    private ViewPager mViewPager;
    @ViewInject(R.id.tv_image_index)
    private TextView mTvImageIndex;

    private ArrayList<CharSequence> mImgUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_web_image);
        x.view().inject(this);
        String imgUrl = getIntent().getStringExtra("WEBVIEW_IMG_URL");
        mImgUrls = getIntent().getCharSequenceArrayListExtra("WEBVIEW_IMG_ALL_URL");
        // Matched with equals. With URLs [a, b, c] and b tapped, the pager opens on index 1 and
        // shows 2/3.
        int position = mImgUrls.indexOf(imgUrl);
        if (position < 0) {
            // 点击的图片不在列表中时单独显示在最前
            mImgUrls.add(0, imgUrl);
            // With x tapped and not in [a, b, c], the list becomes [x, a, b, c] and the counter
            // starts at 1/4.
            position = 0;
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImgUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is built for each page the pager asks for and filled by
                // ImageLoader. destroyItem removes it when the page leaves the range the pager
                // keeps.
                ImageView imageView = new ImageView(ShowWebImageActivity.this);
                ImageLoader.getInstance().displayImage(mImgUrls.get(position).toString(), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // When position is 0 no page change is reported, so showIndex is also called directly.
        mViewPager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        // Shows the one-based position over the total, e.g. index 0 of 4 is "1/4".
        mTvImageIndex.setText((position + 1) + "/" + mImgUrls.size());
    }
}
