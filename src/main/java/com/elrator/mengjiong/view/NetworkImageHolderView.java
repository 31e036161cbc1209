/*
 * Supplies each ConvenientBanner page as a center-cropped ImageView, whose picture Universal Image
 * Loader fetches from the URL string the banner passes in.
 */
package com.elrator.mengjiong.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图的网络图片页
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // Loads into the view from this holder's createView call. Before that call, mImageView is
        // still null.
        ImageLoader.getInstance().displayImage(data, mImageView);
    }
}
