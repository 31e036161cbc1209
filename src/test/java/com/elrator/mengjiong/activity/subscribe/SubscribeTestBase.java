package com.elrator.mengjiong.activity.subscribe;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrator.mengjiong.AppTestBase;
import com.elrator.mengjiong.R;
import com.elrator.mengjiong.activity.MainActivity;
import com.elrator.mengjiong.activity.mine.login.LoginActivity;
import com.elrator.mengjiong.http.HttpObjectUtils;
import com.elrator.mengjiong.utils.MD5;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Steps of the subscription tests. */
public abstract class SubscribeTestBase extends AppTestBase {

    /** Starts the app and switches to the 订阅 tab; returns the tab's list. */
    protected PullToRefreshListView openSubscribeTab() throws Exception {
        final MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.rb_subscribe).performClick();
        waitFor(() -> main.findViewById(R.id.lv_subscribe) != null);
        return (PullToRefreshListView) main.findViewById(R.id.lv_subscribe);
    }

    /** The list's rows (past its headers) as "a b c | ": the texts of the views of these ids, "_" if empty. */
    protected static String texts(ListView list, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : ids) {
                TextView text = (TextView) row.findViewById(id);
                s.append(text == null ? "" : text.length() == 0 ? "_ " : text.getText() + " ");
            }
            s.append("| ");
        }
        return s.toString();
    }

    protected void waitForShown(String expected, Callable<String> shown) throws Exception {
        try {
            waitFor(() -> expected.equals(shown.call()));
        } finally {
            assertEquals(expected, shown.call());
        }
    }

    /** Taps the row, or else the cell, showing the text (scrolling down to it). */
    protected static void tap(ListView list, String text) {
        for (int i = 0; i < 20 && find(list, text) == null; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        View found = find(list, text);
        int position = list.getPositionForView(found);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (!list.performItemClick(row, position, list.getItemIdAtPosition(position))) {
            ((View) found.getParent()).performClick();
        }
    }

    /** Scrolls the list to its start (down = 1) or end (-1), then drags it that way. */
    protected static void pull(ListView list, int down) {
        for (int i = 0; i < 50 && list.canScrollList(-down); i++) {
            list.scrollListBy(-down * list.getHeight() / 2);
        }
        View view = (View) list.getParent();
        float from = down > 0 ? 100 : 400;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 500 - from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 500 - from, 0));
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** Launches the activity the app started last, which must be of this class. */
    protected <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** On the LoginActivity the app started: types the registered user's name and password, taps 登录. */
    protected void logIn() throws Exception {
        final LoginActivity login = follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("mengmeng");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }

    /** Registers mengmeng/123456 as the app does; returns the user's id. */
    protected static String register() throws Exception {
        String password = MD5.getMD5(MD5.getMD5("123456"));
        JsonObject user = signedPost("/User/reg", "username=mengmeng&password=" + password).getAsJsonObject("data");
        return user.get("id").getAsString();
    }

    /** A call to the backend stand-in, signed as the app signs; returns its answer. */
    protected static JsonObject signedPost(String path, String form) throws Exception {
        String[] names = path.substring(1).split("/");
        String time = "" + System.currentTimeMillis() / 1000;
        URLConnection c = new URL("http://127.0.0.1:" + sBackend.port() + "/app" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write((form + "&time=" + time + "&sign=" + HttpObjectUtils.encrypt(names[0], names[1], time))
                .getBytes(UTF_8));
        JsonObject answer = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), UTF_8)).getAsJsonObject();
        assertEquals(answer.toString(), 9999, answer.get("response_code").getAsInt());
        return answer;
    }
}
