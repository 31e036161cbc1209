package com.elrator.mengjiong;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.util.SparseArrayCompat;

import com.elrator.mengjiong.activity.home.InformationDetailActivity;
import com.elrator.mengjiong.fragment.FragmentFactory;
import com.elrator.mengjiong.fragment.home.InfoFragmentFactory;
import com.elrator.mengjiong.pesenter.home.HomeFragmentPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import backend.StubBackend;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: the backend stand-in behind the JVM's http proxy (started once), and a fresh
 * server state and emptied app statics for every test (Robolectric gives each test a new data
 * directory, so SharedPreferences start empty already).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubBackend sBackend;
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void setUpAppState() throws Exception {
        if (sBackend == null) {
            sBackend = StubBackend.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(sBackend.port()));
        sBackend.reset();

        ReflectionHelpers.<SparseArrayCompat<?>>getStaticField(FragmentFactory.class, "cachesFragment").clear();
        ReflectionHelpers.<SparseArrayCompat<?>>getStaticField(InfoFragmentFactory.class, "cachesFragment").clear();
        // leftover subscribers stay on the old bus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        InformationDetailActivity.isCollected = false;

        // as at app start (HomeFragment), for screens a test opens directly
        HomeFragmentPresenter.initImageLoader();
    }

    @After
    public void tearDownActivities() {
        for (int i = mControllers.size() - 1; i >= 0; i--) {
            mControllers.get(i).close();
        }
        ImageLoader.getInstance().destroy();
    }

    /** Creates, starts and resumes the activity (intent may be null); it is destroyed after the test. */
    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the condition holds; fails after about 10 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met within 10 s");
    }
}
