/*
 * Hosts the home, subscribe and mine tabs: a bottom RadioGroup decides which fragment fills
 * fl_main_content, and the tab text colors follow the checked button. Switching only hides the
 * previous fragment and never removes it, so if FragmentFactory hands back the same instance, that
 * fragment keeps its state when reselected. Results of activities started from here go to one
 * registered OnActivityResultListener. The back key goes to ExitUtil instead of closing the
 * activity directly.
 */
package com.elrator.mengjiong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.base.BaseFragmentActivity;
import com.elrator.mengjiong.fragment.FragmentFactory;
import com.elrator.mengjiong.utils.ExitUtil;
import com.elrator.mengjiong.utils.UIUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 主页面：首页 / 订阅 / 我的
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity {

    @ViewInject(R.id.rg_main)
    private RadioGroup mRgMain;
    /**
     * The fragment now visible. showFragment hides it before showing the next one, then replaces
     * it. It is null until the first tab is chosen.
     */
    private Fragment mCurrentFragment;
    private ExitUtil mExitUtil = new ExitUtil();
    /**
     * Only one listener is kept: setting another replaces it, and passing null stops the
     * forwarding.
     */
    private OnActivityResultListener mOnActivityResultListener;

    public interface OnActivityResultListener {
        void doActivityResult(int requestCode, int resultCode, Intent data);
    }

    public void setOnActivityResultListener(OnActivityResultListener listener) {
        mOnActivityResultListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is set before the home button is checked below, so that first check already
        // runs through it and shows the home fragment. In the other order the screen would start
        // empty.
        mRgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every child of rg_main is cast to RadioButton, so the group must contain only
                // RadioButtons. The checked one turns common_orange and all others get the normal
                // color.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton tab = (RadioButton) group.getChildAt(i);
                    tab.setTextColor(UIUtil.getColor(tab.getId() == checkedId ?
                            R.color.common_orange : R.color.main_bottom_btn_normal));
                }
                switch (checkedId) {
                    case R.id.rb_home:
                        showFragment(FragmentFactory.FRAGMENT_HOME);
                        break;
                    case R.id.rb_subscribe:
                        showFragment(FragmentFactory.FRAGMENT_SUBSCRIBE);
                        break;
                    case R.id.rb_mine:
                        showFragment(FragmentFactory.FRAGMENT_MINE);
                        break;
                }
            }
        });
        // RadioGroup.check()会回调两次，直接选中按钮
        ((RadioButton) findViewById(R.id.rb_home)).setChecked(true);
    }

    private void showFragment(int position) {
        Fragment fragment = FragmentFactory.getFragment(position);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Skipped on the first call, when nothing has been shown yet.
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        // A fragment added by an earlier switch is only unhidden, and a new one is added to
        // fl_main_content once, so repeated switching never adds the same fragment object twice.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_content, fragment);
        }
        transaction.commit();
        mCurrentFragment = fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mOnActivityResultListener != null) {
            mOnActivityResultListener.doActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default handling never finishes the
        // activity; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mExitUtil.exit(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
