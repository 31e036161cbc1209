/*
 * Exercises the article detail screen, which every test reaches by searching one keyword and
 * opening article 1. The tests cover loading and progress, collecting, commenting, subscription
 * links in the page, the share board and the image viewer. Actions that need a login open
 * LoginActivity, logIn completes that login, and the pending action then finishes without another
 * tap. Page links are simulated by calling the WebViewClient's shouldOverrideUrlLoading. The
 * screen's replies to the page are read back as the javascript: URLs it loads into the WebView.
 */
package com.elrator.mengjiong.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class InformationDetailActivityTest extends AppTestBase {
    /**
     * The URL the detail screen loads for article 1. Tests also fetch it directly to read the
     * comments saved on the page.
     */
    private static final String PAGE = "http://app.example/Article/index/id/1";

    @Test
    public void loadsTheArticleAndForALoggedInUserRecordsTheVisitAndShowsTheCollection() throws Exception {
        // Registers through the server API so that the login on a directly launched LoginActivity
        // succeeds.
        register();
        logIn(launch(LoginActivity.class, null));
        InformationDetailActivity detail = openArticle();
        WebView web = (WebView) detail.findViewById(R.id.webView);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The test reports 100 percent progress itself. That must hide the loading layout and pass
        // the logged-in user's id, 1001, to the page script.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, detail.findViewById(R.id.pl_base_loading).getVisibility());
        assertEquals("javascript:setUser(1001)", shadowOf(web).getLastLoadedUrl());
        click(detail.findViewById(R.id.ll_collection));
        waitForToast("收藏成功");
        // Reopening the article checks that a new detail activity for it shows the collected icon.
        detail.finish();

        InformationDetailActivity again = openArticle();
        waitFor(() -> icon(again) == R.mipmap.collected);
        MyFootprintActivity footprint = launch(MyFootprintActivity.class, null);
        ListView visits = ((PullToRefreshListView) footprint.findViewById(R.id.lv_my_footprint)).getRefreshableView();
        // Expects one visit row plus the list's pull header row.
        waitFor(() -> visits.getCount() == 1 + 1);
    }

    @Test
    public void collectLogsInFirstThenCollectsAndUncollects() throws Exception {
        register();
        InformationDetailActivity detail = openArticle();
        // Not logged in yet, so this click opens LoginActivity. After the login, the collect
        // completes without a second click.
        click(detail.findViewById(R.id.ll_collection));
        logIn();
        waitForToast("收藏成功");
        assertEquals(R.mipmap.collected, icon(detail));
        // A second click toggles back, and the icon returns to the uncollected image.
        click(detail.findViewById(R.id.ll_collection));
        waitForToast("取消收藏成功");
        assertEquals(R.mipmap.collect, icon(detail));
    }

    @Test
    public void articlesOpenedOverEachOtherKeepTheirOwnCollection() throws Exception {
        String userId = register();
        InformationDetailActivity first = openArticle();
        WebView web = (WebView) first.findViewById(R.id.webView);
        // Tapping an article link in article 1's page opens a second detail activity over the
        // first.
        tap(web, "http://app.example/Article/index/id/5");
        InformationDetailActivity second = follow(InformationDetailActivity.class);
        click(second.findViewById(R.id.ll_collection));
        logIn();
        waitForToast("收藏成功");
        assertEquals("[5]", collected(userId));   // only the article whose 收藏 asked for the login

        // A fresh detail activity for article 5 must show it as collected.
        tap(web, "http://app.example/Article/index/id/5");
        InformationDetailActivity third = follow(InformationDetailActivity.class);
        waitFor(() -> icon(third) == R.mipmap.collected);
        assertNotEquals(R.mipmap.collected, icon(first));   // article 1's own state, not 5's
        click(first.findViewById(R.id.ll_collection));
        // Collecting article 1 from the bottom activity adds it, and the newest-first list becomes
        // 1 then 5.
        waitFor(() -> "[1, 5]".equals(collected(userId)));
    }

    @Test
    public void commentIsPostedAfterTheLoginItAsksFor() throws Exception {
        register();
        InformationDetailActivity detail = openArticle();
        WebView web = (WebView) detail.findViewById(R.id.webView);
        EditText comment = (EditText) detail.findViewById(R.id.et_comment);
        // Toasts are counted from here so the test can show the empty click adds none.
        int toasts = ShadowToast.shownToastCount();
        click(detail.findViewById(R.id.ll_comment));   // empty: nothing
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());

        comment.setText("路飞太帅了");
        click(detail.findViewById(R.id.ll_comment));
        // The comment waits through the login and is then posted. The screen tells the page to
        // fetch new comments and empties the input.
        logIn();
        waitForToast("评论成功");
        assertEquals("javascript:getNewComment()", shadowOf(web).getLastLoadedUrl());
        assertEquals("", text(comment));

        comment.setText("期待下一话");
        // The keyboard's send action posts like the button, and needs no login this time.
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Two toasts since the count was taken, one for each posted comment.
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The page served by the backend must hold both comments in posting order.
        assertTrue(new String(get(PAGE), "UTF-8").contains("<p>路飞太帅了</p><p>期待下一话</p>"));
    }

    @Test
    public void pageLinksSubscribeAndOpenTheAuthorAndOtherArticles() throws Exception {
        register();
        InformationDetailActivity detail = openArticle();
        WebView web = (WebView) detail.findViewById(R.id.webView);
        // The app handles subscribe: links itself. The first one asks for a login, then subscribes
        // and tells the page through refeshAuthor, with 1 for subscribed.
        tap(web, "subscribe:editors");
        logIn();
        waitForJs(web, "refeshAuthor(1)");
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        tap(web, "unsubscribe:editors");
        waitForJs(web, "refeshAuthor(0)");
        assertEquals("取消订阅成功", ShadowToast.getTextOfLatestToast());
        // Keyword links carry the keyword id, which comes back as refeshKeyword's first argument,
        // followed by 1 or 0 for the new state.
        tap(web, "subscribe:keywords/3");
        waitForJs(web, "refeshKeyword(3,1)");
        tap(web, "unsubscribe:keywords/3");
        waitForJs(web, "refeshKeyword(3,0)");
        // With the proxy pointed at a closed port, the subscribe request fails and a toast reports
        // it.
        reachServer(false);
        tap(web, "subscribe:keywords/3");
        waitForToast("订阅失败");
        reachServer(true);

        // A jump: link opens the author's subscribe detail, whose name must arrive from the
        // server.
        tap(web, "jump:eidtor");
        SubscribeDetailActivity author = follow(SubscribeDetailActivity.class);
        waitFor(() -> "小萌".equals(text(author, R.id.tv_name)));
        tap(web, "http://app.example/Article/index/id/5");
        // An article link starts the detail screen with the id from the URL's last path segment,
        // here 5.
        assertEquals(5L, started(InformationDetailActivity.class).getLongExtra("information_id", -1));
    }

    @Test
    public void shareBoardCopiesTheLinkOrSharesThroughAPlatform() throws Exception {
        InformationDetailActivity detail = openArticle();
        // The share icon opens the share board. Button 6 copies the page URL to the clipboard.
        click(detail.findViewById(R.id.iv_right));
        button(ShadowDialog.getLatestDialog(), 6, "copy_link").performClick();
        ClipboardManager clipboard = detail.getSystemService(ClipboardManager.class);
        assertEquals(PAGE, clipboard.getText().toString());
        assertEquals("已经将链接复制到剪切板", ShadowToast.getTextOfLatestToast());

        click(detail.findViewById(R.id.ll_share));
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        // Picking a platform button must dismiss the board.
        button(board, 0, "QQ").performClick();
        assertFalse(board.isShowing());
    }

    @Test
    public void tappedImageOpensTheViewerOverAllTheArticlesImages() throws Exception {
        InformationDetailActivity detail = openArticle();
        WebView web = (WebView) detail.findViewById(R.id.webView);
        ((InformationDetailActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imagelistner"))
                .openImage("http://img.service.example/article/1_2.jpg");
        // The test calls the page's JavaScript bridge as the page would for its second image. The
        // viewer must hold all three of the article's images and show a 1-based index.
        ShowWebImageActivity viewer = follow(ShowWebImageActivity.class);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_web_image);
        TextView index = (TextView) viewer.findViewById(R.id.tv_image_index);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("2/3", text(index));
        // Moving to item 2 updates the label to the 1-based 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", text(index));
    }

    /** Article 1 (the newest match of 海贼王) from the search results, loaded: its share icon shows. */
    private InformationDetailActivity openArticle() throws Exception {
        SearchResultActivity result = launch(SearchResultActivity.class, new Intent().putExtra("SEARCH_CONTENT", "海贼王"));
        ListView list = ((PullToRefreshListView) result.findViewById(R.id.lv_search_result)).getRefreshableView();
        // More than one child means at least one result row next to the pull header.
        waitFor(() -> list.getChildCount() > 1);
        // Child 1 is the first result, because the pull header sits at child 0.
        list.performItemClick(list.getChildAt(1), 1, 0);
        InformationDetailActivity detail = follow(InformationDetailActivity.class);
        // The share icon appears only once the article has loaded, so callers get a screen that is
        // ready to use.
        waitFor(() -> detail.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** The page told to run a script. */
    private void waitForJs(WebView web, String script) throws Exception {
        waitFor(() -> ("javascript:" + script).equals(shadowOf(web).getLastLoadedUrl()));
    }

    /** A link tapped in the page. */
    private static void tap(WebView web, String url) {
        // The client must claim the URL by returning true, meaning the app handles it instead of
        // the WebView navigating to it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
    }

    /** The user's collection on the server, newest first. */
    private static String collected(String userId) throws Exception {
        List<String> ids = new ArrayList<>();
        // Asks for page 1 with at most seven entries. post has already checked that the request
        // succeeded.
        for (JsonElement e : post("/ArticleCollect/getArticleCollect", "user_id", userId, "page", "1", "num", "7").getAsJsonArray()) {
            ids.add(e.getAsJsonObject().get("article_id").getAsString());
        }
        return ids.toString();
    }

    private static int icon(InformationDetailActivity detail) {
        // Identifies the collect icon by the resource id its drawable was created from.
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_collection)).getDrawable()).getCreatedFromResId();
    }

    /** The share board's button i: QQ, QZONE, RENREN, WEIXIN, WEIXIN_CIRCLE, SINA, copy_link. */
    private static TextView button(Dialog board, int i, String text) {
        // The board's buttons are, in order, the children of the first view in the dialog's
        // content. The text check confirms the index.
        TextView button = (TextView) ((ViewGroup) ((ViewGroup) board.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
        assertEquals(text, text(button));
        return button;
    }
}
