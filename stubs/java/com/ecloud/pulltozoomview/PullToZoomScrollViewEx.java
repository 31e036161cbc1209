// Stand-in for the PullZoomView library (com.ecloud.pulltozoomview), written from the app's callers.
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stacks the zoom view, header and content inside a ScrollView but, unlike the PullZoomView
 * library, never enlarges the zoom view when the page is pulled.
 */
public class PullToZoomScrollViewEx extends LinearLayout {

    private final ScrollView mRootView;
    private final LinearLayout mContentContainer;
    //the zoom view behind the header view
    private final FrameLayout mHeaderContainer;
    private View mHeaderView;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRootView = new ScrollView(context);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContentContainer = new LinearLayout(context);
        mContentContainer.setOrientation(VERTICAL);
        mRootView.addView(mContentContainer);
        mHeaderContainer = new FrameLayout(context);
        mContentContainer.addView(mHeaderContainer);
    }

    public void setZoomView(View zoomView) {
        mHeaderContainer.addView(zoomView, 0);
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        mHeaderContainer.addView(headerView);
    }

    public void setScrollContentView(View contentView) {
        mContentContainer.addView(contentView);
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        mHeaderContainer.setLayoutParams(layoutParams);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public ScrollView getPullRootView() {
        return mRootView;
    }
}
