package com.elrator.mengjiong.domain.mine.myfootprint;

import com.elrator.mengjiong.domain.subscribe.detail.SubscribeDetailInfo;

/**
 * 我的足迹信息
 */

public class MyFootprintInfo extends SubscribeDetailInfo{
}
