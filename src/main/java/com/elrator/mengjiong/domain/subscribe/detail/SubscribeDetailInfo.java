/*
 * Holds one page of subscription results as a response code, a total count and a list of items. It
 * also keeps the author or keyword request that produced them, so a receiver can tell which
 * request a response answers.
 */
package com.elrator.mengjiong.domain.subscribe.detail;

import com.elrator.mengjiong.domain.subscribe.EditorAndKeywordData;

import java.util.ArrayList;
import java.util.List;

public class SubscribeDetailInfo {
    public List<SubscribeDetailData> data = new ArrayList<>();
    public int response_code;
    public int count;
    public EditorAndKeywordData requestData;    //用来标识请求的作者或关键字

    public class SubscribeDetailData {
        public String title;
        public String keywords;
        public String author;
        public String id;
        public String image;
        public String article_id;
        public String dateline;
        public int comment_number;
        public String editor;
        /**
         * A view flag carried on each item next to the response fields; nothing here sets it, so
         * it starts false.
         */
        public boolean isShowDeleteBtn;
    }
}
