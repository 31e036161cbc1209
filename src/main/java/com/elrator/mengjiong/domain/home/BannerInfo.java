/*
 * Holds a count and a list of banner entries, each with a numeric id and a cover image string.
 */
package com.elrator.mengjiong.domain.home;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的轮播信息
 */

public class BannerInfo {

    public int count;
    /**
     * Starts as an empty list, so code that reads it before it is filled sees an empty list and
     * not null.
     */
    public List<BannerData> data = new ArrayList<>();
    public class BannerData{
        public long id;
        public String cover_img;
    }

}
