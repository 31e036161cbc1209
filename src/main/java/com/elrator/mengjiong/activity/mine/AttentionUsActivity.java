/*
 * Static follow-us page that only supplies its layout and sets the title.
 */
package com.elrator.mengjiong.activity.mine;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.base.SimpleBaseActivity;

/**
 * 关注我们 页面
 */
public class AttentionUsActivity extends SimpleBaseActivity {
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_attention_us;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("关注我们");
    }
}
