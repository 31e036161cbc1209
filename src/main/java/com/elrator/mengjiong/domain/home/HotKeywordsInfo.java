/*
 * Holds a count and a list of hot keyword entries, each with an icon, id, name and sum. The outer
 * class and the inner class are both Serializable, which an inner class needs because it holds a
 * reference to its enclosing object.
 */
package com.elrator.mengjiong.domain.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 热门关键字信息
 */

public class HotKeywordsInfo implements Serializable{

    public int count;
    public List<HotKeyWordsData> data = new ArrayList<>();
    public class HotKeyWordsData implements Serializable{
        public String icon;
        public long id;
        public String name;
        public int sum;
    }
}
