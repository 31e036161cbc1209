/*
 * Wraps a single string id, which is set once through the only constructor.
 */
package com.elrator.mengjiong.domain.eventbus;

/**
 * 首页加载更多的时候出错
 */

public class HomeLoadMoreDataError {

    public String id;

    public HomeLoadMoreDataError(String id) {
        this.id = id;
    }
}
