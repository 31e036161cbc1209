/*
 * Checks the footprint list reached from 我的. Visits posted to /ArticleFootprint/updata come back
 * with the latest visit first, seven a page, and a repeat visit moves an article to the front.
 * Both the page's clear button and a clear done on the server leave only the header row and the
 * no-data view.
 */
package com.elrator.mengjiong.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.mine.footprint.MyFootprintActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class MyFootprintActivityTest extends MineTestBase {

    @Test
    public void listsOpensPagesAndClearsTheVisitedArticles() throws Exception {
        String uid = register();
        // Article 3 is visited twice. Its second visit makes it the latest, so it is listed first
        // and only once.
        for (int id : new int[] {1, 2, 3, 4, 5, 6, 7, 8, 3}) {
            post("/ArticleFootprint/updata", "user_id", uid, "article_id", String.valueOf(id));
        }
        tapLoggingIn(openMine(), R.id.miv_footprint, "FROM_MINE_FOOTPRINT");
        MyFootprintActivity activity = follow(MyFootprintActivity.class);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_my_footprint)).getRefreshableView();
        // latest visit first, 7 a page; the list's first row is the pull header
        waitFor(() -> list.getCount() == 1 + 7);
        assertEquals("3 8 7 6 5 4 2", rows(list, false));
        // With one header, position 1 is the second article row, article 8.
        assertOpens(list, 1, 8L, "冷门佳作推荐");

        pullUpUnreachable(list);
        pull(list, false);   // page 2 again, not 3
        waitFor(() -> list.getCount() == 1 + 8);
        // The eight distinct articles fill page 1 with seven, so page 2 adds only article 1.
        assertEquals("3 8 7 6 5 4 2 1", rows(list, false));

        // The title's right button clears all footprints.
        activity.findViewById(R.id.tv_right).performClick();
        waitFor(() -> activity.findViewById(R.id.failed_data_none).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dfl_base_failed).getVisibility());
        assertEquals(1, list.getCount());
        // The server confirms the clear, since page 1 of seven comes back empty.
        assertEquals(0, post("/ArticleFootprint/getFootprint", "user_id", uid, "page", "1", "num", "7").getAsJsonArray().size());
    }

    /**
     * A pull down after a clear done on the server replaces the one shown row with the no-data
     * view.
     */
    @Test
    public void aPullDownAfterTheFootprintsWereClearedElsewhereEmptiesTheList() throws Exception {
        String uid = register();
        post("/ArticleFootprint/updata", "user_id", uid, "article_id", "1");
        tapLoggingIn(openMine(), R.id.miv_footprint, "FROM_MINE_FOOTPRINT");
        MyFootprintActivity activity = follow(MyFootprintActivity.class);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_my_footprint)).getRefreshableView();
        waitFor(() -> list.getCount() == 1 + 1);
        post("/ArticleFootprint/clear", "user_id", uid);
        pull(list, true);
        waitFor(() -> activity.findViewById(R.id.failed_data_none).getVisibility() == View.VISIBLE);
        assertEquals(1, list.getCount());
    }
}
