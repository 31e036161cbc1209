package com.elrator.mengjiong;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.util.SparseArrayCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrator.mengjiong.activity.mine.login.LoginActivity;
import com.elrator.mengjiong.fragment.FragmentFactory;
import com.elrator.mengjiong.fragment.home.InfoFragmentFactory;
import com.elrator.mengjiong.http.HttpObjectUtils;
import com.elrator.mengjiong.pesenter.home.HomeFragmentPresenter;
import com.elrator.mengjiong.utils.MD5;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.StubBackend;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.util.IOUtil;

/**
 * Base of the app's tests: the backend stand-in behind the JVM's http(s) proxy (started once), and a fresh
 * server state and emptied app statics for every test (Robolectric gives each test a new data
 * directory, so SharedPreferences start empty already); steps the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Started once for the whole JVM and shared by every test, then reset before each test.
     */
    protected static StubBackend sBackend;
    /**
     * The real time of the last click(). It is static so taps stay spaced apart across tests too.
     */
    private static long sLastClick;
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void setUpAppState() throws Exception {
        if (sBackend == null) {
            sBackend = StubBackend.start(0);
            // https: the stand-in's certificate is trusted, as a device trusts the real server's
            SSLContext.setDefault(sBackend.tlsContext());
        }
        // Set on every test. reachServer picks the ports, which also undoes a test that left the
        // server unreachable.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyHost", "127.0.0.1");
        reachServer(true);
        // Every test starts from the same server data.
        sBackend.reset();

        // The factories cache fragments in statics. Without clearing, a test would get fragments
        // built for an earlier test's activity.
        ReflectionHelpers.<SparseArrayCompat<?>>getStaticField(FragmentFactory.class, "cachesFragment").clear();
        ReflectionHelpers.<SparseArrayCompat<?>>getStaticField(InfoFragmentFactory.class, "cachesFragment").clear();
        // leftover subscribers stay on the old bus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);

        // as at app start (HomeFragment), for screens a test opens directly
        HomeFragmentPresenter.initImageLoader();
        // as a finger on the screen puts it: lists keep no selection (that skips their headers)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    @After
    public void tearDownActivities() {
        // Closed in reverse launch order, so an activity opened over another is closed before it.
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            mControllers.get(i).close();
        }
        // The image loader is a singleton. Destroying it lets the next setUp call initImageLoader
        // again.
        ImageLoader.getInstance().destroy();
    }

    /** Creates, starts and resumes the activity (intent may be null); it is destroyed after the test. */
    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() creates, starts, post-creates, resumes and shows the activity.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds; fails after about 10 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds with a 50 ms sleep each gives about 10 s, plus the time spent idling and
        // checking.
        for (int i = 0; i < 200; i++) {
            // Idle first, so posted callbacks run before the check. Background responses arrive
            // during the sleeps.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met within 10 s");
    }

    protected void waitForToast(String text) throws Exception {
        // Only the latest toast counts. A matching toast followed by a different one never passes.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The intent of the activity the app started last, which must be of this class. */
    protected static Intent started(Class<?> type) {
        // getNextStartedActivity consumes the intent, so each start can be checked only once. If
        // nothing was started, the intent is null and this fails with a NullPointerException.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Launches the activity the app started last, which must be of this class. */
    protected <T extends Activity> T follow(Class<T> type) {
        return launch(type, started(type));
    }

    /** A tap, past PreventDoubleClickListener's interval (600 ms, real time) since the last one. */
    protected static void click(View view) throws InterruptedException {
        // Sleeps only for what is left of 650 ms, which keeps 50 ms over the 600 ms interval. For
        // example, a last click 200 ms ago means a 450 ms sleep.
        Thread.sleep(Math.max(0, sLastClick + 650 - System.currentTimeMillis()));
        sLastClick = System.currentTimeMillis();
        // performClick returns false when no click listener is set, so tapping a dead view fails.
        assertTrue(view.performClick());
    }

    /** Scrolls the list to its top (down) or end, then drags its PullToRefreshListView down or up. */
    protected static void pull(ListView list, boolean down) {
        // The list must sit at the edge being pulled, or the drag cannot start a pull.
        list.setSelection(down ? 0 : list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Down drags from y 100 to y 400, and up drags from 400 to 100: 300 px either way.
        int from = down ? 100 : 400;
        // The events go to the parent, the PullToRefreshListView, which handles the pull.
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, 500 - from},
                {MotionEvent.ACTION_UP, 500 - from}}) {
            ((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
        }
    }

    /** A pull up at the list's end while the server can't be reached: the screen says 请求数据失败. */
    protected void pullUpUnreachable(ListView list) throws Exception {
        // If the toast never comes, the next setUp makes the server reachable again.
        reachServer(false);
        pull(list, false);
        waitForToast("请求数据失败");
        reachServer(true);
    }

    /** The list's row for an adapter position (after the list's headers), scrolled into view. */
    protected static View row(ListView list, int position) {
        // Adapter positions do not count headers, but ListView positions do.
        int listPosition = position + list.getHeaderViewsCount();
        list.setSelection(listPosition);
        shadowOf(Looper.getMainLooper()).idle();
        // The children are only the visible rows, indexed from the first visible position.
        return list.getChildAt(listPosition - list.getFirstVisiblePosition());
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** Types into the login or register screen: username, password, confirmation. */
    protected static void type(Activity activity, String... texts) {
        // Fewer texts fill only the first fields. More than three would run past the ids.
        int[] ids = {R.id.et_username, R.id.et_pwd, R.id.et_pwd_confirm};
        for (int i = 0; i < texts.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(texts[i]);
        }
    }

    /** Logs the registered user in on the LoginActivity the app started last. */
    protected LoginActivity logIn() throws Exception {
        return logIn(follow(LoginActivity.class));
    }

    protected LoginActivity logIn(LoginActivity login) throws Exception {
        type(login, "mengmeng", "123456");
        click(login.findViewById(R.id.btn_login));
        // LoginActivity finishes itself on success, and the idle afterwards runs what the finish
        // posted.
        waitFor(login::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** Registers mengmeng/123456 as RegisterActivity does (password md5 twice); returns the user's id. */
    protected static String register() throws Exception {
        // Hashed twice, as the app sends it, so logIn with the plain 123456 matches this account.
        return post("/User/reg", "username", "mengmeng", "password", MD5.getMD5(MD5.getMD5("123456")))
                .getAsJsonObject().get("id").getAsString();
    }

    /** A form POST to the stand-in, signed as the app signs; checks that it succeeded, returns its data. */
    protected static JsonElement post(String path, String... params) throws Exception {
        // "/User/reg" gives User and reg, which are signed together with the time. The path needs
        // at least two segments.
        String[] names = path.substring(1).split("/");
        // The signing time is in seconds, not milliseconds.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuilder body = new StringBuilder("time=" + time + "&sign=" + HttpObjectUtils.encrypt(names[0], names[1], time));
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        URLConnection c = new URL("https://www.service.example/app" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(UTF_8));
        JsonObject answer = JsonParser.parseReader(new InputStreamReader(c.getInputStream(), UTF_8)).getAsJsonObject();
        // The assertion message is the whole answer, so a failure shows what the server returned.
        assertEquals(answer.toString(), 9999, answer.get("response_code").getAsInt());
        return answer.get("data");
    }

    protected static byte[] get(String url) throws Exception {
        return IOUtil.readBytes(new URL(url).openStream());
    }

    /** Sends the app's requests to the stand-in, or (false) to a closed port: the server can't be reached. */
    protected static void reachServer(boolean reachable) throws IOException {
        // Port 0 gets a free port, and leaving the block closes it again, so connections to it are
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(reachable ? sBackend.port() : closed.getLocalPort()));
            System.setProperty("https.proxyPort", String.valueOf(reachable ? sBackend.tlsProxyPort() : closed.getLocalPort()));
        }
    }
}
