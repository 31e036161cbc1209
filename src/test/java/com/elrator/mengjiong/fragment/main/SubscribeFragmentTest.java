/*
 * Tests the subscribe tab through SubscribeTestBase. The list shows an author title row and a
 * keyword title row, each followed by rows of three names, which texts flattens into the AUTHORS
 * and KEYWORDS strings. The main test covers the first page, a failed then retried page-up, and a
 * pull-down reload after an author is removed from sBackend. The second test covers the failure
 * view when the server is unreachable.
 */
package com.elrator.mengjiong.fragment.main;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.subscribe.SubscribeTestBase;

import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class SubscribeFragmentTest extends SubscribeTestBase {
    /**
     * Four authors make one full row and a row with one name and two blank cells.
     */
    private static final String AUTHORS = "人气小编推荐 | 小萌 阿囧 动漫君 | 图怪 _ _ | ";
    private static final String KEYWORDS = "热门关键词推荐 | 海贼王 火影忍者 初音未来 | 进击的巨人 手办 新番 | "
            + "花泽香菜 cosplay 名侦探柯南 | 龙珠 银魂 死神 | ";

    @Test
    public void showsAuthorsAndKeywordsThreeToARowPagesUpAndReloadsDown() throws Exception {
        final ListView list = openSubscribeTab().getRefreshableView();
        waitFor(() -> list.getAdapter() != null);
        // The first page has 13 keywords: twelve fill four rows and 刀剑神域 sits alone in a fifth.
        waitForShown(AUTHORS + KEYWORDS + "刀剑神域 _ _ | ", () -> shown(list));
        for (String name : new String[] {"小萌", "海贼王"}) {
            // Each name's parent cell holds an iv_left icon, and a BitmapDrawable there shows the
            // image has loaded.
            final ImageView icon = (ImageView) ((View) find(list, name).getParent()).findViewById(R.id.iv_left);
            waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        }

        pullUpUnreachable(list);
        pull(list, false); // the second page of 13 (again, after the failure): three keywords
        // The three new keywords fill 刀剑神域's row and start another.
        waitForShown(AUTHORS + KEYWORDS + "刀剑神域 一拳超人 东京喰种 | 鬼灯的冷彻 _ _ | ", () -> shown(list));

        // Index 3 of sBackend's mAuthors list is the fourth author, 图怪; without it the three
        // remaining authors fill one row.
        ReflectionHelpers.<List<?>>getField(sBackend, "mAuthors").remove(3); // 图怪
        pull(list, true);
        // The keywords are back to the first page only, so the reload replaces the list rather
        // than appending to it.
        waitForShown("人气小编推荐 | 小萌 阿囧 动漫君 | " + KEYWORDS + "刀剑神域 _ _ | ", () -> shown(list));
    }

    @Test
    public void showsTheFailureView() throws Exception {
        reachServer(false);
        final View root = (View) openSubscribeTab().getParent().getParent(); // the fragment's own view
        waitFor(() -> root.findViewById(R.id.failed).getVisibility() == View.VISIBLE);
        // Both the failed layout and its data-error view must show.
        assertEquals(View.VISIBLE, root.findViewById(R.id.failed_data_error).getVisibility());
    }

    private static String shown(ListView list) {
        // Title rows fill tv_title and cell rows fill the other three ids; ids a row lacks add
        // nothing.
        return texts(list, R.id.tv_title, R.id.tv_left, R.id.tv_center, R.id.tv_right);
    }
}
