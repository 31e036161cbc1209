/*
 * Tests NetworkStateReceiver through real connectivity broadcasts. network() sets the active
 * NetworkInfo on the shadow ConnectivityManager, sends CONNECTIVITY_ACTION and idles the main
 * looper, so the receiver and any toast have run before the assertions. NetworkStateObservable
 * keeps the last state in a static instance, so @Before clears it. Otherwise a state left by one
 * test could make the next test's first broadcast look unchanged.
 */
package com.elrator.mengjiong.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.elrator.mengjiong.AppTestBase;
import com.elrator.mengjiong.activity.MainActivity;
import com.elrator.mengjiong.utils.GlobalUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class NetworkStateReceiverTest extends AppTestBase {
    private Context mApp;

    @Before
    public void forgetTheLastNetworkState() {
        mApp = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(NetworkStateObservable.class, "instance", null);
    }

    @Test
    public void tellsOfALostNetworkInFrontAgainOnlyAfterAChange() {
        launch(MainActivity.class, null);
        // Checks that the launch really put the app in the foreground before the toast checks.
        assertTrue(GlobalUtil.isAppOnForeground(mApp));
        network(false);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("网络不给力，请检查网络", ShadowToast.getTextOfLatestToast());
        network(true);
        // Regaining the network shows no toast, so the count stays at 1.
        assertEquals(1, ShadowToast.shownToastCount());
        network(false);
        // A second loss after a change shows a second toast.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void ignoresAnUnchangedState() {
        network(false);
        // An identical second DISCONNECTED broadcast adds no toast.
        network(false);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void ignoresOtherActions() {
        // No active network is set, so handling this action would show the lost-network toast; no
        // toast and an unchanged INITIAL_NETWORK_TYPE show the action was ignored.
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new NetworkStateReceiver().onReceive(mApp, new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(NetworkStateObservable.INITIAL_NETWORK_TYPE, NetworkStateObservable.getInstance().getNetworkType());
    }

    /** Sets wifi connected or lost, and sends the broadcast the app registered for (BaseApplication). */
    private void network(boolean connected) {
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // A wifi NetworkInfo whose detailed and coarse states both match the connected flag.
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        shadowOf((ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
