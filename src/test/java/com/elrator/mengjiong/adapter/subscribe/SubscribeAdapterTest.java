/*
 * Checks that SubscribeAdapter packs its items three to a row, rounding up, and how it draws the
 * empty cells of a part-filled last row. The adapter helper builds n items named "1" to "n", so a
 * cell's text tells which item it holds.
 */
package com.elrator.mengjiong.adapter.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrator.mengjiong.AppTestBase;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.domain.subscribe.EditorAndKeywordData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SubscribeAdapterTest extends AppTestBase {

    @Test
    public void makesARowOfEveryThreeItemsOrFewer() {
        Activity activity = launch(Activity.class, null);
        assertEquals(0, adapter(activity, 0).getCount());
        assertEquals(1, adapter(activity, 1).getCount());
        // Row count is n divided by three, rounded up: three items fill one row, and a fourth
        // starts a second.
        assertEquals(1, adapter(activity, 3).getCount());
        assertEquals(2, adapter(activity, 4).getCount());
    }

    @Test
    public void leavesTheCellsPastTheLastItemBlankAndUntappable() {
        Activity activity = launch(Activity.class, null);
        SubscribeAdapter adapter = adapter(activity, 4);
        // Row 0 is drawn first and then handed back as convertView for row 1, so the test shows
        // that cells a full row had filled are blanked again.
        View row = adapter.getView(1, adapter.getView(0, null, null), null); // a full row's view, reused
        // Item 4 is the only item in row 1, so it sits in the left cell.
        assertEquals("4", text(row.findViewById(R.id.tv_left)));
        for (int[] cell : new int[][] {{R.id.rl_center, R.id.iv_center, R.id.tv_center},
                {R.id.rl_right, R.id.iv_right, R.id.tv_right}}) {
            TextView name = (TextView) row.findViewById(cell[2]);
            assertEquals("", text(name));
            // The name's background is a ColorDrawable of colour 0, which is fully transparent.
            assertEquals(0, ((ColorDrawable) name.getBackground()).getColor());
            ImageView icon = (ImageView) row.findViewById(cell[1]);
            assertEquals(R.drawable.corners_white_bg, shadowOf(icon.getDrawable()).getCreatedFromResId());
            // performClick returns false when no click listener is set, so a blank cell has none.
            assertFalse(row.findViewById(cell[0]).performClick());
        }
    }

    private static SubscribeAdapter adapter(Activity activity, int n) {
        List<EditorAndKeywordData> datas = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            // Id and name are both the index as a string, and each item gets its own image URL.
            datas.add(new EditorAndKeywordData("" + i, "" + i, "http://images.example/" + i + ".png", false));
        }
        return new SubscribeAdapter(activity, datas);
    }
}
