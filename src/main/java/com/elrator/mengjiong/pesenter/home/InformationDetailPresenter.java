/*
 * Serves the article detail screen: loading the editor data and image list, recording a visit,
 * checking and toggling the favourite state, subscribing to an author or keyword, and posting
 * comments. Four of the methods report on the default EventBus, either as parsed objects stamped
 * with the article id or as CommonMsg tags. doCollection and doComment instead update the
 * activity, ImageView or WebView handed to them and show toasts directly. The user is read from
 * the user_id preference on each call, and insertAccessRecord and checkCollection send nothing
 * when it is empty.
 */
package com.elrator.mengjiong.pesenter.home;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.elrator.mengjiong.domain.common.CommonInfoResult;
import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.home.CommentInfo;
import com.elrator.mengjiong.domain.home.InformationEditorInfo;
import com.elrator.mengjiong.domain.image.InformationDetailImgList;
import com.elrator.mengjiong.domain.subscribe.EditorAndKeywordData;
import com.elrator.mengjiong.http.HttpObjectUtils;
import com.elrator.mengjiong.utils.GsonUtils;
import com.elrator.mengjiong.utils.SPUtils;
import com.elrator.mengjiong.utils.ToastUtil;
import com.elrator.mengjiong.utils.UIUtil;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class InformationDetailPresenter {

    public static void loadEditorData(final String articleId) {
        HttpObjectUtils<InformationEditorInfo> httpObjectUtils =
                new HttpObjectUtils<>(InformationEditorInfo.class);
        Map<String, String> map = new HashMap<String, String>();
        map.put("article_id", articleId);
        // /Article/index is also requested by loadImgsData; the two methods parse the same
        // endpoint into different classes.
        httpObjectUtils.doObjectPost("/Article/index", map,
                new HttpObjectUtils.OnHttpListener<InformationEditorInfo>() {
                    @Override
                    public void onSuccess(InformationEditorInfo resultInfo) {
                        // The article id is not part of the parsed response, so it is copied in
                        // before posting to let subscribers match the data to their article.
                        resultInfo.articleId = articleId;
                        EventBus.getDefault().post(resultInfo);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // This error tag carries no article id, unlike the image-list error.
                        EventBus.getDefault().post(new CommonMsg("INFO_LOAD_EDITOR_DATA_ERROR"));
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
     * The two flags pick one of four endpoints. An editor sends author_id to stoAuthor or
     * notoAuthor, and anything else sends keyword to stoKeyword or notoKeyword. isSubscribe
     * chooses the first endpoint of each pair.
     */
    public static void subscribeAuthorOrKeyword(final EditorAndKeywordData data, final boolean isSubscribe) {

        HttpObjectUtils subscribeUtils = new HttpObjectUtils<String>(String.class);
        Map<String, String> map = new HashMap<String, String>();
        // When no user is stored, the empty user_id is sent as is; nothing is checked before the
        // request.
        map.put("user_id", (String) SPUtils.get(UIUtil.getContext(), "user_id", ""));
        String url;
        // 作者信息
        if (data.isEditor) {
            map.put("author_id", data.id);
            if (isSubscribe) {
                // 订阅作者
                url = "/Subscribe/stoAuthor";
            } else {
                // 取消订阅作者
                url = "/Subscribe/notoAuthor";
            }
        }
        // 关键字信息
        else {
            map.put("keyword", data.id);
            if (isSubscribe) {
                // 订阅keyword
                url = "/Subscribe/stoKeyword";
            } else {
                // 取消订阅keyword
                url = "/Subscribe/notoKeyword";
            }
        }

        // The raw response is parsed by hand, so this call takes a plain string callback rather
        // than an OnHttpListener.
        subscribeUtils.doObjectWithSignJsonPost(url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.json(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only response_code 9999 counts as success. A body without an integer
                    // response_code throws JSONException and ends in the catch.
                    if (jsonObject.getInt("response_code") == 9999) {
                        // 订阅
                        if (isSubscribe) {
                            ToastUtil.showToast(UIUtil.getContext(), "订阅成功");
                            // Success events are split by subject type so that a following screen
                            // can refresh just the author list or the keyword list.
                            if (data.isEditor) {
                                // 订阅作者， 用于下一界面刷新数据用
                                EventBus.getDefault().post(new CommonMsg("INFORMATION_SUBSCRIBE_AUTHOR_SUCCESS"));
                            } else {
                                EventBus.getDefault().post(new CommonMsg("INFORMATION_SUBSCRIBE_KEYWORD_SUCCESS"));
                            }
                        } else {
                            // 取消订阅
                            if (jsonObject.has("info")) {
                                ToastUtil.showToast(UIUtil.getContext(), jsonObject.getString("info"));
                            } else {
                                ToastUtil.showToast(UIUtil.getContext(), "取消订阅成功...");
                            }
                            if (data.isEditor) {
                                // 取消订阅作者， 用于下一界面刷新数据用
                                EventBus.getDefault().post(new CommonMsg("INFORMATION_UN_SUBSCRIBE_AUTHOR_SUCCESS"));
                            } else {
                                EventBus.getDefault().post(new CommonMsg("INFORMATION_UN_SUBSCRIBE_KEYWORD_SUCCESS"));
                            }
                        }
                    }
                    // 接口挂了，可能
                    else {
                        // When the body has no exMessage, the toast falls back to a default for
                        // the requested direction. The error event names only the direction, not
                        // whether an author or a keyword was involved.
                        String exMessage = jsonObject.optString("exMessage", isSubscribe ? "订阅失败" : "取消订阅失败");
                        ToastUtil.showToast(UIUtil.getContext(), exMessage);
                        if (isSubscribe) {
                            EventBus.getDefault().post(new CommonMsg("INFORMATION_SUBSCRIBE_AUTHOR_OR_KEYWORD_ERROR"));
                        } else {
                            EventBus.getDefault().post(new CommonMsg("INFORMATION_UN_SUBSCRIBE_AUTHOR_OR_KEYWORD_ERROR"));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed, with no toast and no event, so subscribers
                    // hear nothing about this request.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Transport failures show the same default toast and post the same error tag as a
                // response without 9999.
                Logger.e(ex.getMessage());
                ToastUtil.showToast(UIUtil.getContext(), isSubscribe ? "订阅失败" : "取消订阅失败");
                EventBus.getDefault().post(new CommonMsg(isSubscribe ? "INFORMATION_SUBSCRIBE_AUTHOR_OR_KEYWORD_ERROR"
                        : "INFORMATION_UN_SUBSCRIBE_AUTHOR_OR_KEYWORD_ERROR"));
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
     * Records the visit only for a logged-in user. With no stored user_id, the method returns
     * without a request.
     */
    public static void insertAccessRecord(final long articleId) {
        String userId = (String) SPUtils.get(UIUtil.getContext(), "user_id", "");
        if (!TextUtils.isEmpty(userId)) {
            HttpObjectUtils httpObjectUtils = new HttpObjectUtils<String>(String.class);
            Map<String, String> params = new HashMap<>();
            params.put("user_id", userId);
            params.put("article_id", String.valueOf(articleId));
            httpObjectUtils.doObjectNormalPost("/ArticleFootprint/updata", params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The result is only logged and failures are ignored, so a lost record has no
                    // effect on the screen.
                    LogUtil.e("增加访问记录： " + result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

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

    /**
     * The request direction comes from activity.isCollected at call time: true sends unCollect and
     * false sends collect.
     */
    public static void doCollection(final InformationDetailActivity activity, final long articleId, final ImageView ivCollection) {
        HttpObjectUtils<String> httpObjectUtils = new HttpObjectUtils<>(String.class);
        Map<String, String> params = new HashMap<>();
        params.put("article_id", String.valueOf(articleId));
        params.put("user_id", (String) SPUtils.get(UIUtil.getContext(), "user_id", ""));
        String url;
        if (activity.isCollected) {
            url = "/ArticleCollect/unCollect";
        } else {
            url = "/ArticleCollect/collect";
        }
        httpObjectUtils.doObjectWithSignJsonPost(url, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("收藏结果：" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int responseCode = jsonObject.getInt("response_code");
                    // Success needs both response_code 9999 and data 1. A body without an integer
                    // data field throws, and nothing is shown.
                    int data = jsonObject.getInt("data");
                    if (responseCode == 9999 && data == 1) {
                        // The flag is read again when the response arrives and is flipped only
                        // after a success, so the icon and the flag change together. For example,
                        // with isCollected false, a successful collect sets the collected icon and
                        // turns the flag true.
                        if (activity.isCollected) {
                            ToastUtil.showToast(UIUtil.getContext(), "取消收藏成功");
                            ivCollection.setImageResource(R.mipmap.collect);
                        } else {
                            ToastUtil.showToast(UIUtil.getContext(), "收藏成功");
                            ivCollection.setImageResource(R.mipmap.collected);
                        }
                        activity.isCollected = !activity.isCollected;
                    } else {
                        // On failure the flag and icon stay as they were, and only a toast reports
                        // it.
                        if (activity.isCollected) {
                            ToastUtil.showToast(UIUtil.getContext(), "取消收藏失败");
                        } else {
                            ToastUtil.showToast(UIUtil.getContext(), "收藏失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Transport errors show a fixed failure toast and leave the flag and icon
                // unchanged.
                ToastUtil.showToast(UIUtil.getContext(), "收藏失败");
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
     * Posts CHECK_COLLECTION_UN_COLLECTED for data 0 and CHECK_COLLECTION_COLLECTED for data 1,
     * both carrying the article id. Any other code or value posts nothing, and without a stored
     * user_id no request is made.
     */
    public static void checkCollection(final long articleId) {
        HttpObjectUtils<String> httpObjectUtils = new HttpObjectUtils<String>(String.class);
        if (!TextUtils.isEmpty((String) SPUtils.get(UIUtil.getContext(), "user_id", ""))) {
            Map<String, String> params = new HashMap<>();
            params.put("article_id", String.valueOf(articleId));
            params.put("user_id", (String) SPUtils.get(UIUtil.getContext(), "user_id", ""));
            httpObjectUtils.doObjectNormalPost("/ArticleCollect/checkCollect", params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String text) {
                    CommonInfoResult result = GsonUtils.parseJsonToBean(text, CommonInfoResult.class);
                    LogUtil.e("检查是否收藏: " + result.info);
                    if (result.response_code == 9999) {
                        // 0：未收藏，可以加入收藏
                        if (result.data == 0) {
                            EventBus.getDefault().post(new CommonMsg("CHECK_COLLECTION_UN_COLLECTED", articleId));
                            // 1：被收藏，可以取消收藏
                        } else if (result.data == 1) {
                            EventBus.getDefault().post(new CommonMsg("CHECK_COLLECTION_COLLECTED", articleId));
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Failures are only logged and no event is posted, so the screen keeps
                    // whatever favourite state it was showing.
                    LogUtil.e("检查是否收藏  失败。。 " + ex.getMessage());
                    ex.printStackTrace();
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

    /**
     * Returns the Cancelable from the request so the caller can abort a pending comment post. tid
     * carries the article id.
     */
    public static Callback.Cancelable doComment(long articleId, String comment, final WebView webView) {
        HttpObjectUtils<CommentInfo> httpObjectUtils = new HttpObjectUtils<>(CommentInfo.class);
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("tid", String.valueOf(articleId));
        requestMap.put("user_id", (String) SPUtils.get(UIUtil.getContext(), "user_id", ""));
        requestMap.put("comment", comment);
        return httpObjectUtils.doObjectWithSignJsonPost2("/ArticleComment/release", requestMap,
                new HttpObjectUtils.OnHttpListener<CommentInfo>() {
                    @Override
                    public void onSuccess(CommentInfo resultInfo) {
                        // A comment counts as posted only when the response holds data with a
                        // non-empty new_id. In that case the page's getNewComment function is
                        // called in the WebView to show the new comment.
                        if (resultInfo.data != null && !TextUtils.isEmpty(resultInfo.data.new_id)) {
                            ToastUtil.showToast(UIUtil.getContext(), "评论成功");
                            webView.loadUrl("javascript:getNewComment()");
                        } else {
                            ToastUtil.showToast(UIUtil.getContext(), "评论失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ToastUtil.showToast(UIUtil.getContext(), "评论失败");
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
     * 加载图片列表数据
     *
     * @param articleId 文章id
     */
    public static void loadImgsData(final long articleId) {
        HttpObjectUtils<InformationDetailImgList> objectUtils =
                new HttpObjectUtils<>(InformationDetailImgList.class);
        Map<String, String> map = new HashMap<String, String>();
        map.put("article_id", String.valueOf(articleId));
        // Uses the same endpoint as loadEditorData but parses the response into
        // InformationDetailImgList. The article id is copied into the result before posting.
        objectUtils.doObjectPost("/Article/index", map, new HttpObjectUtils.OnHttpListener<InformationDetailImgList>() {
            @Override
            public void onSuccess(InformationDetailImgList resultInfo) {
                // 加载图片列表
                resultInfo.articleId = articleId;
                EventBus.getDefault().post(resultInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The error tag carries the article id so that a subscriber can tell which
                // article's image list failed.
                EventBus.getDefault().post(
                        new CommonMsg("INFORMATION_DETAIL_LOAD_IMG_LIST_ERROR", articleId));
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
