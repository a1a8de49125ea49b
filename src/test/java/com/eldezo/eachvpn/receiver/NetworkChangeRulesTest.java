/*
 * Checks that a connectivity broadcast carrying a connected Wi-Fi NetworkInfo does not log a
 * signed-out user back in while the ConnectivityManager reports no active network.
 */
package com.eldezo.eachvpn.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import app.account.VpnConfig;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.activity.HomePageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import vpnclient.Node;
import vpnclient.Vpnclient;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeRulesTest {

    /** The posted state is the device's, not the broadcast's: with no active network nothing logs in. */
    @Test
    public void noActiveNetworkDoesNotLogIn() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        AppHost.registerPastPrompts(home.get(), "ann@example.com");
        Node node = VpnConfig.getOrCreateNode();
        // With the user logged out first, any login the broadcast caused would show in
        // Vpnclient.isLogin.
        Vpnclient.logout(node);
        ConnectivityManager cm = (ConnectivityManager) home.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Clears earlier logs, so the networkchange and HomePagePresenter checks see only what
        // this broadcast causes.
        ShadowLog.reset();
        home.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        // The receiver logs the change, then posts the state to the home page, which decides on the main thread at once.
        assertTrue(AppHost.waitFor(() -> !ShadowLog.getLogsForTag("networkchange").isEmpty()));
        // The presenter must log no tryToLogin, and the core must still report no login.
        assertTrue(ShadowLog.getLogsForTag("HomePagePresenter").stream().noneMatch(l -> l.msg.startsWith("tryToLogin")));
        assertFalse(Vpnclient.isLogin(node));
    }
}
