/*
 * Sends a paged article search for a keyword and posts the parsed SearchResultInfo on the default
 * EventBus, or SEARCH_LOAD_DATA_ERROR on failure. The caller tracks the page number and can cancel
 * a running search through the returned Cancelable.
 */
package com.elrator.mengjiong.pesenter.home;

import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.home.search.SearchResultInfo;
import com.elrator.mengjiong.http.HttpObjectUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class SearchPresenter {
    public static Callback.Cancelable doSearch(String text, int pageNo) {
        HttpObjectUtils<SearchResultInfo> categoryHttpUtils = new HttpObjectUtils<>(SearchResultInfo.class);
        Map<String, String> params = new HashMap<>();
        params.put("keyword", text);
        params.put("page", String.valueOf(pageNo));
        // Seven results per page. Unlike the category requests, nothing is stamped onto the result
        // before it is posted, so subscribers get it exactly as parsed.
        params.put("num", String.valueOf(7));
        return categoryHttpUtils.doObjectPost("/Article/searchArticle", params, new HttpObjectUtils.OnHttpListener<SearchResultInfo>() {
            @Override
            public void onSuccess(SearchResultInfo resultInfo) {
                EventBus.getDefault().post(resultInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                EventBus.getDefault().post(new CommonMsg("SEARCH_LOAD_DATA_ERROR"));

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
