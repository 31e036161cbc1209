package com.elrator.mengjiong.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.elrator.mengjiong.AppTestBase;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.MainActivity;
import com.elrator.mengjiong.activity.mine.login.LoginActivity;
import com.elrator.mengjiong.fragment.main.MineFragment;
import com.elrator.mengjiong.http.HttpObjectUtils;
import com.elrator.mengjiong.utils.MD5;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;

/** Helpers of the 我的 tests: the tab from the app's start, a user on the stand-in, list pulls. */
public abstract class MineTestBase extends AppTestBase {
    private static final String NAME = "mengmeng";
    private static final String PASSWORD = "123456";

    protected MainActivity openMine() throws Exception {
        final MainActivity main = launch(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.rb_mine)).performClick();
        waitFor(() -> main.getCurrentFragment() instanceof MineFragment && main.findViewById(R.id.miv_setting) != null);
        return main;
    }

    /** Taps a 我的 item; returns the intent it started. */
    protected Intent tap(MainActivity main, int itemId) {
        main.findViewById(itemId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Not logged in: taps the item, logs in on the LoginActivity it opens; returns what opens then. */
    protected Intent tapLoggingIn(MainActivity main, int itemId, String from) throws Exception {
        Intent login = tap(main, itemId);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(from, login.getStringExtra(from));
        final LoginActivity activity = launch(LoginActivity.class, login);
        ((EditText) activity.findViewById(R.id.et_username)).setText(NAME);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(PASSWORD);
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Registers the user through the app's signed call; returns its id. */
    protected String register() throws Exception {
        String answer = post("/User/reg", "username", NAME, "password", MD5.getMD5(MD5.getMD5(PASSWORD)));
        return new JSONObject(answer).getJSONObject("data").getString("id");
    }

    /** Posts a call as the app's signed calls go (HttpObjectUtils); returns the answer. */
    protected String post(String path, String... keyValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        final String[] answer = new String[1];
        new HttpObjectUtils<>(String.class).doObjectWithSignJsonPost(path, params, new Callback.CommonCallback<String>() {
            public void onSuccess(String result) {
                answer[0] = result;
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                answer[0] = String.valueOf(ex);
            }

            public void onCancelled(CancelledException cex) {
            }

            public void onFinished() {
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** A drag on the list: down pulls to refresh, up (at the end) loads more. */
    protected static void pull(PullToRefreshListView list, boolean down) {
        int from = down ? 100 : 400;
        int to = 500 - from;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, to, 0));
    }
}
