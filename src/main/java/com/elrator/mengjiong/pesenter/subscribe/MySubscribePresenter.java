/*
 * Groups helpers for the subscription screen. The UI helpers grow an underline, show one indicator
 * view while hiding another, and mark one of two buttons as selected; another helper builds shared
 * image-loading options. Two loaders fetch the user's subscribed authors and subscribed keywords.
 * The loaders read user_id from SPUtils and report only through EventBus: they post the
 * SubscribeAuthorInfo or SubscribeKeywordInfo result, or on failure a CommonMsg tagged with the
 * matching fragment's simple class name. Neither loader returns a Cancelable, so callers cannot
 * cancel these requests.
 */
package com.elrator.mengjiong.pesenter.subscribe;

import android.view.View;
import android.widget.Button;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.subscribe.mySubscribe.SubscribeAuthorInfo;
import com.elrator.mengjiong.domain.subscribe.mySubscribe.SubscribeKeywordInfo;
import com.elrator.mengjiong.fragment.subscribe.mySubsribe.AuthorFragment;
import com.elrator.mengjiong.fragment.subscribe.mySubsribe.KeywordFragment;
import com.elrator.mengjiong.http.HttpObjectUtils;
import com.elrator.mengjiong.utils.SPUtils;
import com.elrator.mengjiong.utils.UIUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class MySubscribePresenter {
    /**
     * x轴方向缩放
     */
    public static void scaleXLine(View view) {
        // Animates the view's scaleX from 0 to 1 over 500 ms, so the line grows outward from its
        // pivot point.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 1.0f);
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    /**
     * 设置头view的显示隐藏
     *
     * @param unSelectView 隐藏的view
     * @param selectedView 显示的view
     */
    public static void setLineViewVisibility(View unSelectView, View selectedView) {
        // GONE is used rather than INVISIBLE, so the hidden view also gives up its layout space.
        unSelectView.setVisibility(View.GONE);
        selectedView.setVisibility(View.VISIBLE);
    }

    public static DisplayImageOptions getImageLoaderOptions() {
        // A new options object is built on every call instead of sharing one instance.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.img_default)        // 设置图片Uri为空的时候显示的图片
                .cacheInMemory(true)                                       // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                                         // 设置下载的图片是否缓存在SD卡中
                .build();
    }

    public static void setBtnSelected(Button selectBtn, Button unSelectBtn) {
        // One button is selected and the other cleared, so only one of the pair shows the selected
        // state at a time.
        selectBtn.setSelected(true);
        unSelectBtn.setSelected(false);
    }

    /**
     * 加载订阅作者数据
     */
    public static void loadSubscribeAuthorData() {
        HttpObjectUtils<SubscribeAuthorInfo> objectUtils = new HttpObjectUtils<>(SubscribeAuthorInfo.class);
        Map<String, String> map = new HashMap<>();
        // String.valueOf is used instead of a cast; with the empty-string default, a missing id is
        // still sent as an empty user_id.
        map.put("user_id", String.valueOf(SPUtils.get(UIUtil.getContext(), "user_id", "")));
        // The author list is fetched with a POST.
        objectUtils.doObjectPost("/Subscribe/getAuthor", map, new HttpObjectUtils.OnHttpListener<SubscribeAuthorInfo>() {
            @Override
            public void onSuccess(SubscribeAuthorInfo resultInfo) {
                EventBus.getDefault().post(resultInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Tagging the failure with AuthorFragment's simple name lets that fragment pick
                // out its own error from the shared CommonMsg traffic.
                EventBus.getDefault().post(new CommonMsg(AuthorFragment.class.getSimpleName()));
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
     * 加载订阅关键词数据
     */
    public static void loadSubscribeKeywordData() {
        HttpObjectUtils<SubscribeKeywordInfo> objectUtils = new HttpObjectUtils<>(SubscribeKeywordInfo.class);
        Map<String, String> map = new HashMap<>();
        map.put("user_id", String.valueOf(SPUtils.get(UIUtil.getContext(), "user_id", "")));
        // Keywords are fetched with a GET, unlike the author list above, using the same user_id
        // parameter.
        objectUtils.doObjectGet("/Subscribe/getKeyword", map, new HttpObjectUtils.OnHttpListener<SubscribeKeywordInfo>() {
            @Override
            public void onSuccess(SubscribeKeywordInfo resultInfo) {
                EventBus.getDefault().post(resultInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failure tag is KeywordFragment's simple name, which keeps it separate from
                // the author list's error.
                EventBus.getDefault().post(new CommonMsg(KeywordFragment.class.getSimpleName()));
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
