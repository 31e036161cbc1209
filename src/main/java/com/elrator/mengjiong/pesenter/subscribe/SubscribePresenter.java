/*
 * Fetches the full author list and one page of hot keywords for the subscribe screen. Each call
 * returns a Cancelable and posts its AllEditorInfo or AllHotKeywordInfo reply over EventBus. Both
 * failures post the same tag, made from SubscribeFragment's simple name plus LOAD_DATA_ERROR, so
 * one handler covers either request.
 */
package com.elrator.mengjiong.pesenter.subscribe;

import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.subscribe.AllEditorInfo;
import com.elrator.mengjiong.domain.subscribe.AllHotKeywordInfo;
import com.elrator.mengjiong.fragment.main.SubscribeFragment;
import com.elrator.mengjiong.http.HttpObjectUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 *
 * 用来获取作者和热搜词的网络数据的Presenter
 *
 */
public class SubscribePresenter {


    /**
     * 加载所有作者信息
     * @param pageNo 页数（未使用）
     */
    public static Callback.Cancelable loadAllEditerData(int pageNo) {
        HttpObjectUtils<AllEditorInfo> httpObjectUtils = new HttpObjectUtils<>(AllEditorInfo.class);
        // pageNo is never sent and the params map stays empty, so every call asks for the same
        // list.
        Map<String, String> params = new HashMap<>();
        return httpObjectUtils.doObjectPost("/User/getAuthorList", params, new HttpObjectUtils.OnHttpListener<AllEditorInfo>() {
            @Override
            public void onSuccess(AllEditorInfo resultInfo) {
                EventBus.getDefault().post(resultInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // With SubscribeFragment's simple name, this builds the tag
                // SubscribeFragmentLOAD_DATA_ERROR, with no separator between the parts.
                EventBus.getDefault().post(new CommonMsg(SubscribeFragment.class.getSimpleName() + "LOAD_DATA_ERROR"));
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
     * 加载所有热搜词
     * @param pageNo 页数
     */
    public static Callback.Cancelable loadHotKeywordData(int pageNo) {
        HttpObjectUtils<AllHotKeywordInfo> httpObjectUtils = new HttpObjectUtils<>(AllHotKeywordInfo.class);
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageNo));
        // Hot keywords come 13 to a page; for example, pageNo 3 sends page=3 and num=13.
        params.put("num", String.valueOf(13));
        return httpObjectUtils.doObjectPost("/KeyWord/getHot", params, new HttpObjectUtils.OnHttpListener<AllHotKeywordInfo>() {
            @Override
            public void onSuccess(AllHotKeywordInfo resultInfo) {
                EventBus.getDefault().post(resultInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // This failure tag is identical to the author list's, so a subscriber cannot tell
                // which of the two requests failed.
                EventBus.getDefault().post(new CommonMsg(SubscribeFragment.class.getSimpleName() + "LOAD_DATA_ERROR"));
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
