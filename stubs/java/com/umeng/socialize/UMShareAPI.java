// Stand-in for the Umeng share SDK (com.umeng.socialize), written from the app's callers; it reaches no share service.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    /**
     * Gives a new instance on each call, where Umeng returns one shared instance.
     */
    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
