/*
 * Checks how HomeSeparatedAdapter lays its sections end to end, and how HomeFillAdapter and
 * InformationListAdapter pick a row type from the number of comma-separated pictures. The first
 * test builds two sections from JSON parsed with GsonUtils, then traces positions, view types,
 * enabled flags and a header's 更多 click. The second builds the row adapters directly and checks
 * each row's layout by a view id taken from that layout.
 */
package com.elrator.mengjiong.adapter.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.elrator.mengjiong.AppTestBase;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.AllInformationListActivity;
import com.elrator.mengjiong.domain.home.CategoryListInfo;
import com.elrator.mengjiong.domain.home.HomeItemInfo;
import com.elrator.mengjiong.domain.home.HomeItemTop;
import com.elrator.mengjiong.utils.GsonUtils;

import org.junit.Test;

/** The home list's sections, and the three-picture or single-picture rows. */
public class HomeSeparatedAdapterTest extends AppTestBase {
    /**
     * One image URL, joined with commas to make a field holding several pictures.
     */
    private static final String IMG = "http://img.service.example/a.jpg";

    @Test
    public void positionsMapToSectionHeadersThenTheirRows() {
        Activity activity = launch(Activity.class, null);
        // 动漫 holds a three-picture article (id 11) and a one-picture article (id 12); 声优 holds one
        // titled article (id 21).
        HomeItemInfo info = GsonUtils.parseJsonToBean("{data:[{id:1,name:'动漫',list:[{id:11,cover_img:'"
                + IMG + "," + IMG + "," + IMG + "'},{id:12,cover_img:'" + IMG + "'}]},"
                + "{id:2,name:'声优',list:[{id:21,title:'声优速报',cover_img:'" + IMG + "'}]}]}", HomeItemInfo.class);
        HomeSeparatedAdapter adapter = new HomeSeparatedAdapter(activity);
        HomeItemTop first = new HomeItemTop("动漫", "1");
        HomeItemTop second = new HomeItemTop("声优", "2");
        adapter.addSection(first, new HomeFillAdapter(activity, info.data.get(0)));
        adapter.addSection(second, new HomeFillAdapter(activity, info.data.get(1)));

        // 动漫: header, 2 articles, load-more; 声优: header, 1 article, load-more
        assertEquals(7, adapter.getCount());
        // Positions 0-3 belong to 动漫 and 4-6 to 声优. Position 2 is therefore 动漫's second article
        // and position 5 is 声优's only one, while position 7 is past the end and gives null.
        assertSame(first, adapter.getItem(0));
        assertEquals(12L, ((HomeItemInfo.HomeItemListData) adapter.getItem(2)).id);
        assertSame(second, adapter.getItem(4));
        assertEquals(21L, ((HomeItemInfo.HomeItemListData) adapter.getItem(5)).id);
        assertNull(adapter.getItem(7));
        // header type 0, then each section's three row types after the types of the sections before it
        int[] types = {0, 1, 2, 3, 0, 5, 6};
        for (int i = 0; i < types.length; i++) {
            assertEquals("type at " + i, types[i], adapter.getItemViewType(i));
            // Only headers are disabled, which is why areAllItemsEnabled is false.
            assertEquals(types[i] != 0, adapter.isEnabled(i));
        }
        // One header type plus three row types for each of the two sections: 1 + 3 + 3 = 7.
        assertEquals(7, adapter.getViewTypeCount());
        assertFalse(adapter.areAllItemsEnabled());

        // the second header is 声优's: its 更多 opens that category
        adapter.getView(4, null, null).findViewById(R.id.tv_more).performClick();
        // The header's 更多 passes the section's id string, HomeItemTop's second argument, as the
        // home_info_item_id extra.
        assertEquals("2", started(AllInformationListActivity.class).getStringExtra("home_info_item_id"));
        assertEquals("声优速报", text(adapter.getView(5, null, null).findViewById(R.id.tv_title)));
    }

    @Test
    public void threeOrMorePicturesMakeAMorePictureRowOthersASinglePictureRow() {
        Activity activity = launch(Activity.class, null);
        // The three articles have three, two and zero pictures; two pictures and an empty
        // cover_img both fall to the single-picture type.
        HomeItemInfo info = GsonUtils.parseJsonToBean("{data:[{id:1,name:'动漫',list:[{cover_img:'" + IMG + ","
                + IMG + "," + IMG + "'},{cover_img:'" + IMG + "," + IMG + "'},{cover_img:''}]}]}", HomeItemInfo.class);
        HomeFillAdapter home = new HomeFillAdapter(activity, info.data.get(0));
        assertEquals(HomeFillAdapter.TYPE_MORE_PICTURE, home.getItemViewType(0));
        assertEquals(HomeFillAdapter.TYPE_SINGLE_PICTURE, home.getItemViewType(1));
        assertEquals(HomeFillAdapter.TYPE_SINGLE_PICTURE, home.getItemViewType(2));
        assertNotNull(home.getView(0, null, null).findViewById(R.id.iv_right));
        assertNotNull(home.getView(1, null, null).findViewById(R.id.iv_user_icon));
        assertNotNull(home.getView(2, null, null).findViewById(R.id.iv_user_icon));
        // Position 3, one past the three articles, is the load-more row.
        assertNotNull(home.getView(3, null, null).findViewById(R.id.rl_more));

        // InformationListAdapter reads the image field rather than cover_img; four pictures also
        // make a more-picture row.
        CategoryListInfo list = GsonUtils.parseJsonToBean("{data:[{image:'" + IMG + "," + IMG + "," + IMG + "," + IMG
                + "'},{image:'" + IMG + "'}]}", CategoryListInfo.class);
        InformationListAdapter all = new InformationListAdapter(activity, list);
        assertEquals(InformationListAdapter.TYPE_MORE_PICTURE, all.getItemViewType(0));
        assertEquals(InformationListAdapter.TYPE_SINGLE_PICTURE, all.getItemViewType(1));
        assertNotNull(all.getView(0, null, null).findViewById(R.id.iv_right));
        assertNotNull(all.getView(1, null, null).findViewById(R.id.iv_user_icon));
    }
}
