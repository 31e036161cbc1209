/*
 * Holds two static helpers for the home screen: a one-time set-up of the global Universal Image
 * Loader and a paged article fetch for a home tab. Loaded pages and failures go out on the default
 * EventBus as MoreNewsInfo or HomeLoadMoreDataError. Each is tagged with the tab's id so
 * subscribers can route it.
 */
package com.elrator.mengjiong.pesenter.home;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.domain.eventbus.HomeLoadMoreDataError;
import com.elrator.mengjiong.domain.home.HomeItemTop;
import com.elrator.mengjiong.domain.home.MoreNewsInfo;
import com.elrator.mengjiong.http.HttpObjectUtils;
import com.elrator.mengjiong.utils.UIUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class HomeFragmentPresenter {


    /**
     * Must run before ImageLoader displays any image, because the singleton cannot load images
     * until init has been called.
     */
    public static void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_default_bg) // 设置图片Uri为空的时候显示的图片
                .cacheInMemory(true)    // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在sdcard中
                .build();
        // Create global configuration and initialize ImageLoader with this configuration

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(UIUtil.getContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // This configuration runs loader threads at priority 3 (NORM_PRIORITY 5 minus 2) and keeps
        // only one size per image in the memory cache. It also names disk cache files by an MD5 of
        // the URI and serves the most recently queued request first.
        ImageLoader.getInstance().init(config);
    }

    public static void loadMoreNewsData(final HomeItemTop topInfo) {
        HttpObjectUtils<MoreNewsInfo> categoryHttpUtils = new HttpObjectUtils<>(MoreNewsInfo.class);
        Map<String, String> params = new HashMap<>();
        params.put("category_id", topInfo.id);
        params.put("page", String.valueOf(topInfo.pageNo));
        // Uses the same page size of 7 as the category list request.
        params.put("num", String.valueOf(7));
        categoryHttpUtils.doObjectPost("/Article/getArticleByCatId", params, new HttpObjectUtils.OnHttpListener<MoreNewsInfo>() {
            @Override
            public void onSuccess(MoreNewsInfo resultInfo) {
                // Copying the tab id into the result lets each tab's subscriber ignore pages meant
                // for other tabs.
                resultInfo.categoryId = topInfo.id;
                EventBus.getDefault().post(resultInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failure is logged before posting. The event itself carries only the tab id,
                // not the cause.
                LogUtil.e("请求失败：" + ex.getMessage());
                EventBus.getDefault().post(new HomeLoadMoreDataError(topInfo.id));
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
