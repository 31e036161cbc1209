/*
 * Reports the active network's ConnectivityManager type, or -1 when there is no connection.
 */
package com.elrator.mengjiong.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTypeUtil {

    /**
     * @return 未连接网络时-1，否则为ConnectivityManager的网络类型
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting also gives -1, because isConnected must be
        // true.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
