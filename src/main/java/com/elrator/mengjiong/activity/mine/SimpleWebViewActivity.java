/*
 * Loads one page from the intent into a WebView under the base title bar. Views are injected in
 * initData because the base class inflates the content layout before calling it.
 */
package com.elrator.mengjiong.activity.mine;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.base.SimpleBaseActivity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 带标题的网页：标题WEB_VIEW_NAME，地址WEB_VIEW_SIMPLE_URL
 */
public class SimpleWebViewActivity extends SimpleBaseActivity {
    @ViewInject(R.id.wv_simple)
    private WebView mWebView;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_simple_web_view;
    }

    @Override
    protected void initData() {
        super.initData();
        x.view().inject(this);
        setTitle(getIntent().getStringExtra("WEB_VIEW_NAME"));
        // 链接在本页面打开
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("WEB_VIEW_SIMPLE_URL"));
    }
}
