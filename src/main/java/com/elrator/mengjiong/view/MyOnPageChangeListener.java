/*
 * Gives ViewPager page-change listeners empty scroll callbacks, so a subclass only has to
 * implement onPageSelected.
 */
package com.elrator.mengjiong.view;

import android.support.v4.view.ViewPager;

/**
 * 只需重写onPageSelected的OnPageChangeListener
 */
public abstract class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
