/*
 * Settings page that shows the app version and the current external cache size. It also offers
 * cache clearing, an about page and logout. One listener dispatches all three rows by view id.
 * Clearing runs on a background thread and then recomputes the size on the UI thread through
 * setCacheDatas, the same method initData uses for the first display.
 */
package com.elrator.mengjiong.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.mine.login.LoginActivity;
import com.elrator.mengjiong.base.SimpleBaseActivity;
import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.utils.DataCleanUtils;
import com.elrator.mengjiong.utils.GlobalUtil;
import com.elrator.mengjiong.utils.SPUtils;
import com.elrator.mengjiong.view.MineItemView;
import com.elrator.mengjiong.view.PreventDoubleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 常用设置中心
 */
public class GeneralSettingsActivity extends SimpleBaseActivity {
    /**
     * Row whose content text shows the formatted external cache size; tapping it clears the
     * caches.
     */
    @ViewInject(R.id.miv_clear_cache)
    private MineItemView mMivClearCache;
    @ViewInject(R.id.miv_current_version)
    private MineItemView mMivCurrentVersion;
    @ViewInject(R.id.miv_about_us)
    private MineItemView mMivAboutAs;
    @ViewInject(R.id.btn_logout)
    private Button mBtnLogout;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_general_setting;
    }

    @Override
    protected void initData() {
        setTitle("常用设置");
        x.view().inject(this);
        mMivCurrentVersion.setContentText(GlobalUtil.getVersionName(this));
        setCacheDatas();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mMivClearCache.setOnClickListener(mListener);
        mMivAboutAs.setOnClickListener(mListener);
        mBtnLogout.setOnClickListener(mListener);

    }

    /**
     * Dispatches by view id. The about row opens SimpleWebViewActivity with its title and page
     * address passed as extras.
     */
    PreventDoubleClickListener mListener = new PreventDoubleClickListener() {
        @Override
        public void onMyOnClick(View v) {
            super.onMyOnClick(v);
            switch (v.getId()) {
                case R.id.miv_clear_cache:
                    clearAllCache();
                    break;
                case R.id.miv_about_us:
                    Intent intent = new Intent(mActivity, SimpleWebViewActivity.class);
                    intent.putExtra("WEB_VIEW_NAME", "关于我们");
                    intent.putExtra("WEB_VIEW_SIMPLE_URL", "http://www.app-vendor.example/Index/information.html");
                    startActivity(intent);
                    break;
                case R.id.btn_logout:
                    logout();
                    break;

            }
        }
    };

    /**
     * 退出登录
     */
    private void logout() {
        // The log_out event is posted only when a user id was stored, so other screens hear of it
        // only if someone was logged in. The icon and name keys are removed either way.
        if (SPUtils.contains(this, "user_id")) {
            SPUtils.remove(this, "user_id");
            EventBus.getDefault().post(new CommonMsg("log_out"));
        }
        if (SPUtils.contains(this, "user_icon")) {
            SPUtils.remove(this, "user_icon");
        }
        if (SPUtils.contains(this, "user_name")) {
            SPUtils.remove(this, "user_name");
        }
        // LoginActivity opens even when nobody was logged in. This page is finished so that Back
        // does not return to settings.
        GlobalUtil.startActivity(mActivity, LoginActivity.class);
        finish();
    }

    /**
     * 清除缓存
     */
    private void clearAllCache() {
        // 开一个子线程清除缓存
        new Thread(new Runnable() {
            // Runs off the main thread because walking and deleting the cache folder and the image
            // loader's disk cache is file I/O.
            @Override
            public void run() {
                // 获取外部数据缓存路径
                File externalCacheDirectory = StorageUtils.getCacheDirectory(GeneralSettingsActivity.this);
                String externalCachePath = externalCacheDirectory.getAbsolutePath();

                /** 清除外部缓存 ***/
                DataCleanUtils.cleanCustomCache(externalCachePath);

                /** 清除内置缓存 ***/
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache(); // 清理内存缓存

                // The size label is a view, so the refresh is posted back to the UI thread after
                // the caches are cleared.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCacheDatas();
                    }
                });
            }
        }).start();
    }

    /**
     * 设置ItemView数据
     */
    private void setCacheDatas() {
        /** 算出外部缓存大小 ***/
        File externalCacheDirectory = StorageUtils.getCacheDirectory(this);
        File sdFolder = new File(externalCacheDirectory.getAbsolutePath());
        // 外部缓存格式化
        long externalCacheSize = 0;
        // Any failure while measuring or formatting the folder is printed and leaves the previous
        // size text in place.
        try{
            externalCacheSize = DataCleanUtils.getFolderSize(sdFolder);
            String cacheTotalSize = DataCleanUtils.getFormatSize(externalCacheSize);
            mMivClearCache.setContentText(cacheTotalSize);
        }catch (Exception e ){
            e.printStackTrace( );
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
