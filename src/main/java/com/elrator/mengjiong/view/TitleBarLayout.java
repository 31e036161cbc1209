/*
 * Reusable title bar that inflates a fixed layout. It exposes the back, message-center,
 * title-image, search and right-hand text views as public fields, so host screens set their
 * visibility, images and listeners directly. The title text can be set from a string or from a
 * string resource id.
 */
package com.elrator.mengjiong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrator.mengjiong.R;

/**
 * @Description: 主页面viewpager的titlebar
 */
public class TitleBarLayout extends RelativeLayout {

    public TextView mTvTitle;
    //消息中心
    public ImageView mIvMessageCenter;
    public ImageView mIvBack;
    //title
    public ImageView mMIvTitle;
    //搜索
    public ImageView mMIvSearch;
    public TextView mTvRight;

    public TitleBarLayout(Context context) {
        super(context);
        init(context);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true places the inflated children inside this RelativeLayout, and the
        // lookups below run on the returned root.
        View layout = inflater.inflate(R.layout.view_fragment_titlebar, this,
                true);
        mIvBack = (ImageView) layout.findViewById(R.id.iv_back);
        mTvTitle = (TextView) layout.findViewById(R.id.tv_title);
        mIvMessageCenter = (ImageView) layout.findViewById(R.id.iv_msg_center);
        mMIvTitle = (ImageView) layout.findViewById(R.id.iv_title);
        mMIvSearch = (ImageView) layout.findViewById(R.id.iv_search);
        mTvRight = (TextView) layout.findViewById(R.id.tv_right);
    }

    public void setTvTitle(String string){
        // Guards against a layout without tv_title, because findViewById then returns null and
        // mTvTitle stays null.
        if (mTvTitle != null){
            mTvTitle.setText(string);
        }
    }

    public void setTitle(int resId){
        if (mTvTitle != null){
            // resId is treated as a string resource, and an id that does not exist makes setText
            // throw Resources.NotFoundException.
            mTvTitle.setText(resId);
        }
    }


}
