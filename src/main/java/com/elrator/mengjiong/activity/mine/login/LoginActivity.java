/*
 * Collects a username and password, checks them locally and hands them to
 * LoginAndRegisterPresenter.doLogin. The answer comes back later as EventBus events on the main
 * thread. A LoginSuccessInfo carrying an id saves the user, stores the remember flag, tells the
 * screen that opened this one through the intent extras, and closes. A missing id or a
 * "login_error" message hides the spinner and enables the button again. A "REGISTER_SUCCESS"
 * message, posted when registration finishes, runs the same notify-and-close path, so this screen
 * closes behind the register screen.
 */
package com.elrator.mengjiong.activity.mine.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.mine.register.RegisterActivity;
import com.elrator.mengjiong.base.SimpleBaseActivity;
import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.mine.login.LoginSuccessInfo;
import com.elrator.mengjiong.domain.mine.login.SavedLoginInfo;
import com.elrator.mengjiong.pesenter.LoginAndRegisterPresenter;
import com.elrator.mengjiong.utils.GlobalUtil;
import com.elrator.mengjiong.utils.SPUtils;
import com.elrator.mengjiong.utils.ToastUtil;
import com.elrator.mengjiong.view.MyEditTextTextWatcher;
import com.elrator.mengjiong.view.PreventDoubleClickListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 登陆页面
 */
public class LoginActivity extends SimpleBaseActivity {

    @ViewInject(R.id.et_username)
    private EditText mEtUserName;

    @ViewInject(R.id.et_pwd)
    private EditText mEtPwd;

    @ViewInject(R.id.ll_remember_pwd)
    private LinearLayout mLlRememberPwd;

    @ViewInject(R.id.cb_remember_pwd)
    private CheckBox mCbRememberPwd;

    @ViewInject(R.id.btn_login)
    private Button mBtnLogin;

    @ViewInject(R.id.loading)
    private ProgressBar mLoading;

