/*
 * Runs process-wide setup once at application start. It publishes the application context, main
 * thread, looper and a main-thread Handler as static fields for other code to use. It then
 * initialises the networking, push and logging libraries, registers a receiver for connectivity
 * changes and configures share platforms. It also installs itself as the default uncaught
 * exception handler, reporting each crash to analytics before passing it on to the handler that
 * was in place before.
 */
package com.elrator.mengjiong.base;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.elrator.mengjiong.receiver.NetworkStateReceiver;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import org.xutils.x;

/**
 * 应用程序<br/>
 * 
 */
public class BaseApplication extends Application implements Thread.UncaughtExceptionHandler {
    public static Context mContext;
    public static Thread mMainThread;
    public static long mMainThreadId;
    public static Looper mMainLooper;
    public static Handler mHandler;
    private NetworkStateReceiver mNetReceiver = new NetworkStateReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        // 全局context
        mContext = getApplicationContext();
        // 获取主线程
        mMainThread = Thread.currentThread();
        mMainThreadId = android.os.Process.myPid();
        // 获取主线程的looper
        mMainLooper = getMainLooper();
        // 全局的Handler
        mHandler = new Handler();
        // 初始化xUtils3
        x.Ext.init(this);
        x.Ext.setDebug(true);
        // 调试
        JPushInterface.setDebugMode(true);
        // 初始化极光推送
        JPushInterface.init(this);
        // 初始化日志输出
        Logger.init("MengJiong").setLogLevel(LogLevel.FULL);
        // 初始化网络状态广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context, so connectivity broadcasts reach the receiver for
        // as long as the process runs.
        registerReceiver(mNetReceiver, filter);
        // The earlier default handler is saved before this object replaces it, so crashes still
        // reach that handler after being reported.
        mExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // 第三方分享平台
        initUmengShare();
    }

    private void initUmengShare() {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_ID", "YOUR_SINA_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    /**
     * 异常处理
     */
    private Thread.UncaughtExceptionHandler mExceptionHandler;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 记录异常
        if (ex != null) {
            //上传到友盟
            MobclickAgent.reportError(this, ex);
            // Forwarding keeps the normal crash behaviour. A null Throwable is neither reported
            // nor forwarded.
            mExceptionHandler.uncaughtException(thread, ex);
        }
    }
}
