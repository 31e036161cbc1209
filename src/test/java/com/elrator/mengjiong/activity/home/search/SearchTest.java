package com.elrator.mengjiong.activity.home.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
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
        for (int i = 0; i < 4; i++) {
            TextView number = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_hot);
            assertEquals(String.valueOf(i + 1), number.getText().toString());
            assertEquals(i < 3 ? R.mipmap.search_hot : R.mipmap.search_normal,
                    shadowOf(number.getBackground()).getCreatedFromResId());
        }
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("火影忍者", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
        list.performItemClick(second, 1, 1);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("火影忍者", intent.getStringExtra("SEARCH_CONTENT"));
    }

    @Test
    public void typedKeywordListsPagesOfArticlesAndOpensOne() throws Exception {
        SearchActivity search = openSearch();
        EditText input = (EditText) search.findViewById(R.id.et_input_search);
        input.setText("  ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        input.setText("新番");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity result = launch(SearchResultActivity.class, shadowOf(search).getNextStartedActivity());
        PullToRefreshListView pull = (PullToRefreshListView) result.findViewById(R.id.lv_search_result);
        ListView list = pull.getRefreshableView();
        // 8 matches, 7 a page, after the list's pull header row
        waitFor(() -> list.getCount() == 1 + 7);
        pullUp(pull);
        waitFor(() -> list.getCount() == 1 + 8);
        pullUp(pull);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1 + 8, list.getCount());

        list.performItemClick(list.getChildAt(0), 1, 0);
        Intent article = shadowOf(result).getNextStartedActivity();
        assertEquals(InformationDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1L, article.getLongExtra("information_id", -1));   // the newest match
    }

    @Test
    public void noMatchShowsTheNoDataView() throws Exception {
        SearchResultActivity result = launch(SearchResultActivity.class, new Intent().putExtra("SEARCH_CONTENT", "没有这个词"));
        waitFor(() -> result.findViewById(R.id.dfl_base_failed).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, result.findViewById(R.id.failed_data_none).getVisibility());
    }

    /** 首页's title-bar search icon, once the hot keywords are in. */
    private SearchActivity openSearch() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_home_center_4)).getText().length() > 0);
        main.findViewById(R.id.iv_search).performClick();
        return launch(SearchActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** Scrolls to the list's end and drags up. */
    private void pullUp(PullToRefreshListView pull) throws Exception {
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
    }
}
