package com.elrator.mengjiong.domain.mine.mycollection;

import com.elrator.mengjiong.domain.mine.myfootprint.MyFootprintInfo;

/**
 * 定义一个我的收藏信息
 */

public class MyCollectionInfo extends MyFootprintInfo{

}
