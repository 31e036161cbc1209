/*
 * Builds a TipsView on the Robolectric application context and checks that moving from the loading
 * state to the data-error state hides the loading child and shows the failure child, both looked
 * up inside the view itself.
 */
package com.elrator.mengjiong.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.elrator.mengjiong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TipsViewTest {

    @Test
    public void showsItsLoadingAndFailureViewsWithinItself() {
        TipsView tips = new TipsView(RuntimeEnvironment.getApplication());
        tips.showLoading();
        assertEquals(View.VISIBLE, tips.findViewById(R.id.pl_loadding).getVisibility());
        tips.showDataError();
        // The check is for GONE rather than INVISIBLE, so a loading child that is only hidden but
        // still laid out fails the test.
        assertEquals(View.GONE, tips.findViewById(R.id.pl_loadding).getVisibility());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.dfl_faillure).getVisibility());
    }
}
