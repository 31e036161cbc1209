/*
 * Base activity that records each instance in the shared activity stack from creation until
 * destruction and reports page resume and pause to the analytics agent. It turns a back press into
 * a finish whose result code reflects the refresh flag. Subclasses set the flag through
 * setNeedRefresh, so the calling activity can tell from RESULT_OK versus RESULT_CANCELED whether
 * to reload.
 */
package com.elrator.mengjiong.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.elrator.mengjiong.utils.ActivityStackUtil;
import com.elrator.mengjiong.utils.GlobalUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * activity基类
 * <p/>
 */
public class BaseActivity extends FragmentActivity {

    public boolean isNeedRefresh() {
        return mNeedRefresh;
    }

    public void setNeedRefresh(boolean mNeedRefresh) {
        this.mNeedRefresh = mNeedRefresh;
    }

    protected boolean mNeedRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackUtil.getActivityStack().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackUtil.getActivityStack().removeActivityFromStatck(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back uses the flag stored by setNeedRefresh; other keys go straight to the default
            // handling.
            finish(isNeedRefresh());
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The result is set before finish so that it reaches the caller. The no-argument finish then
     * also hides the soft keyboard.
     */
    public void finish(boolean needRefresh) {
        mNeedRefresh = needRefresh;
        if (needRefresh) {
            // 与setResult相对应
            this.setResult(Activity.RESULT_OK);
        } else {
            this.setResult(Activity.RESULT_CANCELED);
        }
        this.finish();
    }

    @Override
    public void finish() {
        super.finish();
        GlobalUtil.hideSoftInputFromWindow(BaseActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计页面停留时长
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
