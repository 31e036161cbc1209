/*
 * Runs the account requests: login, registration and avatar upload, plus storing the logged-in
 * user in shared preferences. Every method is static, and results never return to the caller.
 * Instead they are posted on the default EventBus, either as the parsed response object or as a
 * CommonMsg tag for failures. saveLoginInfo writes the user_id that uploadIconImgFile later reads,
 * so the upload sends a non-empty id only after a login has been saved.
 */
package com.elrator.mengjiong.pesenter;

import android.text.TextUtils;

import com.elrator.mengjiong.domain.eventbus.CommonMsg;
import com.elrator.mengjiong.domain.mine.login.ChangeIconInfo;
import com.elrator.mengjiong.domain.mine.login.LoginSuccessInfo;
import com.elrator.mengjiong.domain.mine.login.RegisterSuccessInfo;
import com.elrator.mengjiong.domain.mine.login.SavedLoginInfo;
import com.elrator.mengjiong.http.HttpObjectUtils;
import com.elrator.mengjiong.utils.GsonUtils;
import com.elrator.mengjiong.utils.MD5;
import com.elrator.mengjiong.utils.SPUtils;
import com.elrator.mengjiong.utils.UIUtil;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginAndRegisterPresenter {


    public static void doLogin(String username, String pwd) {
        HttpObjectUtils<LoginSuccessInfo> httpObjectUtils = new HttpObjectUtils<>(LoginSuccessInfo.class);
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("username", username);
        // The password goes through MD5.getMD5 twice, with the first result hashed again.
        // doRegisterUser builds the same value, so a password registered there is sent the same
        // way here at login.
        requestMap.put("password", MD5.getMD5(MD5.getMD5(pwd)));

        httpObjectUtils.doObjectWithSignJsonMJPost("/User/login", requestMap, new HttpObjectUtils.OnHttpListener<LoginSuccessInfo>() {
            // Subscribers receive the parsed LoginSuccessInfo itself, so the event type alone
            // tells them that login succeeded.
            @Override
            public void onSuccess(LoginSuccessInfo resultInfo) {
                // 登录成功
                // 1.发送事件
                EventBus.getDefault().post(resultInfo);
            }

            // Every failure becomes the single tag login_error, and the Throwable is dropped.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 登录失败
                EventBus.getDefault().post(new CommonMsg("login_error"));
            }

            // Cancellation and completion post nothing, so a cancelled login gives subscribers
            // neither a success nor an error event.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    public static void doRegisterUser(String username, String pwd) {
        HttpObjectUtils<RegisterSuccessInfo> httpObjectUtils =
                new HttpObjectUtils<>(RegisterSuccessInfo.class);
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("username", username);
        requestMap.put("password", MD5.getMD5(MD5.getMD5(pwd)));

        httpObjectUtils.doObjectWithSignJsonMJPost("/User/reg", requestMap, new HttpObjectUtils.OnHttpListener<RegisterSuccessInfo>() {
            @Override
            public void onSuccess(RegisterSuccessInfo resultInfo) {
                // Registration mirrors doLogin but targets /User/reg and reports failure as
                // REGISTER_ERROR. Subscribers tell success apart by the RegisterSuccessInfo type.
                EventBus.getDefault().post(resultInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                EventBus.getDefault().post(new CommonMsg("REGISTER_ERROR"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    public static void uploadIconImgFile(File file) {
        RequestParams requestParams =
                new RequestParams("http://www.backend.example/banban/User/customFace");
        // user_id comes from the preference written by saveLoginInfo. With none saved, the empty
        // default is sent.
        requestParams.addBodyParameter("user_id", (String) SPUtils.get(UIUtil.getContext(), "user_id", ""));
        String url = "/User/customFace";
        // Derives the two path segments for the sign. "/User/customFace" loses its leading slash
        // to become "User/customFace", which splits into ["User", "customFace"].
        String[] strings = url.substring(1, url.length()).split("/");
        // Seconds since the epoch, e.g. 12345678 ms becomes "12345". The same string goes into the
        // time field and into the sign, so the two agree.
        String time = String.valueOf(System.currentTimeMillis() / 1000L);
        requestParams.addBodyParameter("time", time);
        requestParams.addBodyParameter("sign", HttpObjectUtils.encrypt(strings[0], strings[1], time));
        // The image file is added as a file body part alongside the text fields.
        requestParams.addBodyParameter("face", file);
        // This call bypasses HttpObjectUtils and uses the xUtils client directly, so the raw JSON
        // string is parsed here by hand.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.json(result);
                // The parsed ChangeIconInfo is posted without being inspected, so subscribers must
                // read its fields to learn whether the change took effect.
                ChangeIconInfo changeIconInfo = GsonUtils.parseJsonToBean(result, ChangeIconInfo.class);
                EventBus.getDefault().post(changeIconInfo);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                EventBus.getDefault().post(new CommonMsg("CHANGE_FACE_ICON_ERROR"));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static void saveLoginInfo(SavedLoginInfo savedLoginInfo) {
        // 登录信息
        SPUtils.put(UIUtil.getContext(), "user_name", savedLoginInfo.username);
        SPUtils.put(UIUtil.getContext(), "user_id", savedLoginInfo.uid);
        // The icon is stored only when the server returned one, so an empty face keeps any
        // previously saved icon.
        if (!TextUtils.isEmpty(savedLoginInfo.face)) {
            SPUtils.put(UIUtil.getContext(), "user_icon", savedLoginInfo.face);
        }
        // login_success is posted only after the preference writes have been issued, so it also
        // marks that the new user has been stored.
        EventBus.getDefault().post(new CommonMsg("login_success"));
    }
}
