/*
 * Compound row that inflates a fixed layout into itself and fills an icon and two title/content
 * text pairs from the main_mine_attention_us custom XML attributes. All binding happens once
 * during construction, and no method changes the texts afterwards.
 */
package com.elrator.mengjiong.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrator.mengjiong.R;

/**
 * @Description: 关注我们的item
 */
public class AttentionUsItemView extends RelativeLayout {
    public AttentionUsItemView(Context context) {
        // Passes null attributes, so every read falls back to its default: the icon background is
        // left unset and the four texts are set to null, which displays as empty.
        this(context, null);
    }

    public AttentionUsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the parent attaches the layout's views under this RelativeLayout,
        // so the findViewById calls below search those children.
        View view = View.inflate(context, R.layout.view_attention_us_item, this);
        TextView tv_title_top = (TextView) view.findViewById(R.id.tv_title_top);
        TextView tv_content_top = (TextView) view.findViewById(R.id.tv_content_top);
        TextView tv_title_bottom = (TextView) view.findViewById(R.id.tv_title_bottom);
        TextView tv_content_bottom = (TextView) view.findViewById(R.id.tv_content_bottom);

        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_category_icon);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.main_mine_attention_us);
        //默认设置为-1
        int resourceId = typedArray.getResourceId(R.styleable.main_mine_attention_us_item_icon, -1);
        if (resourceId != -1)
            iv_icon.setBackgroundResource(resourceId);
         //上半部分
        String titleTop = typedArray.getString(R.styleable.main_mine_attention_us_item_title_top);
        String titleBottom = typedArray.getString(R.styleable.main_mine_attention_us_item_title_bottom);
        String contentTop = typedArray.getString(R.styleable.main_mine_attention_us_item_content_top);
        String contentBottom = typedArray.getString(R.styleable.main_mine_attention_us_item_content_bottom);

        tv_title_top.setText(titleTop);
        tv_content_top.setText(contentTop);
        tv_title_bottom.setText(titleBottom);
        tv_content_bottom.setText(contentBottom);

        //回收
        typedArray.recycle();
    }
}
