/*
 * Response holder for the subscribed keywords, with a status code, a count and a list of keyword
 * entries that starts empty.
 */
package com.elrator.mengjiong.domain.subscribe.mySubscribe;

import java.util.ArrayList;
import java.util.List;

public class SubscribeKeywordInfo {
    public int response_code;
    public List<SubscribeKeywordData> data=new ArrayList<>();
    public int count;

    public class SubscribeKeywordData {

        public String id;
        public String name;
        public String icon;
        public int sum;
    }
}
