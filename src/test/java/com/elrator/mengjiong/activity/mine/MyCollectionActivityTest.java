package com.elrator.mengjiong.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.elrator.mengjiong.activity.mine.collection.MyCollectionActivity;
import com.elrator.mengjiong.domain.subscribe.detail.SubscribeDetailInfo.SubscribeDetailData;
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
        Intent opened = tapLoggingIn(openMine(), R.id.miv_collect, "FROM_MINE_COLLECTION");
        assertEquals(MyCollectionActivity.class.getName(), opened.getComponent().getClassName());
        MyCollectionActivity activity = launch(MyCollectionActivity.class, opened);
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.lv_my_footprint);
        final ListView list = pull.getRefreshableView();
        // newest first, 7 a page; the list's first row is the pull header
        waitFor(() -> list.getCount() == 1 + 7);
        assertEquals("9 8 7 6 5 4 3", rows(list, false));
        assertOpens(activity, list, 2, 8L, "冷门佳作推荐");

        TextView edit = (TextView) activity.findViewById(R.id.tv_right);
        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        assertEquals("0 0 0 0 0 0 0", rows(list, true));
        Thread.sleep(700); // the title button takes one tap in 600 ms (wall clock)
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        assertEquals("8 8 8 8 8 8 8", rows(list, true));
        Thread.sleep(700);
        edit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(list, 1).findViewById(R.id.btn_delete).performClick();
        waitFor(() -> list.getCount() == 1 + 6);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("8 7 6 5 4 3", rows(list, false));

        // the server's collection: reloaded by a pull down, then paged by a pull up at the end
        list.scrollListBy(-list.getHeight()); // up to the list's top
        shadowOf(Looper.getMainLooper()).idle();
        pull(pull, true);
        waitFor(() -> list.getCount() == 1 + 7);
        assertEquals("8 7 6 5 4 3 2", rows(list, false));
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull(pull, false);
        waitFor(() -> list.getCount() == 1 + 8);
        assertEquals("8 7 6 5 4 3 2 1", rows(list, false));
    }

    @Test
    public void showsTheNoDataViewWithoutCollections() throws Exception {
        register();
        final MyCollectionActivity activity = launch(MyCollectionActivity.class,
                tapLoggingIn(openMine(), R.id.miv_collect, "FROM_MINE_COLLECTION"));
        waitFor(() -> activity.findViewById(R.id.dfl_base_failed).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.failed_data_none).getVisibility());
    }

    /** Taps the list's row at position: the article the screen opens. */
    static void assertOpens(android.app.Activity activity, ListView list, int position, long id, String title) {
        list.performItemClick(row(list, position), position, 0);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(id, article.getLongExtra("information_id", 0));
        assertEquals(title, article.getStringExtra("INFORMATION_TITLE"));
    }

    static View row(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Each row's article id, or the visibility of its delete button as the adapter draws it. */
    static String rows(ListView list, boolean deleteButtons) {
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i < list.getCount(); i++) {
            rows.append(i > 1 ? " " : "").append(deleteButtons
                    ? list.getAdapter().getView(i, null, list).findViewById(R.id.btn_delete).getVisibility()
                    : ((SubscribeDetailData) list.getAdapter().getItem(i)).article_id);
        }
        return rows.toString();
    }
}
