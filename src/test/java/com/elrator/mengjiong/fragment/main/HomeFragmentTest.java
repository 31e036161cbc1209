/*
 * Drives the home tab of MainActivity from end to end. startHome launches the activity and stores
 * it, with the inner ListView of lv_main_home, in the fields the helpers read, so each test calls
 * startHome or startLoadedHome first. Tests wait on the fragment's private loading and failure
 * layouts, read through reflection. They inspect sections through the HomeSeparatedAdapter that
 * the list wraps in a HeaderViewListAdapter. reachServer switches whether requests succeed, which
 * lets the load-more and failure tests force an error and then recover.
 */
package com.elrator.mengjiong.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.elrator.mengjiong.AppTestBase;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.MainActivity;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.elrator.mengjiong.activity.home.search.SearchActivity;
import com.elrator.mengjiong.activity.subscribe.SubscribeDetailActivity;
import com.elrator.mengjiong.adapter.home.HomeSeparatedAdapter;
import com.elrator.mengjiong.domain.home.HomeItemTop;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The home tab (首页) as MainActivity shows it, against the backend stand-in. */
public class HomeFragmentTest extends AppTestBase {
    /**
     * Titles of the eight categories, in the order sections() prints them.
     */
    private static final String CATEGORIES = "动漫 声优 周边 恶搞 漫评 美图 游戏 榜单";
    private MainActivity mActivity;
    private ListView mList;

    @Test
    public void loadsBannerHotKeywordsAndOneSectionPerCategory() throws Exception {
        // The banner and keyword checks start only once the loading layout is gone.
        View loading = ReflectionHelpers.getField(startHome(), "mLoadingLayout");
        waitFor(() -> loading.getVisibility() == View.GONE);
        ViewPager banner = banner();
        assertEquals(3, banner.getAdapter().getCount());
        // Advancing the main looper by five seconds makes the banner turn one page on its own,
        // from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, banner.getCurrentItem());
        assertEquals("海贼王 火影忍者 初音未来 进击的巨人", text(mActivity, R.id.tv_home_center_1) + " "
                + text(mActivity, R.id.tv_home_center_2) + " " + text(mActivity, R.id.tv_home_center_3) + " "
                + text(mActivity, R.id.tv_home_center_4));
        ImageView icon = (ImageView) mActivity.findViewById(R.id.siv_home_center_4);
        // Tile icons load asynchronously, so the fourth tile's image is awaited before moving on.
        waitFor(() -> icon.getDrawable() != null);
        // Eight sections, with seven 动漫 articles on the first page.
        assertEquals(CATEGORIES + " 7", sections("动漫"));
        // the newest 动漫 article has three pictures, the next one
        assertEquals("海贼王最新话情报汇总", text(row(1).findViewById(R.id.tv_title)));
        assertNotNull(row(1).findViewById(R.id.iv_right));
        assertNotNull(row(2).findViewById(R.id.iv_user_icon));
    }

