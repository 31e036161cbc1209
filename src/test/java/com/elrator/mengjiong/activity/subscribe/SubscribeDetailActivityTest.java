/*
 * Tests the detail page of an author or keyword, opened from the subscribe tab's list or from an
 * article's author link. The page lists article titles, seven a page, under a header with the name
 * and icon. Its button subscribes or unsubscribes on the server, with a login first. Pages stacked
 * on each other must keep their own lists.
 */
package com.elrator.mengjiong.activity.subscribe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SubscribeDetailActivityTest extends SubscribeTestBase {
    /**
     * One full page of seven titles, each followed by " | " as the list texts are joined.
     */
    private static final String XIAOMENG = "海贼王最新话情报汇总 | 火影忍者手游公测 | 花泽香菜新单曲发售 | "
            + "进击的巨人第二季确认制作 | 年度人气声优榜 | 海贼王剧场版票房破纪录 | 海贼王手绘同人图 | ";

    @Test
    public void showsAnAuthorsOrAKeywordsArticlesPagedAndOpensOne() throws Exception {
        // The subscribe tab's pull-to-refresh list, whose rows are tapped by their text.
        final ListView tab = openSubscribeTab().getRefreshableView();
        waitFor(() -> tab.getAdapter() != null);
        tap(tab, "小萌");
        SubscribeDetailActivity page = follow(SubscribeDetailActivity.class);
        final ListView list = list(page);
        waitForShown(XIAOMENG, () -> titles(list));
        assertHeader(page, "小萌");

        pullUpUnreachable(list);
        pull(list, false);   // page 2 again, not 3
        // Page 2 adds one article, id 9 as the tap below shows.
        waitForShown(XIAOMENG + "动画制作幕后探访 | ", () -> titles(list));
        tap(list, "动画制作幕后探访");
        assertEquals(9L, started(InformationDetailActivity.class).getLongExtra("information_id", 0));

        tap(tab, "手办");
        final ListView keywordList = list(follow(SubscribeDetailActivity.class));
        waitForShown("海贼王限定手办开订 | 初音未来周边新品 | 手办销量排行 | 手办收藏入门指南 | ", () -> titles(keywordList));

        // Empties the backend's article list by reflection, so the reload has nothing to return.
        ReflectionHelpers.<List<?>>getField(sBackend, "mArticles").clear();
        pull(keywordList, true);   // none left: the list is emptied
        waitForShown("", () -> titles(keywordList));
    }

    /**
     * Tapping subscribe while logged out goes through login first. After that the button follows
     * each request's outcome, and a reopened page reads the state back from the server.
     */
    @Test
    public void subscribesAndUnsubscribesLoggingInFirstAndShowsTheStoredState() throws Exception {
        String userId = register();
        post("/Subscribe/stoAuthor", "user_id", userId, "author_id", "1");
        final ListView tab = openSubscribeTab().getRefreshableView();
        waitFor(() -> tab.getAdapter() != null);
        tap(tab, "小萌");
        final TextView button = (TextView) follow(SubscribeDetailActivity.class).findViewById(R.id.tv_subscribe);
        assertEquals("+订阅", text(button));
        click(button);
        logIn();
        waitFor(() -> "退订".contentEquals(button.getText()));

        click(button);
        waitFor(() -> "+订阅".contentEquals(button.getText()));
        reachServer(false);   // a failed request leaves the button as it was, to be tapped again
        click(button);
        // Being clickable again marks the failed request as done.
        waitFor(button::isClickable);
        assertEquals("订阅失败", ShadowToast.getTextOfLatestToast());
        reachServer(true);
        click(button);
        waitFor(() -> "退订".contentEquals(button.getText()));

        // A new page for the same author reads the subscription from the server and shows it.
        tap(tab, "小萌");
        final TextView reopened = (TextView) follow(SubscribeDetailActivity.class).findViewById(R.id.tv_subscribe);
        waitFor(() -> "退订".contentEquals(reopened.getText()));
    }

    @Test
    public void opensTheAuthorOfAnArticleFromItsAuthorLink() throws Exception {
        Intent intent = new Intent().putExtra("information_id", 1L);
        InformationDetailActivity article = launch(InformationDetailActivity.class, intent);
        WebView web = (WebView) article.findViewById(R.id.webView);
        // Calls the page's WebViewClient directly with the author link, the way the web view would
        // on a tap, and expects it to open the author's page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jump:eidtor");
        final SubscribeDetailActivity page = follow(SubscribeDetailActivity.class);
        waitForShown(XIAOMENG, () -> titles(list(page)));
        assertHeader(page, "小萌");
    }

    /**
     * An author page opened on top, through an article's author link, must leave the keyword page
     * underneath with its title and list unchanged.
     */
    @Test
    public void anAuthorsPageOpenedOverAKeywordsPageLeavesItAsItWas() throws Exception {
        final ListView tab = openSubscribeTab().getRefreshableView();
        waitFor(() -> tab.getAdapter() != null);
        tap(tab, "手办");
        SubscribeDetailActivity keyword = follow(SubscribeDetailActivity.class);
        String shown = "海贼王限定手办开订 | 初音未来周边新品 | 手办销量排行 | 手办收藏入门指南 | ";
        waitForShown(shown, () -> titles(list(keyword)));
        tap(list(keyword), "海贼王限定手办开订");
        InformationDetailActivity article = follow(InformationDetailActivity.class);
        WebView web = (WebView) article.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jump:eidtor");
        SubscribeDetailActivity author = follow(SubscribeDetailActivity.class);
        // The author list must load past its header rows, so any change it made to the keyword
        // page would already show.
        waitFor(() -> list(author).getCount() > list(author).getHeaderViewsCount());
        assertEquals(shown, titles(list(keyword)));
        assertEquals("手办", text(keyword, R.id.tv_base_title));
    }

    /**
     * The name appears both in the header and as the title, and the icon loads later.
     */
    private void assertHeader(SubscribeDetailActivity page, String name) throws Exception {
        assertEquals(name, text(page, R.id.tv_name));
        assertEquals(name, text(page, R.id.tv_base_title));
        waitFor(() -> ((ImageView) page.findViewById(R.id.iv_icon)).getDrawable() != null);
    }

    private static ListView list(SubscribeDetailActivity page) {
        return (ListView) page.findViewById(android.R.id.list);
    }

    /**
     * Joins the tv_title text of each row.
     */
    private static String titles(ListView list) {
        return texts(list, R.id.tv_title);
    }
}
