/*
 * Holds a response code, a count and a list of groups. Each group has a name, id, image, sort
 * value and its own list of entries. Each entry carries a cover image, a numeric dateline, editor,
 * id, nickname and title.
 */
package com.elrator.mengjiong.domain.home;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Item的信息
 */

public class HomeItemInfo {
    public int response_code;
    public List<HomeItemData> data = new ArrayList<>();
    public int count;

    public class HomeItemData{

        public String name;
        public long id;
        public String img;
        public int sort;
        public List<HomeItemListData> list = new ArrayList<>();
    }

    /**
     * This is an inner class, so it needs an enclosing HomeItemInfo instance to be constructed.
     */
    public class HomeItemListData{

        public String cover_img;
        public long dateline;
        public String editor;
        public long id;
        public String nickname;
        public String title;

        public HomeItemListData() {
        }

        /**
         * Does not take a dateline, so that field stays at 0.
         */
        public HomeItemListData(String cover_img, String editor, long id, String nickname, String title) {
            this.cover_img = cover_img;
            this.editor = editor;
            this.id = id;
            this.nickname = nickname;
            this.title = title;
        }
    }
}
