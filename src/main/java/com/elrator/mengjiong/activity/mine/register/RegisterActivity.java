/*
 * Collects a username, a password typed twice and acceptance of the service agreement, checks
 * them, and sends the account to LoginAndRegisterPresenter.doRegisterUser. The result arrives on
 * the main thread through EventBus. A RegisterSuccessInfo with an id saves the new user, marks it
 * as remembered, broadcasts "REGISTER_SUCCESS" and closes; that broadcast lets a waiting login
 * screen finish too. An empty id or a "REGISTER_ERROR" message shows a toast and unlocks the form.
 * Three emptiness flags and the agreement checkbox together decide the colour of the register
 * button.
 */
package com.elrator.mengjiong.activity.mine.register;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.mine.SimpleWebViewActivity;
import com.elrator.mengjiong.base.SimpleBaseActivity;
import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.mine.login.RegisterSuccessInfo;
import com.elrator.mengjiong.domain.mine.login.SavedLoginInfo;
import com.elrator.mengjiong.pesenter.LoginAndRegisterPresenter;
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
 * 注册页面
 */
public class RegisterActivity extends SimpleBaseActivity {

    @ViewInject(R.id.et_username)
    private EditText mEtUsername;

    @ViewInject(R.id.et_pwd)
    private EditText mEtPwd;

    @ViewInject(R.id.et_pwd_confirm)
    private EditText mEtPwdConfirm;

    @ViewInject(R.id.btn_register)
    private Button mBtnRegister;

    @ViewInject(R.id.loading)
    private ProgressBar mPbLoading;

    @ViewInject(R.id.ll_register_protocol)
    private LinearLayout mLlRegisterProtocol;

    @ViewInject(R.id.cb_already_read)
    private CheckBox mCbAlreadyRead;

    @ViewInject(R.id.ll_already_read)
    private LinearLayout mLlAlreadyRead;

    /**
     * The three flags start true to match the empty fields on first show, and the text watchers
     * update them. Together with the checkbox they drive changeRegisterBtnBg.
     */
    private boolean isEtUsernameEmpty = true;
    private boolean isEtPwdEmpty = true;
    private boolean isEtPwdConfirmEmpty = true;

    private PreventDoubleClickListener mListener = new PreventDoubleClickListener() {
        @Override
        public void onMyOnClick(View v) {
            super.onMyOnClick(v);
            switch (v.getId()) {
                // Tapping anywhere on the row toggles the real checked state, which also fires the
                // checkbox's own listener and repaints the button.
                case R.id.ll_already_read:
                    mCbAlreadyRead.setChecked(!mCbAlreadyRead.isChecked());
                    break;
                case R.id.ll_register_protocol:
                    // Opens the agreement text in a web view screen; the two extras give the page
                    // title and the address it loads.
                    Intent i_web_view = new Intent(mActivity, SimpleWebViewActivity.class);
                    i_web_view.putExtra("WEB_VIEW_NAME", "用户注册服务协议与隐私");
                    i_web_view.putExtra("WEB_VIEW_SIMPLE_URL", "http://www.service.example/Index/deal.html");
                    startActivity(i_web_view);
                    break;
                case R.id.btn_register:
                    doRegister();
                    break;
            }
        }
    };

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        super.initData();
        // Injection must come before any access to the @ViewInject fields, including everything in
        // initEvent.
        x.view().inject(this);
        EventBus.getDefault().register(this);
        setTitle("注册");
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mLlRegisterProtocol.setOnClickListener(mListener);
        mLlAlreadyRead.setOnClickListener(mListener);
        mBtnRegister.setOnClickListener(mListener);

