/*
 * Checks that MainActivity starts inside BaseApplication with the home tab showing. It then checks
 * that tapping each bottom radio button makes the matching fragment current and visible:
 * subscribe, mine, then home again.
 */
package com.elrator.mengjiong.activity;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.elrator.mengjiong.AppTestBase;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.base.BaseApplication;
import com.elrator.mengjiong.fragment.main.HomeFragment;
import com.elrator.mengjiong.fragment.main.MineFragment;
import com.elrator.mengjiong.fragment.main.SubscribeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsAndSwitchesThroughTheThreeTabs() throws Exception {
        final MainActivity activity = launch(MainActivity.class, null);
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        assertShown(activity, HomeFragment.class);
        ((RadioButton) activity.findViewById(R.id.rb_subscribe)).performClick();
        assertShown(activity, SubscribeFragment.class);
        ((RadioButton) activity.findViewById(R.id.rb_mine)).performClick();
        assertShown(activity, MineFragment.class);
        ((RadioButton) activity.findViewById(R.id.rb_home)).performClick();
        assertShown(activity, HomeFragment.class);
    }

    /**
     * Waits for a current fragment, because the switch can land after the click returns. It then
     * requires that exact class, not a subclass, and that the fragment is visible.
     */
    private void assertShown(final MainActivity activity, final Class<?> type) throws Exception {
        waitFor(() -> activity.getCurrentFragment() != null);
        Fragment shown = activity.getCurrentFragment();
        assertSame(type, shown.getClass());
        assertTrue(shown.isVisible());
    }
}
