/*
 * Empty subclass of HomeItemInfo that adds no fields or behavior.
 */
package com.elrator.mengjiong.adapter.home;

import com.elrator.mengjiong.domain.home.HomeItemInfo;

public class CategoryItemInfo extends HomeItemInfo {
}
