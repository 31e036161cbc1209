/*
 * Pairs a category id with a page number; the no-argument constructor leaves them at null and 0.
 */
package com.elrator.mengjiong.domain.home;

/**
 * 规定一个分类的传输结构
 */

public class CategoryInfo {

    public String categoryId;
    public int pageNo;

    public CategoryInfo() {
    }

    public CategoryInfo(String categoryId, int pageNo) {
        this.categoryId = categoryId;
        this.pageNo = pageNo;
    }
}
