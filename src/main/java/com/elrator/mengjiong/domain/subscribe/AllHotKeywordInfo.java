/*
 * Holds a response code, a count, an integer msg and a list of keyword entries. Unlike
 * HotKeywordsInfo, the id and sum here are Strings and the class is not Serializable.
 */
package com.elrator.mengjiong.domain.subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有的热门关键字
 */

public class AllHotKeywordInfo {

    public int response_code;
    public int count;
    public int msg;
    public List<HotKeywordData> data = new ArrayList<>();
    public class HotKeywordData{

        public String icon;
        public String id;
        public String sum;
        public String name;
    }
}
