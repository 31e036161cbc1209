/*
 * Holds one list response: a count, a response code, the list of entries, and a categoryId that
 * records which category the result belongs to. Both this class and its entry class define value
 * equality. Two results are equal only when the count, code and categoryId match and their entry
 * lists hold equal entries in the same order.
 */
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
    /**
     * Must be non-null before equals or hashCode is called on this object, because both
     * dereference it directly.
     */
    public String categoryId;   //用来标识请求的信息的类别

    /**
     * This is an inner class and not a static one, so every entry is created through an enclosing
     * CategoryListInfo instance.
     */
    public class CategoryListData{

        public String author;
        public int comment_number;
        public String dateline;
        public String editor;
        public String id;
        public String image;
        public String keywords;
        public String title;

        /**
         * Compares comment_number first and then each string field; a null field is equal only to
         * a null field. The enclosing object is not compared, so entries that belong to two
         * different results can be equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            CategoryListData that = (CategoryListData) o;

            if (comment_number != that.comment_number)
                return false;
            if (author != null ? !author.equals(that.author) : that.author != null)
                return false;
            if (dateline != null ? !dateline.equals(that.dateline) : that.dateline != null)
                return false;
            if (editor != null ? !editor.equals(that.editor) : that.editor != null)
                return false;
            if (id != null ? !id.equals(that.id) : that.id != null)
                return false;
            if (image != null ? !image.equals(that.image) : that.image != null)
                return false;
            if (keywords != null ? !keywords.equals(that.keywords) : that.keywords != null)
                return false;
            return title != null ? title.equals(that.title) : that.title == null;
        }

        /**
         * Uses the same fields as equals, so equal entries always get equal hashes. A null field
         * adds 0. For example, author "a" starts the result at 97; with comment_number 2 it
         * becomes 31*97+2 = 3009. Each later step multiplies by 31 and lets int overflow wrap
         * around.
         */
        @Override
        public int hashCode() {
            int result = author != null ? author.hashCode() : 0;
            result = 31 * result + comment_number;
            result = 31 * result + (dateline != null ? dateline.hashCode() : 0);
            result = 31 * result + (editor != null ? editor.hashCode() : 0);
            result = 31 * result + (id != null ? id.hashCode() : 0);
            result = 31 * result + (image != null ? image.hashCode() : 0);
            result = 31 * result + (keywords != null ? keywords.hashCode() : 0);
            result = 31 * result + (title != null ? title.hashCode() : 0);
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
        // List equality compares sizes and then each pair of entries in order, using the entry
        // equals above.
        if (!data.equals(that.data))
            return false;
        // A null categoryId on the other object gives false here, while a null on this object is
        // not allowed.
        return categoryId.equals(that.categoryId);
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields as equals in the same order, so equal results hash equally;
        // data and categoryId must be non-null.
        int result = count;
        result = 31 * result + response_code;
        result = 31 * result + data.hashCode();
        result = 31 * result + categoryId.hashCode();
        return result;
    }
}
