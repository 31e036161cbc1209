/*
 * Loads the signed-in user's browsing footprint one page at a time and clears the whole footprint
 * on the server. Both requests send the user_id stored in SPUtils. Results travel only over
 * EventBus: the typed MyFootprintInfo on a successful page load, and CommonMsg tags for failures
 * and for the outcome of the clear. Before the clear request is sent, the cached user-avatar image
 * is dropped from ImageLoader's memory and disk caches. Page loads return a Cancelable; the clear
 * request returns nothing to the caller.
 */
package com.elrator.mengjiong.pesenter.mine;

import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.mine.myfootprint.MyFootprintInfo;
import com.elrator.mengjiong.http.HttpObjectUtils;
import com.elrator.mengjiong.utils.SPUtils;
import com.elrator.mengjiong.utils.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 *
 * 我的足迹的presenter
 *
 */
public class MyFootprintPresenter {


    /**
     * 加载内容Item数据
     *  @param  pageNo 页数
     *
     */
    public static Callback.Cancelable loadContentItemData(int pageNo) {
        HttpObjectUtils<MyFootprintInfo> categoryHttpUtils = new HttpObjectUtils<>(MyFootprintInfo.class);
        Map<String, String> params = new HashMap<>();
        // If no user_id is stored, the empty-string default is sent as-is.
        params.put("user_id", (String) SPUtils.get(UIUtil.getContext(), "user_id", ""));
        params.put("page", String.valueOf(pageNo));
        // Each page holds 7 items; for example, pageNo 1 sends page=1 and num=7.
        params.put("num", String.valueOf(7));
        return categoryHttpUtils.doObjectPost("/ArticleFootprint/getFootprint", params,  new HttpObjectUtils.OnHttpListener<MyFootprintInfo>() {
            @Override
            public void onSuccess(MyFootprintInfo resultInfo) {
                // The reply is posted as a MyFootprintInfo object, and subscribers select it by
                // that type.
                EventBus.getDefault().post(resultInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Load failures carry only this tag, so a subscriber cannot tell a network error
                // from a parsing error.
                EventBus.getDefault().post(new CommonMsg("MY_FOOTPRINT_LOAD_DATA_ERROR"));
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
     * 删除我的足迹
     */
    public static void deleteMyFootprint() {
        //清空用户头像的缓存
        ImageLoader.getInstance().getMemoryCache().remove((String) SPUtils.get(UIUtil.getContext(), "user_icon", ""));
        // The same user_icon key is removed from the disk cache as well as the memory cache, so
        // ImageLoader has to fetch that image again the next time it is shown.
        ImageLoader.getInstance().getDiskCache().remove((String) SPUtils.get(UIUtil.getContext(), "user_icon", ""));
        // HttpObjectUtils is used as a raw type here; the signed delete request hands its reply to
        // a String callback, which is parsed below.
        HttpObjectUtils httpObjectUtils = new HttpObjectUtils<>(String.class);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", (String) SPUtils.get(UIUtil.getContext(), "user_id", ""));
        httpObjectUtils.doObjectWithSignDelete("/ArticleFootprint/clear", params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.e(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int responseCode = jsonObject.getInt("response_code");
                    // Success needs both response_code 9999 and a data field equal to 1. Code 9999
                    // with data 0, code 9999 with no data field, and any other code all post
                    // CLEAR_FOOTPRINT_ERROR.
                    if (responseCode == 9999) {
                        if(jsonObject.has("data") && jsonObject.getInt("data") == 1){
                            EventBus.getDefault().post(new CommonMsg("CLEAR_FOOTPRINT_SUCCESS"));
                        } else {
                            EventBus.getDefault().post(new CommonMsg("CLEAR_FOOTPRINT_ERROR"));
                        }
                    } else {
                        EventBus.getDefault().post(new CommonMsg("CLEAR_FOOTPRINT_ERROR"));
                    }
                } catch (JSONException e) {
                    // When the reply is not valid JSON, no event is posted, so a screen waiting
                    // for the success or error tag receives neither.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Logger.e(ex.getMessage());
                // A network failure posts the same error tag as a rejected reply, so subscribers
                // handle both cases the same way.
                EventBus.getDefault().post(new CommonMsg("CLEAR_FOOTPRINT_ERROR"));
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
