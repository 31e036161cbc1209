/*
 * Runs three utility checks under Robolectric: MD5.getMD5 against fixed digests, SPUtils storing
 * and reading back each value type, and UIUtil sizing an empty list.
 */
package com.elrator.mengjiong.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void md5IsLowerCaseHexOfTheUtf8Bytes() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.getMD5("123456"));
        assertEquals("d03752683b129aa788b9bae9d10ae93f", MD5.getMD5("萌囧"));
    }

    @Test
    public void spUtilsKeepsEachValuesType() {
        Context context = RuntimeEnvironment.getApplication();
        Object[] values = {42, true, 1.5f, 1234567890123L, "1001"};
        // Each default has the same type as its value, and a missing key must give back that
        // default.
        Object[] defaults = {0, false, 0f, 0L, ""};
        for (int i = 0; i < values.length; i++) {
            // Keys key0 to key4 hold an int, a boolean, a float, a long and a String.
            SPUtils.put(context, "key" + i, values[i]);
        }
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], SPUtils.get(context, "key" + i, defaults[i]));
            assertEquals(defaults[i], SPUtils.get(context, "missing", defaults[i]));
        }
        // After remove, contains reports the key gone rather than holding some reset value.
        SPUtils.remove(context, "key4");
        assertFalse(SPUtils.contains(context, "key4"));
    }

    @Test
    public void listHeightOfAnEmptyListIsZero() {
        Context context = RuntimeEnvironment.getApplication();
        ListView list = new ListView(context);
        // A fixed height of 100 and a divider of 2 would change the result if any row or divider
        // were counted.
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        list.setDividerHeight(2);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1));
        UIUtil.setListViewHeightBasedOnChildren(list);
        assertEquals(0, list.getLayoutParams().height);   // not -2, WRAP_CONTENT
    }
}
