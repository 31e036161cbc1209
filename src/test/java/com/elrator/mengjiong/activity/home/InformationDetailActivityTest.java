package com.elrator.mengjiong.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrator.mengjiong.AppTestBase;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.search.SearchResultActivity;
import com.elrator.mengjiong.activity.mine.footprint.MyFootprintActivity;
import com.elrator.mengjiong.activity.mine.login.LoginActivity;
import com.elrator.mengjiong.activity.subscribe.SubscribeDetailActivity;
import com.elrator.mengjiong.http.HttpObjectUtils;
import com.elrator.mengjiong.utils.MD5;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InformationDetailActivityTest extends AppTestBase {
    private static final String PAGE = "http://app.example/Article/index/id/1";
    private long mLastClick;

    @Test
    public void loadsTheArticleAndForALoggedInUserRecordsTheVisitAndShowsTheCollection() throws Exception {
        registerUser();
        logIn(launch(LoginActivity.class, null));
        InformationDetailActivity detail = openArticle();
        WebView web = (WebView) detail.findViewById(R.id.webView);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, detail.findViewById(R.id.pl_base_loading).getVisibility());
        assertEquals("javascript:setUser(1001)", shadowOf(web).getLastLoadedUrl());
        click(detail.findViewById(R.id.ll_collection));
        waitForToast("收藏成功");
        detail.finish();

        InformationDetailActivity again = openArticle();
        waitFor(() -> icon(again) == R.mipmap.collected);
        MyFootprintActivity footprint = launch(MyFootprintActivity.class, null);
        ListView visits = ((PullToRefreshListView) footprint.findViewById(R.id.lv_my_footprint)).getRefreshableView();
        waitFor(() -> visits.getCount() == 1 + 1);
    }

    @Test
    public void collectLogsInFirstThenCollectsAndUncollects() throws Exception {
        registerUser();
        InformationDetailActivity detail = openArticle();
        click(detail.findViewById(R.id.ll_collection));
        logIn(detail);
        waitForToast("收藏成功");
        assertEquals(R.mipmap.collected, icon(detail));
        click(detail.findViewById(R.id.ll_collection));
        waitForToast("取消收藏成功");
        assertEquals(R.mipmap.collect, icon(detail));
    }

    @Test
    public void commentIsPostedAfterTheLoginItAsksFor() throws Exception {
        registerUser();
        InformationDetailActivity detail = openArticle();
        WebView web = (WebView) detail.findViewById(R.id.webView);
        EditText comment = (EditText) detail.findViewById(R.id.et_comment);
        int toasts = ShadowToast.shownToastCount();
        click(detail.findViewById(R.id.ll_comment));   // empty: nothing
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());

        comment.setText("路飞太帅了");
        click(detail.findViewById(R.id.ll_comment));
        logIn(detail);
        waitForToast("评论成功");
        assertEquals("javascript:getNewComment()", shadowOf(web).getLastLoadedUrl());
        assertEquals("", comment.getText().toString());

        comment.setText("期待下一话");
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(read(new URL(PAGE).openStream()).contains("<p>路飞太帅了</p><p>期待下一话</p>"));
    }

    @Test
    public void pageLinksSubscribeAndOpenTheAuthorAndOtherArticles() throws Exception {
        registerUser();
        InformationDetailActivity detail = openArticle();
        WebView web = (WebView) detail.findViewById(R.id.webView);
        tap(web, "subscribe:editors");
        logIn(detail);
        waitForJs(web, "refeshAuthor(1)");
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        tap(web, "unsubscribe:editors");
        waitForJs(web, "refeshAuthor(0)");
        assertEquals("取消订阅成功", ShadowToast.getTextOfLatestToast());
        tap(web, "subscribe:keywords/3");
        waitForJs(web, "refeshKeyword(3,1)");
        tap(web, "unsubscribe:keywords/3");
        waitForJs(web, "refeshKeyword(3,0)");

        tap(web, "jump:eidtor");
        SubscribeDetailActivity author = launch(SubscribeDetailActivity.class, shadowOf(detail).getNextStartedActivity());
        waitFor(() -> "小萌".contentEquals(((TextView) author.findViewById(R.id.tv_name)).getText()));
        tap(web, "http://app.example/Article/index/id/5");
        Intent other = shadowOf(detail).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(5L, other.getLongExtra("information_id", -1));
    }

    @Test
    public void shareBoardCopiesTheLinkOrSharesThroughAPlatform() throws Exception {
        InformationDetailActivity detail = openArticle();
        click(detail.findViewById(R.id.iv_right));
        button(ShadowDialog.getLatestDialog(), 6, "copy_link").performClick();
        ClipboardManager clipboard = detail.getSystemService(ClipboardManager.class);
        assertEquals(PAGE, clipboard.getText().toString());
        assertEquals("已经将链接复制到剪切板", ShadowToast.getTextOfLatestToast());

        click(detail.findViewById(R.id.ll_share));
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        button(board, 0, "QQ").performClick();
        assertFalse(board.isShowing());
    }

    @Test
    public void tappedImageOpensTheViewerOverAllTheArticlesImages() throws Exception {
        InformationDetailActivity detail = openArticle();
        WebView web = (WebView) detail.findViewById(R.id.webView);
        ((InformationDetailActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner"))
                .openImage("http://img.service.example/article/1_2.jpg");
        ShowWebImageActivity viewer = launch(ShowWebImageActivity.class, shadowOf(detail).getNextStartedActivity());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_web_image);
        TextView index = (TextView) viewer.findViewById(R.id.tv_image_index);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("2/3", index.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
    }

    /** Article 1 (the newest match of 海贼王) from the search results, loaded: its share icon shows. */
    private InformationDetailActivity openArticle() throws Exception {
        SearchResultActivity result = launch(SearchResultActivity.class, new Intent().putExtra("SEARCH_CONTENT", "海贼王"));
        ListView list = ((PullToRefreshListView) result.findViewById(R.id.lv_search_result)).getRefreshableView();
        waitFor(() -> list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(1), 1, 0);
        InformationDetailActivity detail = launch(InformationDetailActivity.class, shadowOf(result).getNextStartedActivity());
        waitFor(() -> detail.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Registers mengmeng/123456 as RegisterActivity does (/User/reg, signed, password md5 twice). */
    private static void registerUser() throws Exception {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        URLConnection c = new URL("http://www.service.example/app/User/reg").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("username=mengmeng&password=" + MD5.getMD5(MD5.getMD5("123456")) + "&time=" + time
                + "&sign=" + HttpObjectUtils.encrypt("User", "reg", time)).getBytes("UTF-8"));
        assertTrue(read(c.getInputStream()).contains("\"response_code\":9999"));
    }

    /** Logs in on the LoginActivity the page started. */
    private void logIn(InformationDetailActivity detail) throws Exception {
        logIn(launch(LoginActivity.class, shadowOf(detail).getNextStartedActivity()));
    }

    private void logIn(LoginActivity login) throws Exception {
        ((EditText) login.findViewById(R.id.et_username)).setText("mengmeng");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }

    /** The bottom bar's one listener ignores a click within 600 ms (real time) of the last. */
    private void click(View view) throws Exception {
        Thread.sleep(Math.max(0, mLastClick + 650 - System.currentTimeMillis()));
        mLastClick = System.currentTimeMillis();
        assertTrue(view.performClick());
    }

    private void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The page told to run a script. */
    private void waitForJs(WebView web, String script) throws Exception {
        waitFor(() -> ("javascript:" + script).equals(shadowOf(web).getLastLoadedUrl()));
    }

    /** A link tapped in the page. */
    private static void tap(WebView web, String url) {
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    private static int icon(InformationDetailActivity detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_collection)).getDrawable()).getCreatedFromResId();
    }

    /** The share board's button i: QQ, QZONE, RENREN, WEIXIN, WEIXIN_CIRCLE, SINA, copy_link. */
    private static TextView button(Dialog board, int i, String text) {
        TextView button = (TextView) ((ViewGroup) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
        assertEquals(text, button.getText().toString());
        return button;
    }

    private static String read(InputStream in) {
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }
}
