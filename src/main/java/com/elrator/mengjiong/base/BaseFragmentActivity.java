/*
 * Base activity for screens that host fragments. On creation it injects annotated views and
 * registers with the shared activity stack until destruction. It reports resume and pause to
 * analytics, with automatic activity duration tracking turned off. Back presses go through pop,
 * which removes the top back-stack fragment and finishes the activity only when at most one entry
 * is left, using a result code taken from the refresh flag. finish always tries to hide the soft
 * keyboard.
 */
package com.elrator.mengjiong.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elrator.mengjiong.utils.ActivityStackUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.x;

/**
 * FragmentActivity基类<br/>
 * <p/>
 */
public class BaseFragmentActivity extends FragmentActivity {

    public boolean isNeedRefresh() {
        return mNeedRefresh;
    }

    public void setNeedRefresh(boolean mNeedRefresh) {
        this.mNeedRefresh = mNeedRefresh;
    }

    protected boolean mNeedRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 系统注入所有控件
        x.view().inject(this);
        AnalyticsConfig.setAppkey(BaseFragmentActivity.this, "YOUR_UMENG_APP_KEY");
        ActivityStackUtil.getActivityStack().pushActivity(this);
        // 初始化统计页面跳转
        MobclickAgent.openActivityDurationTrack(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackUtil.getActivityStack().removeActivityFromStatck(this);
    }

    @Override
    public void finish() {
        super.finish();
        // 隐藏软件盘
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputmanger != null) {
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    }

    /**
     * 返回至上一个Fragment(非Activity)
     */
    public void pop() {
        FragmentManager mFm = getSupportFragmentManager();
        int backStackEntryCount = mFm.getBackStackEntryCount();
        // Example: with one fragment on the back stack, back finishes the activity rather than
        // popping to an empty container. With three, it pops back to the second.
        if (backStackEntryCount <= 1) {
            finish(isNeedRefresh());
        } else {
            mFm.popBackStack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pop();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true marks the back key as consumed, so the default handling does not also act
        // on it.
        return true;
    }

    /**
     * 获取当前显示的fragment
     *
     * @return
     */
    public Fragment getCurrentFragment() {
        Fragment rtnFragment = null;
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        // Returns the first visible fragment in the manager's list order, or null when none is
        // visible. The list can hold null slots, which the check skips.
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                rtnFragment = fragment;
                break;
            }
        }
        return rtnFragment;
    }

    /**
     * Unlike the BaseActivity version, this does not store needRefresh into mNeedRefresh.
     */
    public void finish(boolean needRefresh) {
        if (needRefresh) {
            // 与setResult相对应
            this.setResult(Activity.RESULT_OK);
        } else {
            this.setResult(Activity.RESULT_CANCELED);
        }
        this.finish();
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
