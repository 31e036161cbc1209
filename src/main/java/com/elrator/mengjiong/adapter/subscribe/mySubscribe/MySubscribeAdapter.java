/*
 * Feeds a ViewPager from a fixed list of fragments, where page i is mFragments.get(i), so the
 * information list uses it for its category pages as well. FragmentPagerAdapter keeps created
 * fragments in the FragmentManager and asks getItem only for pages it does not yet have.
 */
package com.elrator.mengjiong.adapter.subscribe.mySubscribe;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * fragment页面的ViewPager适配器
 */
public class MySubscribeAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public MySubscribeAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