    @Test
    public void bannerPageAndArticleRowOpenTheArticle() throws Exception {
        startLoadedHome();
        banner().getChildAt(0).performClick();
        assertEquals(1L, started(InformationDetailActivity.class).getLongExtra("information_id", 0));
        // The article at list position 3 opens with its own id and title in the extras.
        row(3).performClick();
        Intent intent = started(InformationDetailActivity.class);
        assertEquals(3L, intent.getLongExtra("information_id", 0));
        assertEquals("进击的巨人第二季确认制作", intent.getStringExtra("INFORMATION_TITLE"));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndStepsBackOnFailure() throws Exception {
        startLoadedHome();
        reachServer(false);
        // The header at 0 and seven articles at 1-7 put 动漫's load-more row at position 8.
        click(row(8));
        // With the server unreachable, load-more shows a 加载失败 toast; the second click must then
        // ask for page 2 again rather than page 3.
        waitForToast("加载失败");
        reachServer(true);
        click(row(8));
        // page 2 again: the two oldest of the nine 动漫 articles
        waitFor(() -> sections("动漫").endsWith(" 9"));
        // With nine articles, position 9 holds the last and oldest one.
        assertEquals("动画制作幕后探访", text(row(9).findViewById(R.id.tv_title)));
    }

    @Test
    public void hotKeywordTileOpensItsArticles() throws Exception {
        startLoadedHome();
        // The first hot-keyword tile is 海贼王.
        mActivity.findViewById(R.id.rl_home_center_1).performClick();
        SubscribeDetailActivity detail = follow(SubscribeDetailActivity.class);
        assertEquals("海贼王", text(detail, R.id.tv_base_title));
        ListView list = ((PullToRefreshListView) detail.findViewById(R.id.lv_subscribe_detail)).getRefreshableView();
        // the six articles with 海贼王 in their title or keywords
        waitFor(() -> list.getCount() == list.getHeaderViewsCount() + 6);
    }

    @Test
    public void pullDownReloadsTheListWithoutRepeatingSections() throws Exception {
        startLoadedHome();
        row(8).performClick();
        waitFor(() -> sections("动漫").endsWith(" 9"));
        // The count after page 2 is kept so the reload can be detected by the count changing.
        int count = adapter().getCount();
        pull(mList, true);
        waitFor(() -> adapter().getCount() != count);
        // After the pull there are still eight sections, not sixteen, and 动漫 is back to its first
        // seven articles.
        assertEquals(CATEGORIES + " 7", sections("动漫"));
    }

    @Test
    public void unreachableServerShowsFailureAndItsRefreshLoads() throws Exception {
        // Set before launch so the very first requests already fail.
        reachServer(false);
        View failure = ReflectionHelpers.getField(startHome(), "mFailureLayout");
        waitFor(() -> failure.getVisibility() == View.VISIBLE);
        click(mActivity.findViewById(R.id.rl_home_center_1));   // no hot keywords yet: nothing opens
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        click(mActivity.findViewById(R.id.iv_search));
        // The search page opened before any data loaded has an empty list.
        assertEquals(0, ((ListView) follow(SearchActivity.class).findViewById(R.id.lv_search)).getCount());
        reachServer(true);
        failure.findViewById(R.id.btn_refresh).performClick();
        // all three answered: sections, and the hot keywords (which may come after the sections)
        waitFor(() -> adapter() != null && failure.getVisibility() == View.GONE
                && text(mActivity, R.id.tv_home_center_1).length() > 0);
        assertEquals(CATEGORIES + " 7", sections("动漫"));
        assertEquals("海贼王", text(mActivity, R.id.tv_home_center_1));
    }

    private HomeFragment startHome() {
        mActivity = launch(MainActivity.class, null);
        mList = ((PullToRefreshListView) mActivity.findViewById(R.id.lv_main_home)).getRefreshableView();
        // Right after launch the current fragment is the home fragment.
        return (HomeFragment) mActivity.getCurrentFragment();
    }

    private void startLoadedHome() throws Exception {
        View loading = ReflectionHelpers.getField(startHome(), "mLoadingLayout");
        // A test goes on only once the list has its adapter and the loading layout is hidden.
        waitFor(() -> adapter() != null && loading.getVisibility() == View.GONE);
    }

    private ViewPager banner() {
        // The banner's first child is its ViewPager.
        return (ViewPager) ((ViewGroup) mActivity.findViewById(R.id.home_convenientBanner)).getChildAt(0);
    }

    private HomeSeparatedAdapter adapter() {
        // Returns null until the fragment sets an adapter, which the waits poll for; otherwise it
        // unwraps the HeaderViewListAdapter.
        return mList.getAdapter() == null ? null
                : (HomeSeparatedAdapter) ((HeaderViewListAdapter) mList.getAdapter()).getWrappedAdapter();
    }

    /** The section titles, then the article count of the named section (its rows less load-more). */
    private String sections(String title) {
        StringBuilder out = new StringBuilder();
        // Stays -1 when no section has the title.
        int articles = -1;
        for (Map.Entry<HomeItemTop, Adapter> section : adapter().sections.entrySet()) {
            out.append(out.length() == 0 ? "" : " ").append(section.getKey().title);
            // Each section's adapter ends with a load-more row, so 8 rows give 7 articles.
            articles = section.getKey().title.equals(title) ? section.getValue().getCount() - 1 : articles;
        }
        return out + " " + articles;
    }

    private View row(int position) {
        return row(mList, position);
    }
}