        mEtUsername.addTextChangedListener(new MyEditTextTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A field holding only spaces counts as empty, because it is trimmed first; "   "
                // leaves the flag true.
                if(TextUtils.isEmpty(s) || s.toString().trim().length() <= 0){
                    isEtUsernameEmpty = true;
                }else{
                    isEtUsernameEmpty = false;
                }
                changeRegisterBtnBg();
            }
        });

        mEtPwd.addTextChangedListener(new MyEditTextTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s) || s.toString().trim().length() <= 0){
                    isEtPwdEmpty = true;
                }else{
                    isEtPwdEmpty = false;
                }
                changeRegisterBtnBg();
            }
        });

        mEtPwdConfirm.addTextChangedListener(new MyEditTextTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s) || s.toString().trim().length() <= 0){
                    isEtPwdConfirmEmpty = true;
                }else{
                    isEtPwdConfirmEmpty = false;
                }
                changeRegisterBtnBg();
            }
        });

        // The agreement is the fourth condition for the button colour, so changing it must repaint
        // the button just as the text fields do.
        mCbAlreadyRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeRegisterBtnBg();
            }
        });
    }

    /**
     * Checks run in a fixed order and the first failure shows its toast and stops. Passwords are
     * trimmed before the length test, so " 12345 " becomes "12345", has length 5 and is rejected;
     * "123456" passes.
     */
    private void doRegister() {
        String username = mEtUsername.getText().toString().trim();
        String pwd = mEtPwd.getText().toString().trim();
        String pwdConfirm = mEtPwdConfirm.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(mActivity, "用户名不能为空");
        } else if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwdConfirm)) {
            ToastUtil.showToast(mActivity, "密码不能为空");
        } else if (pwd.length() < 6) {
            ToastUtil.showToast(mActivity, "密码长度必须6位以上");
        } else if (!pwd.equals(pwdConfirm)) {
            ToastUtil.showToast(mActivity, "两次输入的密码不一致");
        } else if (!mCbAlreadyRead.isChecked()) {
            ToastUtil.showToast(mActivity, "请先阅读并同意《用户注册服务协议与隐私》");
        } else {
            // The register button and the agreement link stay disabled until a result handler
            // runs, so a second request can't start while one is pending.
            mBtnRegister.setEnabled(false);
            mLlRegisterProtocol.setEnabled(false);
            mPbLoading.setVisibility(View.VISIBLE);
            LoginAndRegisterPresenter.doRegisterUser(username, pwd);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onRegisterSuccessEvent(RegisterSuccessInfo registerSuccessInfo) {
        // An empty id in the response means the name is already taken, not a network failure;
        // network failure arrives as "REGISTER_ERROR".
        if (!TextUtils.isEmpty(registerSuccessInfo.data.id)) {
            RegisterSuccessInfo.RegisterSuccessData data = registerSuccessInfo.data;
            // Only the id and username are saved here, with the two-argument constructor, while
            // login also passes the face field.
            LoginAndRegisterPresenter.saveLoginInfo(new SavedLoginInfo(data.id, data.username));
            mPbLoading.setVisibility(View.GONE);
            // A new account is always remembered, unlike login, which follows the user's choice.
            SPUtils.put(RegisterActivity.this, "is_remember_user", true);
            // A login screen still registered on the bus receives this in
            // onUserRegisterSuccessEvent, sends its own caller notifications and closes.
            EventBus.getDefault().post(new CommonMsg("REGISTER_SUCCESS"));
            finish();
        } else {
            ToastUtil.showToast(mActivity, "该用户名已被注册");
            mPbLoading.setVisibility(View.GONE);
            mBtnRegister.setEnabled(true);
            mLlRegisterProtocol.setEnabled(true);
        }
    }

    /**
     * This method also receives every other CommonMsg, including the "REGISTER_SUCCESS" this
     * screen posts itself, so the text check is required.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserRegisterErrorEvent(CommonMsg commonMsg) {
        if (commonMsg.getMsg().equals("REGISTER_ERROR")) {
            ToastUtil.showToast(mActivity, "注册失败...");
            mPbLoading.setVisibility(View.GONE);
            mBtnRegister.setEnabled(true);
            mLlRegisterProtocol.setEnabled(true);
        }
    }

    /**
     * The background goes orange only when all three fields hold non-blank text and the agreement
     * is checked. It is cosmetic, because doRegister repeats the checks on each tap.
     */
    private void changeRegisterBtnBg(){
        if(isEtUsernameEmpty || isEtPwdEmpty || isEtPwdConfirmEmpty || !mCbAlreadyRead.isChecked()){
            mBtnRegister.setBackgroundResource(R.drawable.corners_gray_bg);
        }else{
            mBtnRegister.setBackgroundResource(R.drawable.corners_orange_bg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
