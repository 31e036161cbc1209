/*
 * Loads the signed-in user's collected articles one page at a time and removes an article from
 * that collection. Both requests go through HttpObjectUtils and send the user_id read from
 * SPUtils. The page load returns a Cancelable and reports back only through EventBus: it posts the
 * MyCollectionInfo result on success, or a CommonMsg tagged MY_COLLECTION_LOAD_DATA_ERROR on
 * failure. A screen must be registered on the default bus to receive either one. Removal uses the
 * signed JSON post and gives feedback only through a log line and, on error, a toast.
 */
package com.elrator.mengjiong.pesenter.mine;

import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.mine.mycollection.MyCollectionInfo;
import com.elrator.mengjiong.domain.subscribe.detail.SubscribeDetailInfo;
import com.elrator.mengjiong.http.HttpObjectUtils;
import com.elrator.mengjiong.utils.SPUtils;
import com.elrator.mengjiong.utils.ToastUtil;
import com.elrator.mengjiong.utils.UIUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 *
 * 我的收藏的presenter
 *
 */
public class MyCollectionPresenter {


    /**
     * 加载内容Item数据
     *
     * @param pageNo 页数
     */
    public static Callback.Cancelable loadContentItemData(int pageNo) {
        HttpObjectUtils<MyCollectionInfo> categoryHttpUtils = new HttpObjectUtils<>(MyCollectionInfo.class);
        Map<String, String> params = new HashMap<>();
        // user_id falls back to an empty string when nothing is stored, and the request is still
        // sent with that empty value.
        params.put("user_id", (String) SPUtils.get(UIUtil.getContext(), "user_id", ""));
        params.put("page", String.valueOf(pageNo));
        // The page size is fixed at 7, so callers choose only the page; for example, pageNo 2
        // sends page=2 and num=7.
        params.put("num", String.valueOf(7));
        return categoryHttpUtils.doObjectPost("/ArticleCollect/getArticleCollect", params,  new HttpObjectUtils.OnHttpListener<MyCollectionInfo>() {
            @Override
            public void onSuccess(MyCollectionInfo resultInfo) {
                // Subscribers tell this reply apart by its MyCollectionInfo type, so no tag string
                // is attached.
                EventBus.getDefault().post(resultInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failure message carries only the tag and no exception detail, so subscribers
                // can match on the string alone.
                EventBus.getDefault().post(new CommonMsg("MY_COLLECTION_LOAD_DATA_ERROR"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 取消收藏
     */
    public static void cancelCollection(SubscribeDetailInfo.SubscribeDetailData listData) {
        HttpObjectUtils<String> httpObjectUtils = new HttpObjectUtils<>(String.class);
        Map<String, String> params = new HashMap<>();
        params.put("article_id", String.valueOf(listData.article_id));
        params.put("user_id", (String) SPUtils.get(UIUtil.getContext(), "user_id", ""));
        // This uses the signed JSON post with a plain String callback, so the reply is parsed by
        // hand below.
        httpObjectUtils.doObjectWithSignJsonPost("/ArticleCollect/unCollect", params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("收藏结果：" + result);
                try {
                    // A reply that is not JSON, or lacks a numeric response_code or data, throws
                    // here and is only printed.
                    JSONObject jsonObject = new JSONObject(result);
                    int responseCode = jsonObject.getInt("response_code");
                    int data = jsonObject.getInt("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Request errors end here; the toast is the only feedback the user sees from this
                // call, because neither path posts an EventBus event.
                ToastUtil.showToast(UIUtil.getContext(), "收藏失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
