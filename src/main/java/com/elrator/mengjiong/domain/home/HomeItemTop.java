/*
 * Carries a title and an id; the only constructor leaves pageNo at 0 until it is set.
 */
package com.elrator.mengjiong.domain.home;

/**
 * 首页Item的标题传输类
 */

public class HomeItemTop {

    public String title;    //标题
    public String id;   //ID
    public int pageNo;  //刷新次数

    public HomeItemTop(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
