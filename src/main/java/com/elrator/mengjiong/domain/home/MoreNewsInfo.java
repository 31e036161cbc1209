/*
 * Holds a category id, a count, a response code and a list of news entries. Each entry has an
 * author, comment count, dateline, editor, id, image, keywords and title, the same fields as
 * CategoryListInfo entries. It defines no equals, so instances compare by identity.
 */
package com.elrator.mengjiong.domain.home;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多的新闻的详细信息
 */

public class MoreNewsInfo {

    public String categoryId;
    public int count;
    public List<MoreNewsData> data = new ArrayList<>();
    public int response_code;

    public class MoreNewsData{
        public String author;
        public int comment_number;
        public String dateline;
        public String editor;
        public String id;
        public String image;
        public String keywords;
        public String title;
    }
}
