/*
 * Checks two entries of the mine tab, opened through MineTestBase's openMine. 关注我们 opens
 * AttentionUsActivity, whose content is a group of AttentionUsItemView items, each showing two
 * title-and-content pairs. 意见反馈 starts a SENDTO mail intent with a subject. The first test reads
 * each item's four texts in order, so two items give two lines.
 */
package com.elrator.mengjiong.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.MainActivity;
import com.elrator.mengjiong.activity.mine.AttentionUsActivity;
import com.elrator.mengjiong.activity.mine.MineTestBase;
import com.elrator.mengjiong.view.AttentionUsItemView;

import org.junit.Test;

public class MineFragmentTest extends MineTestBase {

    @Test
    public void followUsShowsItsItems() throws Exception {
        click(openMine().findViewById(R.id.miv_attention));
        AttentionUsActivity page = follow(AttentionUsActivity.class);
        assertEquals("关注我们", text(page, R.id.tv_base_title));
        ViewGroup items = (ViewGroup) page.findViewById(R.id.fl_base_content);
        // The base content frame holds a single layout, and that layout's children are the items.
        items = (ViewGroup) items.getChildAt(0);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            AttentionUsItemView item = (AttentionUsItemView) items.getChildAt(i);
            for (int id : new int[] {R.id.tv_title_top, R.id.tv_content_top, R.id.tv_title_bottom, R.id.tv_content_bottom}) {
                // A newline follows each item's bottom content, and a space follows each of its
                // other texts.
                shown.append(text(item.findViewById(id))).append(id == R.id.tv_content_bottom ? "\n" : " ");
            }
        }
        assertEquals("官方微博： @萌囧 微信公众号： mengjiong\nQQ群： 123456789 联系邮箱： feedback@mail.example\n",
                shown.toString());
    }

    @Test
    public void feedbackOpensAMailWithItsSubject() throws Exception {
        MainActivity main = openMine();
        click(main.findViewById(R.id.miv_feedback));
        // The mail intent is started from MainActivity itself, so it is read from that activity's
        // started intents.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        assertEquals("意见反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
