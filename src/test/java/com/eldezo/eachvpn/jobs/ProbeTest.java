package com.eldezo.eachvpn.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.TextView;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.HomePageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void registerFromFreshStart() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        assertNotNull(AppHost.loginDialog(home.get()));
        AppHost.register(home.get(), "ann@example.com", "secret1");
        assertNull(AppHost.loginDialog(home.get()));
        AppHost.settle();
        System.out.println("BALANCE " + ((TextView) home.get().findViewById(R.id.tv_balance)).getText());
    }

    @Test
    public void secondTestStartsFresh() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        assertNotNull(AppHost.loginDialog(home.get()));
        AppHost.register(home.get(), "ann@example.com", "secret1");
        System.out.println("BALANCE2 " + ((TextView) home.get().findViewById(R.id.tv_balance)).getText());
    }
}
