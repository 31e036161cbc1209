/*
 * Failure panel that inflates a layout holding an animated error image, a no-data image and a
 * refresh button. Each of the two show methods makes one image visible and the other gone, so
 * after either call exactly one message shows. Until one of them is called, the layout file
 * decides what is visible. The refresh button's action is supplied from outside.
 */
package com.elrator.mengjiong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrator.mengjiong.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * @Description: 显示数据加载失败
 */
public class DataLoadFailureLayout extends LinearLayout {
    private Context context;
    //显示数据加载失败（几种原因）
    private GifImageView mDataError;
    //暂无数据
    private ImageView mDataNone;
    private Button mRefreshButton;

    /**
     * 设置重新刷新的监听器
     *
     * @param l
     */
    public void setRefreshClickListener(OnClickListener l) {
        // mRefreshButton is looked up in init during construction, so this can be called at any
        // time after the constructor.
        this.mRefreshButton.setOnClickListener(l);
    }

    public DataLoadFailureLayout(Context context) {
        super(context);
        this.context = context;
        this.init(context);
    }

    public DataLoadFailureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init(context);
    }

    //初始化view
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflated views become children of this LinearLayout, and the
        // returned view is this layout itself, so the lookups below search its children.
        View layout = inflater.inflate(R.layout.view_data_load_failed,
                this, true);
        mDataError = (GifImageView) layout.findViewById(R.id.failed_data_error);
        mDataNone = (ImageView) layout.findViewById(R.id.failed_data_none);
        this.mRefreshButton = (Button) layout.findViewById(R.id.btn_refresh);
    }

    //显示提示无数据
    public void showNoDataTip() {
        mDataNone.setVisibility(View.VISIBLE);
        // The error image is set to GONE so that switching from the error state does not leave
        // both images on screen.
        mDataError.setVisibility(View.GONE);
    }

    //显示数据加载错误（网络bu佳等）
    public void showDataErrorTip() {
        mDataError.setVisibility(View.VISIBLE);
        mDataNone.setVisibility(View.GONE);
    }

}
