/*
 * Fetches one page of articles for a category and posts the parsed list on the default EventBus,
 * tagged with its category id. A failure posts InformationListLoadError carrying the same id. The
 * caller keeps the page number in CategoryInfo and passes it in on each call.
 */
package com.elrator.mengjiong.pesenter.home;

import com.elrator.mengjiong.domain.home.CategoryInfo;
import com.elrator.mengjiong.domain.home.CategoryListInfo;
import com.elrator.mengjiong.domain.home.InformationListLoadError;
import com.elrator.mengjiong.http.HttpObjectUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class AllInfomationListPresenter {

    public static void loadMoreNewsData(final CategoryInfo categoryInfo) {
        HttpObjectUtils<CategoryListInfo> categoryHttpUtils = new HttpObjectUtils<>(CategoryListInfo.class);
        Map<String, String> params = new HashMap<>();
        params.put("category_id", categoryInfo.categoryId);
        params.put("page", String.valueOf(categoryInfo.pageNo));
        // Page size is fixed at 7 items per request.
        params.put("num", String.valueOf(7));
        categoryHttpUtils.doObjectPost("/Article/getArticleByCatId", params, new HttpObjectUtils.OnHttpListener<CategoryListInfo>() {
            @Override
            public void onSuccess(CategoryListInfo resultInfo) {
                // The response is stamped with the requesting category so that each subscriber can
                // match it to its own list when several categories load at once.
                resultInfo.categoryId = categoryInfo.categoryId;
                EventBus.getDefault().post(resultInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                EventBus.getDefault().post(new InformationListLoadError(categoryInfo.categoryId));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
