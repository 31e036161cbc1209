/*
 * Launches MainActivity against the test backend and waits until the home list has filled. It then
 * prints to standard output the banner's page count, the four hot keywords, and each section title
 * with the article titles beneath it. AppTestBase supplies the setup, the launch and the waiting.
 */
package com.elrator.mengjiong;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elrator.mengjiong.activity.MainActivity;
import com.elrator.mengjiong.adapter.home.HomeSeparatedAdapter;
import com.elrator.mengjiong.domain.home.HomeItemTop;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/**
 * The README's start command (mvn test -Dtest=StartApp): launches MainActivity as its users do, with the
 * backend stand-in running, and prints what the home screen shows. Not part of the test run.
 */
public class StartApp extends AppTestBase {

    @Test
    public void printHomeScreen() throws Exception {
        MainActivity activity = launch(MainActivity.class, null);
        final View home = activity.findViewById(R.id.lv_main_home);
        final ListView list = ((PullToRefreshListView) home).getRefreshableView();
        // Polls the main looper until the list has an adapter with more than two items, and fails
        // after about ten seconds if it never does.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // The banner wraps its ViewPager somewhere inside, so a depth-first search finds it rather
        // than relying on a fixed child index.
        ViewPager banner = (ViewPager) first(home.findViewById(R.id.home_convenientBanner), ViewPager.class);
        System.out.println("banner pages: " + banner.getAdapter().getCount());
        int[] keywords = {R.id.tv_home_center_1, R.id.tv_home_center_2, R.id.tv_home_center_3, R.id.tv_home_center_4};
        StringBuilder hot = new StringBuilder("hot keywords:");
        for (int id : keywords) {
            hot.append(' ').append(((TextView) home.findViewById(id)).getText());
        }
        System.out.println(hot);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Section headers carry a HomeItemTop whose title is printed, while every other row is
            // inflated fresh through getView so its title can be read.
            if (adapter.getItemViewType(i) == HomeSeparatedAdapter.TYPE_SECTION_HEADER) {
                System.out.println("section " + ((HomeItemTop) adapter.getItem(i)).title);
                continue;
            }
            TextView title = (TextView) adapter.getView(i, null, list).findViewById(R.id.tv_title);
            // Rows with no tv_title view print nothing.
            if (title != null) {
                System.out.println("    " + title.getText());
            }
        }
    }

    /**
     * Searches depth-first, parent before children. It returns the view itself if it matches,
     * otherwise the first match among its children in order, and null when nothing matches.
     */
    private static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
