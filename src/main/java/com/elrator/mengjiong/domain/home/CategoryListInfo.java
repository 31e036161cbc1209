package com.elrator.mengjiong.domain.home;

import java.util.ArrayList;
import java.util.List;

/**
 * 定了返回的信息的解析结构
 */

public class CategoryListInfo {

    public int count;
    public int response_code;
    public List<CategoryListData> data = new ArrayList<>();
    public String categoryId;   //用来标识请求的信息的类别

    public class CategoryListData{

        public String author;
        public int comment_number;
        public String dateline;
        public String editor;
        public String id;
        public String image;
        public String keywords;
        public String title;

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            CategoryListData that = (CategoryListData) o;

            if (comment_number != that.comment_number)
                return false;
            if (!author.equals(that.author))
                return false;
            if (!dateline.equals(that.dateline))
                return false;
            if (!editor.equals(that.editor))
                return false;
            if (!id.equals(that.id))
                return false;
            if (!image.equals(that.image))
                return false;
            if (!keywords.equals(that.keywords))
                return false;
            return title.equals(that.title);
        }

        @Override
        public int hashCode() {
            int result = author.hashCode();
            result = 31 * result + comment_number;
            result = 31 * result + dateline.hashCode();
            result = 31 * result + editor.hashCode();
            result = 31 * result + id.hashCode();
            result = 31 * result + image.hashCode();
            result = 31 * result + keywords.hashCode();
            result = 31 * result + title.hashCode();
            return result;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        CategoryListInfo that = (CategoryListInfo) o;

        if (count != that.count)
            return false;
        if (response_code != that.response_code)
            return false;
        if (!data.equals(that.data))
            return false;
        return categoryId.equals(that.categoryId);
    }

    @Override
    public int hashCode() {
        int result = count;
        result = 31 * result + response_code;
        result = 31 * result + data.hashCode();
        result = 31 * result + categoryId.hashCode();
        return result;
    }
}
