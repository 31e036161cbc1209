/*
 * Covers searching from the home screen. The hot-keyword list the home screen fetched is numbered,
 * with the first three highlighted, and tapping a keyword searches it. A typed keyword, with blank
 * input refused, opens results that page seven at a time and report when nothing is left. A
 * keyword with no match shows the no-data view.
 */
package com.elrator.mengjiong.activity.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrator.mengjiong.AppTestBase;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.MainActivity;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

    @Test
    public void listsTheHotKeywordsNumberedAndATapSearchesOne() throws Exception {
        SearchActivity search = openSearch();
        ListView list = (ListView) search.findViewById(R.id.lv_search);
        assertEquals(10, list.getAdapter().getCount()); // the hot keywords home fetched (num=10)
        // Only the first four rows are checked. Positions 0 to 2 get the hot background and
        // position 3 the normal one, and the number shown is the position plus one.
        for (int i = 0; i < 4; i++) {
            TextView number = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_hot);
            assertEquals(String.valueOf(i + 1), text(number));
            assertEquals(i < 3 ? R.mipmap.search_hot : R.mipmap.search_normal,
                    shadowOf(number.getBackground()).getCreatedFromResId());
        }
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("火影忍者", text(second.findViewById(R.id.tv_content)));
        // Row 1 holds the second keyword. Clicking it starts SearchResultActivity with that text
        // as SEARCH_CONTENT.
        list.performItemClick(second, 1, 1);
        assertEquals("火影忍者", started(SearchResultActivity.class).getStringExtra("SEARCH_CONTENT"));
    }

    @Test
    public void typedKeywordListsPagesOfArticlesAndOpensOne() throws Exception {
        SearchActivity search = openSearch();
        EditText input = (EditText) search.findViewById(R.id.et_input_search);
        // Whitespace-only input counts as empty: it shows a toast and starts no search.
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        input.setText("新番");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity result = follow(SearchResultActivity.class);
        ListView list = ((PullToRefreshListView) result.findViewById(R.id.lv_search_result)).getRefreshableView();
        // 8 matches, 7 a page, after the list's pull header row
        waitFor(() -> list.getCount() == 1 + 7);
        // Fails the page-2 load through a closed proxy port, then points requests back at the
        // backend.
        pullUpUnreachable(list);
        pull(list, false);   // page 2 again, not 3
        waitFor(() -> list.getCount() == 1 + 8);
        // Eight matches fill two pages of seven, so a third pull-up finds nothing: a toast appears
        // and the nine rows stay.
        pull(list, false);
        waitForToast("没有更多数据了");
        assertEquals(1 + 8, list.getCount());

        // Position 1 is the first article after the header row at position 0.
        list.performItemClick(list.getChildAt(0), 1, 0);
        assertEquals(1L, started(InformationDetailActivity.class).getLongExtra("information_id", -1));   // the newest match
    }

    @Test
    public void noMatchShowsTheNoDataView() throws Exception {
        // Launched directly with a keyword that matches nothing. The failure layout must appear in
        // its no-data state.
        SearchResultActivity result = launch(SearchResultActivity.class, new Intent().putExtra("SEARCH_CONTENT", "没有这个词"));
        waitFor(() -> result.findViewById(R.id.dfl_base_failed).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, result.findViewById(R.id.failed_data_none).getVisibility());
    }

    /** 首页's title-bar search icon, once the hot keywords are in. */
    private SearchActivity openSearch() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        // Waits for the last hot keyword to be filled in, so that the search screen has the home
        // screen's keywords to list.
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_home_center_4)).getText().length() > 0);
        main.findViewById(R.id.iv_search).performClick();
        return follow(SearchActivity.class);
    }
}
