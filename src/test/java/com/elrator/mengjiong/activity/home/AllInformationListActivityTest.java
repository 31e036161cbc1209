/*
 * Drives the all-categories screen from a home section's 更多 link. The screen must open with eight
 * tabs and pager item 1 selected, and it must switch pages at once on a tab tap. Category 1's list
 * must retry page 2 after a failed load, reset to one page on pull-down, and pass the tapped
 * article's id to the detail screen.
 */
package com.elrator.mengjiong.activity.home;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elrator.mengjiong.AppTestBase;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.MainActivity;
import com.elrator.mengjiong.fragment.home.InformationListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/** 更多 of a home section: the all-categories list. */
public class AllInformationListActivityTest extends AppTestBase {

    @Test
    public void sectionMoreOpensTheCategoryTabWhoseListPagesAndOpensArticles() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        ListView home = ((PullToRefreshListView) main.findViewById(R.id.lv_main_home)).getRefreshableView();
        // Row 9 must be laid out before its more link can be tapped. waitFor gives up after about
        // ten seconds.
        waitFor(() -> home.getCount() > 10);
        // 动漫: header, 7 articles, load-more; then the 声优 header
        row(home, 9).findViewById(R.id.tv_more).performClick();
        AllInformationListActivity activity = follow(AllInformationListActivity.class);
        LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.ll_info_indicator);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_information_list);
        waitFor(() -> tabs.getChildCount() == 8);
        // Opening from that section puts the pager on item 1, and a tap on tab 0 moves it without
        // any waiting.
        assertEquals(1, pager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());

        // Finds the list by its fragment's category id, not by pager position.
        ListView list = list(activity, 1).getRefreshableView();
        int headers = list.getHeaderViewsCount();
        // Counts include the list's header rows, so the difference is the article count: seven,
        // which is one page.
        waitFor(() -> list.getCount() == headers + 7);
        pullUpUnreachable(list);
        pull(list, false);
        // page 2 (again, after the failure): the last two of the nine 动漫 articles
        waitFor(() -> list.getCount() == headers + 9);
        // A pull-down reloads page 1, which replaces the nine rows with seven.
        pull(list, true);
        waitFor(() -> list.getCount() == headers + 7);
        // The row at adapter position 2 must start the detail screen with information id 3.
        row(list, 2).performClick();
        assertEquals(3L, started(InformationDetailActivity.class).getLongExtra("information_id", 0));
    }

    /**
     * Returns null when no attached InformationListFragment has that category id.
     */
    private static PullToRefreshListView list(AllInformationListActivity activity, long categoryId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InformationListFragment
                    && ((InformationListFragment) fragment).mIndicatorData.id == categoryId) {
                return ((InformationListFragment) fragment).getRefreshListView();
            }
        }
        return null;
    }
}
