/*
 * Holds an article's detail response: title, description, content image and author, together with
 * a response code and a numeric articleId.
 */
package com.elrator.mengjiong.domain.image;

/**
 * 功能描述：这是一个对应于《文章的详情》中的图文详情显示的Bean类
 */

public class InformationDetailImgList {

    /**
     * Unlike the entry lists in the other types, this field is not pre-created and stays null
     * until it is assigned.
     */
    public ImageListData data;
    public int response_code;
    public long articleId;    //用来标识请求的资讯

    public class ImageListData{

        public ImageListAuthor author;
        public String content_image;
        public String desc;
        public String title;
    }

    public class ImageListAuthor{
        public String aboutme;
        public String face;
        public String nickname;
        public String uid;
        public String username;
    }
}
