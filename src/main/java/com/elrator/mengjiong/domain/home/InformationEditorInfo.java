/*
 * Holds the editor part of one article response: a keyword list, an author record and a content
 * image, together with a response code and an articleId.
 */
package com.elrator.mengjiong.domain.home;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情内容中的作者信息
 */

public class InformationEditorInfo {

    /**
     * Starts non-null, and so do its keyword list and author record, so chained reads do not fail
     * on a new instance.
     */
    public EditorData data = new EditorData();
    public int response_code;
    public String articleId;    //用来标识请求的资讯

    public class EditorData{
        public List<String> keyword = new ArrayList<>();    //关键字
        public AuthorData author = new AuthorData();    //作者信息
        public String content_image;
    }

    public class AuthorData{
        public String aboutme;
        public String face;
        public String id;
        public String nickname;
        public String uid;
        public String username;
    }
}
