// Stand-in for the Umeng analytics SDK (com.umeng.analytics), written from the app's callers; it reports nothing.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {
    public static void setAppkey(Context context, String appkey) {
    }
}
