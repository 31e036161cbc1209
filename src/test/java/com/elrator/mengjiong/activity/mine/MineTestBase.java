package com.elrator.mengjiong.activity.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.elrator.mengjiong.AppTestBase;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.MainActivity;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.elrator.mengjiong.domain.subscribe.detail.SubscribeDetailInfo.SubscribeDetailData;
import com.elrator.mengjiong.fragment.main.MineFragment;

/** Steps of the 我的 tests: the tab from the app's start, its items that ask for a login, the article lists. */
public abstract class MineTestBase extends AppTestBase {

    /**
     * Starts the app and switches to the 我的 tab. miv_setting exists only once MineFragment's view
     * is inflated.
     */
    protected MainActivity openMine() throws Exception {
        final MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof MineFragment && main.findViewById(R.id.miv_setting) != null);
        return main;
    }

    /** Not logged in: taps the item, logs in on the LoginActivity it opens (told where from by this extra). */
    protected void tapLoggingIn(MainActivity main, int itemId, String from) throws Exception {
        click(main.findViewById(itemId));
        assertEquals(from, logIn().getIntent().getStringExtra(from));
    }

    /** Taps the list's article at this position: the article the screen opens. */
    protected static void assertOpens(ListView list, int position, long id, String title) {
        // position counts from the first article; adding the header count gives the ListView's own
        // position.
        list.performItemClick(row(list, position), position + list.getHeaderViewsCount(), 0);
        Intent article = started(InformationDetailActivity.class);
        // 0 is the default, so a missing id fails.
        assertEquals(id, article.getLongExtra("information_id", 0));
        assertEquals(title, article.getStringExtra("INFORMATION_TITLE"));
    }

    /** Each row's article id, or the visibility of its delete button as the adapter draws it. */
    protected static String rows(ListView list, boolean deleteButtons) {
        StringBuilder rows = new StringBuilder();
        // Starts at 1 to skip the pull header row.
        for (int i = 1; i < list.getCount(); i++) {
            rows.append(i > 1 ? " " : "").append(deleteButtons
                    ? list.getAdapter().getView(i, null, list).findViewById(R.id.btn_delete).getVisibility()
                    : ((SubscribeDetailData) list.getAdapter().getItem(i)).article_id);
        }
        return rows.toString();
    }
}
