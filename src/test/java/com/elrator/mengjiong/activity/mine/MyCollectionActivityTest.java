/*
 * Covers the collection list reached from 我的 after a login. Collections are added through the
 * backend's collect endpoint, then the test checks paging, the edit toggle that shows each row's
 * delete button, single and overlapping deletes, and pull refreshes against the server's state.
 * rows() starts at index 1 to skip the pull header, so a count of 1 + n means n articles.
 */
package com.elrator.mengjiong.activity.mine;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.mine.collection.MyCollectionActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyCollectionActivityTest extends MineTestBase {

    @Test
    public void listsOpensEditsDeletesAndPagesTheCollectedArticles() throws Exception {
        String uid = register();
        for (int id = 1; id <= 9; id++) {
            post("/ArticleCollect/collect", "user_id", uid, "article_id", String.valueOf(id));
        }
        // tapLoggingIn also checks that the login page got FROM_MINE_COLLECTION as an extra.
        tapLoggingIn(openMine(), R.id.miv_collect, "FROM_MINE_COLLECTION");
        MyCollectionActivity activity = follow(MyCollectionActivity.class);
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_my_footprint)).getRefreshableView();
        // newest first, 7 a page; the list's first row is the pull header
        waitFor(() -> list.getCount() == 1 + 7);
        // Ids 9 down to 3: the seven most recently collected of the nine.
        assertEquals("9 8 7 6 5 4 3", rows(list, false));
        // assertOpens adds the header count to the position, so with one header position 1 is the
        // second article row, id 8.
        assertOpens(list, 1, 8L, "冷门佳作推荐");

        View edit = activity.findViewById(R.id.tv_right);
        click(edit);
        assertEquals("取消", text(edit));
        // 0 is View.VISIBLE and 8 is View.GONE: edit mode shows every delete button, and leaving
        // it hides them all.
        assertEquals("0 0 0 0 0 0 0", rows(list, true));
        click(edit);
        assertEquals("编辑", text(edit));
        assertEquals("8 8 8 8 8 8 8", rows(list, true));
        click(edit);
        // Deletes the first article, id 9, and the list shrinks once the request returns.
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> list.getCount() == 1 + 6);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("8 7 6 5 4 3", rows(list, false));

        // the server's collection: reloaded by a pull down, then paged by a pull up at the end
        pull(list, true);
        waitFor(() -> list.getCount() == 1 + 7);
        // Eight articles remain on the server, so the reloaded first page now reaches article 2.
        assertEquals("8 7 6 5 4 3 2", rows(list, false));
        click(edit);   // the reloaded rows leave the edit mode with it
        assertEquals("编辑", text(edit));
        assertEquals("8 8 8 8 8 8 8", rows(list, true));
        // A pull up that cannot reach the server fails, so the page still to load stays at 2.
        pullUpUnreachable(list);
        pull(list, false);   // page 2 again, not 3
        waitFor(() -> list.getCount() == 1 + 8);
        // Page 2 of the eight holds only article 1.
        assertEquals("8 7 6 5 4 3 2 1", rows(list, false));

        // two rows deleted before the first answer comes: each removes its own row
        click(edit);
        // Both rows are taken before either delete answers. Each answer must remove its own
        // article (8, then 7), not whichever row is first by then.
        View first = row(list, 0);
        View second = list.getChildAt(list.indexOfChild(first) + 1);
        first.findViewById(R.id.btn_delete).performClick();
        second.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> list.getCount() == 1 + 6);
        assertEquals("6 5 4 3 2 1", rows(list, false));

        // all removed elsewhere: a pull down empties the list
        for (int id = 1; id <= 6; id++) {
            post("/ArticleCollect/unCollect", "user_id", uid, "article_id", String.valueOf(id));
        }
        pull(list, true);
        // With nothing left on the server, the no-data view shows and only the header row remains.
        waitFor(() -> activity.findViewById(R.id.failed_data_none).getVisibility() == View.VISIBLE);
        assertEquals(1, list.getCount());
    }

    /**
     * A newly registered user with no collections gets the failure frame with its no-data view.
     */
    @Test
    public void showsTheNoDataViewWithoutCollections() throws Exception {
        register();
        tapLoggingIn(openMine(), R.id.miv_collect, "FROM_MINE_COLLECTION");
        MyCollectionActivity activity = follow(MyCollectionActivity.class);
        waitFor(() -> activity.findViewById(R.id.dfl_base_failed).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.failed_data_none).getVisibility());
    }
}
