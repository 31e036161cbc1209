/*
 * Holds a response code, a message, and a data object that carries one id string.
 */
package com.elrator.mengjiong.domain.home;

/**
 * 评论接口的返回信息
 */

public class CommentInfo {

    public int response_code;
    public String info;
    public CommentData data = new CommentData();//返回的内容

    public class CommentData{
        public String new_id;   //评论的ID
    }
}
