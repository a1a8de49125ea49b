package com.eldezo.eachvpn.receiver;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import app.account.VpnConfig;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.activity.HomePageActivity;
import com.eldezo.eachvpn.jobs.InviteJobsTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import vpnclient.Node;
import vpnclient.Vpnclient;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeRulesTest {

    /** The posted state is the device's, not the broadcast's: with no active network nothing logs in. */
    @Test
    public void noActiveNetworkDoesNotLogIn() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        InviteJobsTest.registerPastPrompts(home.get(), "ann@example.com");
        Node node = VpnConfig.getOrCreateNode();
        Vpnclient.logout(node);
        ConnectivityManager cm = (ConnectivityManager) home.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        home.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        AppHost.settle();
        assertFalse(Vpnclient.isLogin(node));
    }
}
