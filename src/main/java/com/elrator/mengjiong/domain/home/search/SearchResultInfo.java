package com.elrator.mengjiong.domain.home.search;

import com.elrator.mengjiong.domain.subscribe.detail.SubscribeDetailInfo;

/**
 * 定义一个搜索结果的返回类所对应的对象
 */

public class SearchResultInfo extends SubscribeDetailInfo {
}
