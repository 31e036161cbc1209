package com.elrator.mengjiong.domain.home;

/**
 * 每一条信息
 */

public class InfoListItemInfo {

}
