/*
 * Wraps a single category id, which is set through the only constructor.
 */
package com.elrator.mengjiong.domain.home;

/**
 * 信息列表加载出错时传递的分类信息
 */

public class InformationListLoadError {

    public String categoryId;

    public InformationListLoadError(String categoryId) {
        this.categoryId = categoryId;
    }
}
