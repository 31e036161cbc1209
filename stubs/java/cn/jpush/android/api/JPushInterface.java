// Stand-in for the JPush SDK (cn.jpush.android.api), written from the app's callers; it registers with no push service.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /**
     * Empty here; in JPush this turns the SDK's debug logging on or off.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
