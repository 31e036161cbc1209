/*
 * Checks that CategoryListData's equals and hashCode work when the parsed JSON leaves fields
 * unset, such as author on the first two articles. Articles with equal content compare and hash
 * equal, and the unequal pair is compared in both directions, with the unset author on the left
 * and then on the right.
 */
package com.elrator.mengjiong.domain.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.elrator.mengjiong.utils.GsonUtils;

import java.util.List;

import org.junit.Test;

public class CategoryListInfoTest {

    @Test
    public void articlesWithFieldsMissingFromTheAnswerCompareAndHash() {
        List<CategoryListInfo.CategoryListData> data = GsonUtils.parseJsonToBean("{data:[{id:'1',title:'a'},"
                + "{id:'1',title:'a'},{id:'2',title:'b',author:'小萌'}]}", CategoryListInfo.class).data;
        assertEquals(data.get(0), data.get(1));
        assertEquals(data.get(0).hashCode(), data.get(1).hashCode());
        assertNotEquals(data.get(0), data.get(2));
        assertNotEquals(data.get(2), data.get(0));
    }
}
