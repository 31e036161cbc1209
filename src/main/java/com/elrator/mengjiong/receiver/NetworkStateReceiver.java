/*
 * Listens for connectivity-change broadcasts and records the new network type in the shared
 * NetworkStateObservable. Only a change to -1 notifies observers, and it also shows a toast when
 * the app is in the foreground. Every other change is stored silently, so observers are told when
 * the type becomes -1 but not when it changes to anything else.
 */
package com.elrator.mengjiong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.elrator.mengjiong.utils.GlobalUtil;
import com.elrator.mengjiong.utils.NetworkTypeUtil;
import com.elrator.mengjiong.utils.ToastUtil;

/**
 * @Description: 判断网络
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    public NetworkStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }

        NetworkStateObservable networkStateObservable = NetworkStateObservable.getInstance();
        //OldNetState
        int oldNetState = networkStateObservable.getNetworkType();
        //NetState
        int currentNetState = NetworkTypeUtil.getNetworkType(context);
        //网络类型变化
        if (oldNetState == currentNetState) {
            // An unchanged type means nothing is stored and no toast appears, so repeated
            // broadcasts for the same state show the toast only once.
            return;
        }
        if (currentNetState == -1) {
            //提示网络不给力
            //前台时
            if (GlobalUtil.isAppOnForeground(context)) {
                ToastUtil.showToast(context, "网络不给力，请检查网络");
            }
            // Example: the stored type is WIFI and the new reading is -1. The toast appears, then
            // setNetworkType notifies every NetworkStateObserver with -1.
            networkStateObservable.setNetworkType(currentNetState);
        } else {
            /** 网络可用时只更新网络类型，不通知NetworkStateObserver */
            networkStateObservable.setNetworkTypeNoNotify(currentNetState);
        }
    }
}
