/*
 * Tests the my-subscriptions page opened from the subscribe tab. Its pager holds an authors tab
 * and a keywords tab, each a list fragment filled from the user's stored author and keyword
 * subscriptions. The page asks for a login first. The tests then add subscriptions on the server,
 * pull to refresh and expect the new entry on top, and switch tabs by button or by pager. Tapping
 * an entry must open a SubscribeDetailActivity titled with its name.
 */
package com.elrator.mengjiong.activity.subscribe;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.elrator.mengjiong.R;

import org.junit.Test;

public class MySubscribeActivityTest extends SubscribeTestBase {

    @Test
    public void listsTheUsersAuthorsAndKeywordsInTwoTabsAfterLoggingInAndOpensThem() throws Exception {
        String userId = register();
        post("/Subscribe/stoAuthor", "user_id", userId, "author_id", "2");
        post("/Subscribe/stoKeyword", "user_id", userId, "keyword", "5");
        final MySubscribeActivity mine = openLoggingInFirst();
        // The keyword tab's fragment view must also exist, since both lists are read below.
        waitFor(() -> fragment(mine, 1).getView() != null);
        final ListView authors = list(mine, 0);
        // The expected strings end each row's text with " | ", so a single author reads "阿囧 | ".
        waitForShown("阿囧 | ", () -> texts(authors, R.id.tv_nickname));
        post("/Subscribe/stoAuthor", "user_id", userId, "author_id", "4");
        pull(authors, true);
        // The newly added author 4 appears above author 2.
        waitForShown("图怪 | 阿囧 | ", () -> texts(authors, R.id.tv_nickname));

        mine.findViewById(R.id.btn_keyword).performClick();
        // assertTab checks both the pager page and which of the two underlines is shown.
        assertTab(mine, 1);
        final ListView keywords = list(mine, 1);
        waitForShown("手办 | ", () -> texts(keywords, R.id.tv_title));
        post("/Subscribe/stoKeyword", "user_id", userId, "keyword", "8");
        pull(keywords, true);
        waitForShown("cosplay | 手办 | ", () -> texts(keywords, R.id.tv_title));
        tap(keywords, "手办");
        assertEquals("手办", text(follow(SubscribeDetailActivity.class), R.id.tv_base_title));

        ((ViewPager) mine.findViewById(R.id.vp_my_subscribe)).setCurrentItem(0);
        assertTab(mine, 0);
        tap(authors, "阿囧");
        assertEquals("阿囧", text(follow(SubscribeDetailActivity.class), R.id.tv_base_title));
    }

    @Test
    public void showsTheNoDataViewWithoutSubscriptions() throws Exception {
        register();
        final MySubscribeActivity mine = openLoggingInFirst();
        // Both tabs must show the failure view with its no-data view when the user has no
        // subscriptions.
        for (final int tab : new int[] {0, 1}) {
            waitFor(() -> fragment(mine, tab).getView() != null
                    && fragment(mine, tab).getView().findViewById(R.id.failed_data_none).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, fragment(mine, tab).getView().findViewById(R.id.failed).getVisibility());
        }
    }

    /**
     * Finds the my-subscriptions entry by its text in the subscribe tab's view tree once it is
     * drawn, clicks it and logs in on the page it opens.
     */
    private MySubscribeActivity openLoggingInFirst() throws Exception {
        final View tab = openSubscribeTab();
        waitFor(() -> find(tab.getRootView(), "我的订阅") != null);
        find(tab.getRootView(), "我的订阅").performClick();
        logIn();
        return follow(MySubscribeActivity.class);
    }

    private static void assertTab(MySubscribeActivity mine, int tab) {
        assertEquals(tab, ((ViewPager) mine.findViewById(R.id.vp_my_subscribe)).getCurrentItem());
        // Only the current tab's underline is visible, and the other is GONE.
        assertEquals(tab == 0 ? View.VISIBLE : View.GONE, mine.findViewById(R.id.view_author_line).getVisibility());
        assertEquals(tab == 1 ? View.VISIBLE : View.GONE, mine.findViewById(R.id.view_keyword_line).getVisibility());
    }

    /**
     * Fragment for a tab index, taken from the pager's adapter.
     */
    private static Fragment fragment(MySubscribeActivity mine, int tab) {
        return ((FragmentPagerAdapter) ((ViewPager) mine.findViewById(R.id.vp_my_subscribe)).getAdapter()).getItem(tab);
    }

    /**
     * The list is the fragment view's android.R.id.list, so the fragment must have a view first.
     */
    private static ListView list(MySubscribeActivity mine, int tab) {
        return (ListView) fragment(mine, tab).getView().findViewById(android.R.id.list);
    }
}
