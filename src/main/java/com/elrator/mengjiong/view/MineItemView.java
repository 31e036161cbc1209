/*
 * Settings-style row that inflates a fixed layout and configures it from the main_mine_item
 * attributes. These set the icon, the title, the header and footer dividers, and whether the icon
 * and the arrow show. Both dividers are hidden by default, while the icon and the arrow are shown
 * by default. Only the content text can change after construction, and only through
 * setContentText.
 */
package com.elrator.mengjiong.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrator.mengjiong.R;

/**
 * @Description: 我的pager下item
 */
public class MineItemView extends RelativeLayout {
    private TextView mTvContent;

    public MineItemView(Context context) {
        // With null attributes every getBoolean returns false and the title is null. The result is
        // an untitled row with icon and arrow and no dividers.
        this(context, null);
    }

    public MineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_mine_item, this);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_category_icon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ImageView ivFooterDivide = (ImageView) view.findViewById(R.id.iv_footer_divider);
        ImageView ivHeaderDivide = (ImageView) view.findViewById(R.id.iv_header_divider);
        ImageView ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.main_mine_item);

        int resourceId = typedArray.getResourceId(
                R.styleable.main_mine_item_item_icon, -1);
        // -1 means item_icon is absent, so the layout's own icon background is kept.
        if (resourceId != -1)
            ivIcon.setBackgroundResource(resourceId);

        String title = typedArray.getString(R.styleable.main_mine_item_item_title);
        // header是否显示
        boolean isShowHeaderDivide = typedArray.getBoolean(R.styleable.main_mine_item_is_show_header_divide, false);
        // footer是否显示
        boolean isShowFooterDivide = typedArray.getBoolean(R.styleable.main_mine_item_is_show_footer_divide, false);

        boolean isHideIcon = typedArray.getBoolean(R.styleable.main_mine_item_is_hide_icon, false);
        boolean isHideArrow = typedArray.getBoolean(R.styleable.main_mine_item_is_hide_arrow, false);

        // The flags point in opposite directions: true on is_hide_icon or is_hide_arrow hides that
        // view, while true on a divider flag shows the divider.
        ivIcon.setVisibility(isHideIcon ? View.GONE : View.VISIBLE);
        ivArrow.setVisibility(isHideArrow ? View.GONE : View.VISIBLE);      // 箭头默认显示
        ivFooterDivide.setVisibility(isShowFooterDivide ? View.VISIBLE : View.GONE);
        ivHeaderDivide.setVisibility(isShowHeaderDivide ? View.VISIBLE : View.GONE);

        tvTitle.setText(title);
        // Recycled only after every attribute has been read, because the TypedArray cannot be used
        // after recycle.
        typedArray.recycle();

    }

    /**
     * 使用该方法时，最好先使main_mine_item_is_hide_arrow为true时，也就是先隐藏箭头
     */
    public void setContentText(String text) {
        // Null or empty text is skipped, so the content keeps its previous value and this method
        // cannot blank it.
        if (!TextUtils.isEmpty(text)) {
            mTvContent.setText(text);
        }
    }
}
