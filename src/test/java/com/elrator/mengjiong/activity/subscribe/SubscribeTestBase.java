/*
 * Shared steps for the subscription tests. openSubscribeTab launches MainActivity and switches to
 * the subscribe tab. texts flattens a ListView's rows into one string that a test can compare, and
 * waitForShown polls that string until it matches. find is a depth-first search of the view tree
 * for a TextView with the given text; tap uses it both to decide when to stop scrolling and to
 * pick the row to click.
 */
package com.elrator.mengjiong.activity.subscribe;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrator.mengjiong.AppTestBase;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

/** Steps of the subscription tests. */
public abstract class SubscribeTestBase extends AppTestBase {

    /** Starts the app and switches to the 订阅 tab; returns the tab's list. */
    protected PullToRefreshListView openSubscribeTab() throws Exception {
        final MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.rb_subscribe).performClick();
        // The list is looked up only after the tab click has had time to create it; the wait ends
        // once the view exists, not once its data has loaded.
        waitFor(() -> main.findViewById(R.id.lv_subscribe) != null);
        return (PullToRefreshListView) main.findViewById(R.id.lv_subscribe);
    }

    /** The list's rows (past its headers) as "a b c | ": the texts of the views of these ids, "_" if empty. */
    protected static String texts(ListView list, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            // Rows are built fresh from the adapter with no convertView, so rows scrolled off
            // screen are read too.
            View row = list.getAdapter().getView(i, null, list);
            for (int id : ids) {
                TextView text = (TextView) row.findViewById(id);
                // An id with no view in this row adds nothing, and an empty TextView adds "_ ".
                // For example, a cell row holding only 图怪 in its left cell gives "图怪 _ _ | ".
                s.append(text == null ? "" : text.length() == 0 ? "_ " : text.getText() + " ");
            }
            s.append("| ");
        }
        return s.toString();
    }

    protected void waitForShown(String expected, Callable<String> shown) throws Exception {
        try {
            waitFor(() -> expected.equals(shown.call()));
        } finally {
            // The finally block asserts even when waitFor throws, so a wait that gives up is
            // reported as an expected-versus-actual comparison of the last text shown.
            assertEquals(expected, shown.call());
        }
    }

    /** Taps the row, or else the cell, showing the text (scrolling down to it). */
    protected static void tap(ListView list, String text) {
        // Scrolls half the list's height at a time, at most 20 times, until the text is on screen.
        for (int i = 0; i < 20 && find(list, text) == null; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        View found = find(list, text);
        int position = list.getPositionForView(found);
        // getChildAt takes an index among the visible children, hence the adapter position minus
        // the first visible position.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // performItemClick returns false when the list has no item click listener; then the found
        // view's parent, its cell, is clicked instead.
        if (!list.performItemClick(row, position, list.getItemIdAtPosition(position))) {
            ((View) found.getParent()).performClick();
        }
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        View found = null;
        // The loop stops at the first match and searches children in order, so the first view in
        // tree order with the text wins.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }
}