    /**
     * One listener serves all three clickable views and tells them apart by view id; the
     * PreventDoubleClickListener base class handles the double-tap guard before this switch runs.
     */
    private PreventDoubleClickListener mClickListener = new PreventDoubleClickListener() {
        @Override
        public void onMyOnClick(View v) {
            super.onMyOnClick(v);
            switch (v.getId()) {
                case R.id.tv_right: //注册按钮
                    GlobalUtil.startActivity(LoginActivity.this, RegisterActivity.class);
                    break;

                case R.id.ll_remember_pwd: //记住密码勾选框
                    // The remember choice is kept in the checkbox's selected flag, not its checked
                    // flag, and that same flag is read when a login succeeds.
                    mCbRememberPwd.setSelected(!mCbRememberPwd.isSelected());
                    break;

                case R.id.btn_login://登陆按钮
                    doLogin();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        super.initData();
        // Registration must happen before any request is sent, and it is undone in onDestroy, so
        // results only reach a live screen.
        EventBus.getDefault().register(this);
        // Injection fills the @ViewInject fields, so every use of them, including the next lines
        // and all of initEvent, depends on this call having run first.
        x.view().inject(this);
        setTitle("登录");
        setTvRight("注册");
        // Remembering the user is on by default until the row is tapped.
        mCbRememberPwd.setSelected(true);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mTvRight.setOnClickListener(mClickListener);
        mLlRememberPwd.setOnClickListener(mClickListener);
        mBtnLogin.setOnClickListener(mClickListener);

        // Each watcher passes the edited field's new text plus the other field's trimmed text, so
        // the button colour reflects both fields whichever one changes.
        mEtPwd.addTextChangedListener(new MyEditTextTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeLoginBtnBg(s, mEtUserName.getText().toString().trim());
            }
        });

        mEtUserName.addTextChangedListener(new MyEditTextTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeLoginBtnBg(s, mEtPwd.getText().toString().trim());
            }
        });
    }

    /**
     * Validation order is username then password; the first empty one shows a toast and stops, so
     * at most one message appears per tap.
     */
    private void doLogin() {
        String username = mEtUserName.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(LoginActivity.this, "用户名不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(LoginActivity.this, "密码不能为空");
        } else {
            // Disabling the button and showing the spinner block a second request until one of the
            // result handlers runs.
            mBtnLogin.setEnabled(false);
            mLoading.setVisibility(View.VISIBLE);
            LoginAndRegisterPresenter.doLogin(username, pwd);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserLoginSuccessEvent(LoginSuccessInfo loginSuccessInfo) {
        // A response with no data or an empty id is treated as wrong credentials, the same as a
        // "login_error" message.
        if (loginSuccessInfo.data != null && !TextUtils.isEmpty(loginSuccessInfo.data.id)) {
            LoginSuccessInfo.LoginSuccessData data = loginSuccessInfo.data;
            LoginAndRegisterPresenter.saveLoginInfo(new SavedLoginInfo(data.face, data.id, data.username));
            // Stored under "is_remember_user" so a later launch can tell whether the user ticked
            // remember; it is written only on a successful login.
            SPUtils.put(LoginActivity.this, "is_remember_user", mCbRememberPwd.isSelected());
            mLoading.setVisibility(View.GONE);
            doLoginSuccess();
            finish();
        } else {
            ToastUtil.showToast(LoginActivity.this, "用户名或密码错误");
            mLoading.setVisibility(View.GONE);
            mBtnLogin.setEnabled(true);
        }
    }

    /**
     * Each intent extra is checked on its own, so a caller that set more than one gets one message
     * for each. For example, an intent with a non-empty "FROM_MINE_COLLECTION" posts
     * "MINE_COLLECTION_LOGIN_SUCCESS" and nothing else.
     */
    private void doLoginSuccess() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("FROM_SUBSCRIBE_FRAMGNET"))) {
            EventBus.getDefault().post(new CommonMsg("SUBSCRIBE_LOGIN_SUCCESS"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("FROM_SUBSCRIBE_ACTIVITY_DETAIL"))) {
            EventBus.getDefault().post(new CommonMsg("SUBSCRIBE_DETAIL_LOGIN_SUCCESS"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("FROM_MINE_FOOTPRINT"))) {
            EventBus.getDefault().post(new CommonMsg("MINE_FOOTPRINT_LOGIN_SUCCESS"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("FROM_MINE_COLLECTION"))) {
            EventBus.getDefault().post(new CommonMsg("MINE_COLLECTION_LOGIN_SUCCESS"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("FROM_INFORMATION_DETAIL"))) {
            EventBus.getDefault().post(new CommonMsg("INFORMATION_DETAIL_LOGIN_SUCCESS"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("FROM_INFORMATION_SUBSCRIBE"))) {
            EventBus.getDefault().post(new CommonMsg("INFORMATION_DETAIL_SUBSCRIBE_LOGIN_SUCCESS"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("FROM_INFORMATION_SUBSCRIBE_KEYWORD"))) {
            EventBus.getDefault().post(new CommonMsg("INFORMATION_DETAIL_SUBSCRIBE_KEYWORD_LOGIN_SUCCESS"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("FROM_INFORMATION_COMMENT"))) {
            EventBus.getDefault().post(new CommonMsg("INFORMATION_DETAIL_COMMENT_LOGIN_SUCCESS"));
        }
    }

    /**
     * Every CommonMsg posted on the bus reaches both this method and onUserRegisterSuccessEvent,
     * so each one filters on its own message text.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserLoginErrorEvent(CommonMsg commonMsg) {
        if (commonMsg.getMsg().equals("login_error")) {
            ToastUtil.showToast(LoginActivity.this, "用户名或密码错误");
            mLoading.setVisibility(View.GONE);
            mBtnLogin.setEnabled(true);
        }
    }

    /**
     * Registering a new account also logs the user in, so the waiting caller is told about it and
     * this screen closes as well.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserRegisterSuccessEvent(CommonMsg commonMsg) {
        if (commonMsg.getMsg().equals("REGISTER_SUCCESS")) {
            doLoginSuccess();
            finish();
        }
    }

    /**
     * Only the background changes: grey when either field is empty, orange otherwise. The button
     * stays clickable, and doLogin does the real checks.
     */
    private void changeLoginBtnBg(CharSequence s, String trim) {
        if (TextUtils.isEmpty(trim) || s.length() <= 0) {
            mBtnLogin.setBackgroundResource(R.drawable.corners_gray_bg);
        } else {
            mBtnLogin.setBackgroundResource(R.drawable.corners_orange_bg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
