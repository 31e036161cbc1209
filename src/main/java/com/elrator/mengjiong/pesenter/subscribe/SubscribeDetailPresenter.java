/*
 * Drives the detail flow for one author or keyword described by an EditorAndKeywordData: it pages
 * through its articles, subscribes or unsubscribes, checks the current subscription state, and
 * loads an article's editor. Every request reports back over EventBus. Results and CommonMsg
 * payloads carry the originating data or article id, so subscribers can match each reply to the
 * item it was requested for. The subscribe and check calls parse the raw JSON reply themselves and
 * treat response_code 9999 as success. The list and editor loads receive typed objects from
 * HttpObjectUtils.
 */
package com.elrator.mengjiong.pesenter.subscribe;

import android.text.TextUtils;

import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.subscribe.EditorAndKeywordData;
import com.elrator.mengjiong.domain.subscribe.detail.EditorInfo;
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
 * 订阅详情的presenter，用于加载Fragment的条目内容数据
 *
 */
public class SubscribeDetailPresenter {


    /**
     * 加载内容Item数据
     *  @param  pageNo 页数
     *
     */
    public static Callback.Cancelable loadContentItemData(int pageNo, final EditorAndKeywordData data) {
        HttpObjectUtils<SubscribeDetailInfo> categoryHttpUtils = new HttpObjectUtils<>(SubscribeDetailInfo.class);
        Map<String, String> params = new HashMap<>();
        // An author is searched by data.username and a keyword by data.name, and only one of the
        // two is sent. For example, isEditor true with username a on page 1 sends editor=a, page=1
        // and num=7.
        if(data.isEditor){
            params.put("editor", data.username);
        } else{
            params.put("keyword", data.name);
        }
        params.put("page", String.valueOf(pageNo));
        params.put("num", String.valueOf(7));
        return categoryHttpUtils.doObjectPost("/Article/searchArticle", params,  new HttpObjectUtils.OnHttpListener<SubscribeDetailInfo>() {
            @Override
            public void onSuccess(SubscribeDetailInfo resultInfo) {
                // The request data is attached to the reply so subscribers can check which author
                // or keyword this page belongs to before applying it.
                resultInfo.requestData = data;
                EventBus.getDefault().post(resultInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error also carries data, so only the screen for that author or keyword needs
                // to react.
                EventBus.getDefault().post(new CommonMsg("SUBSCRIBE_LOAD_DATA_ERROR", data));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static void subscribeAuthorOrKeyword(final EditorAndKeywordData data, final boolean isSubscribe) {
        HttpObjectUtils subscribeUtils = new HttpObjectUtils<>(String.class);
        Map<String, String> map = new HashMap<>();
        map.put("user_id", (String) SPUtils.get(UIUtil.getContext(), "user_id", ""));
        // Each branch below replaces this empty url with one of four endpoints.
        String url = "";
        // The item kind picks the parameter name, and isSubscribe picks the subscribe or cancel
        // endpoint; both kinds send data.id. For example, isEditor false with isSubscribe true
        // posts keyword=data.id to /Subscribe/stoKeyword.
        if(data.isEditor){
            map.put("author_id", data.id);
            if(isSubscribe){
                url = "/Subscribe/stoAuthor";
            }else { //取消订阅
                url = "/Subscribe/notoAuthor";
            }
        } else{
            map.put("keyword", data.id);
            if(isSubscribe){
                url = "/Subscribe/stoKeyword";
            }else { //取消订阅
                url = "/Subscribe/notoKeyword";
            }
        }
        subscribeUtils.doObjectWithSignJsonPost(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int responseCode = jsonObject.getInt("response_code");
                    // Only response_code 9999 counts as success; any other code goes to the
                    // failure branch.
                    if(responseCode == 9999){
                        if (isSubscribe) {
                            ToastUtil.showToast(UIUtil.getContext(), "订阅成功");
                            EventBus.getDefault().post(new CommonMsg("SUBSCRIBE_AUTHOR_OR_KEYWORD_SUCCESS", data));
                        } else {
                            // A cancel shows the server's info text when the reply has one, and a
                            // fixed message otherwise.
                            if(jsonObject.has("info")){
                                String info = jsonObject.getString("info");
                                ToastUtil.showToast(UIUtil.getContext(), info);
                            } else {
                                ToastUtil.showToast(UIUtil.getContext(), "取消订阅成功...");
                            }
                            //将取消成功的消息发送出去
                            EventBus.getDefault().post(new CommonMsg("UN_SUBSCRIBE_AUTHOR_OR_KEYWORD_SUCCESS", data));
                        }
                    } else {
                        // optString falls back to a local message that matches the action when the
                        // reply has no exMessage.
                        String exMessage = jsonObject.optString("exMessage", isSubscribe ? "订阅失败" : "取消订阅失败");
                        ToastUtil.showToast(UIUtil.getContext(), exMessage);
                        if (isSubscribe) {
                            EventBus.getDefault().post(new CommonMsg("SUBSCRIBE_AUTHOR_OR_KEYWORD_ERROR", data));
                        } else {
                            EventBus.getDefault().post(new CommonMsg("UN_SUBSCRIBE_AUTHOR_OR_KEYWORD_ERROR", data));
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or has no response_code, produces no event and no
                    // toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request errors show a toast and post the same error tag as a rejected reply,
                // chosen by isSubscribe.
                ToastUtil.showToast(UIUtil.getContext(), isSubscribe ? "订阅失败" : "取消订阅失败");
                EventBus.getDefault().post(new CommonMsg(isSubscribe ? "SUBSCRIBE_AUTHOR_OR_KEYWORD_ERROR"
                        : "UN_SUBSCRIBE_AUTHOR_OR_KEYWORD_ERROR", data));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 判断有没有订阅
     */
    public static void isSubscribe(final EditorAndKeywordData data) {
        final String userId = (String) SPUtils.get(UIUtil.getContext(), "user_id", "");
        // With no stored user id the check is skipped entirely, so no state event is posted for
        // this item.
        if(TextUtils.isEmpty(userId)) return;
        HttpObjectUtils isSubscribeUtils = new HttpObjectUtils<>(String.class);
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        String url = "";
        if(data.isEditor){
            url = "/Subscribe/checkAuthor";
            map.put("author_id", data.id);
        }else {
            url = "/Subscribe/checkKeyword";
            map.put("keyword", data.id);
        }
        // This uses doObjectNormalPost rather than the signed JSON post that the subscribe call
        // uses.
        isSubscribeUtils.doObjectNormalPost(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("是否订阅：： " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int responseCode = jsonObject.getInt("response_code");
                    if (responseCode == 9999) {
                        if(jsonObject.has("data")){
                            int resultData = jsonObject.getInt("data");
                            // Only data 0 or data 1 posts a state event; any other value, or a
                            // missing data field, posts nothing.
                            if (resultData == 0) {
                                EventBus.getDefault().post(new CommonMsg("AUTHOR_OR_KEYWORD_UN_SUBSCRIBE", data));
                            } else if (resultData == 1) {
                                EventBus.getDefault().post(new CommonMsg("AUTHOR_OR_KEYWORD_ALREADY_SUBSCRIBE", data));
                            }
                        }
                    } else {
                        // Any response_code other than 9999 is reported with the same tag as a
                        // request error.
                        EventBus.getDefault().post(new CommonMsg("CHECK_SUBSCRIBE_DATA_ERROR", data));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                EventBus.getDefault().post(new CommonMsg("CHECK_SUBSCRIBE_DATA_ERROR", data));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public static void loadEditorData(final String articleId){
        HttpObjectUtils<EditorInfo> httpObjectUtils = new HttpObjectUtils<>(EditorInfo.class);
        Map<String, String> map = new HashMap<>();
        map.put("article_id", articleId);
        httpObjectUtils.doObjectPost("/Article/index", map, new HttpObjectUtils.OnHttpListener<EditorInfo>() {
            @Override
            public void onSuccess(EditorInfo resultInfo) {
                // The article id is copied onto the reply so subscribers can match the editor info
                // to the article that asked for it.
                resultInfo.articleId = articleId;
                EventBus.getDefault().post(resultInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failure tag carries the article id as its payload.
                EventBus.getDefault().post(new CommonMsg("LOAD_EDITOR_DATA_ERROR", articleId));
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
