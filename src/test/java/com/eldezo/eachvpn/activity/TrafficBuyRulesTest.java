/*
 * Checks the buy-traffic screen's failure path. The core's settings.json is rewritten without its
 * products entry before the screen opens. The screen must then show the network-error toast, hide
 * the product layer, and show no product list.
 */
package com.eldezo.eachvpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The buy-traffic screen when the server's product list can't be had. */
@RunWith(RobolectricTestRunner.class)
public class TrafficBuyRulesTest {
    @Test
    public void productListThatFailsShowsTheNetErrorState() {
        ActivityController<HomePageActivity> home = AppHost.launchAndRegister("max@example.com");
        // This read-modify-write has to come after registration and before the buy screen opens,
        // because the screen asks for the list when it opens.
        JsonObject server = AppHost.readCore("settings.json");
        server.remove("products"); // the catalogue answers without a product list
        AppHost.writeCore("settings.json", server);
        // Clearing earlier toasts means the toast awaited below can only come from the buy screen.
        ShadowToast.reset();
        Activity buy = AppHost.openFromDrawer(home, R.id.menu_buy).get();
        assertTrue(AppHost.waitFor(() -> "Network error, please try again".equals(AppHost.latestToast())));
        assertEquals(View.GONE, buy.findViewById(R.id.product_layer).getVisibility());
        // isShown also takes the view's ancestors into account, so a list inside a hidden layer
        // counts as not shown.
        assertFalse(buy.findViewById(R.id.recycler_view).isShown());
    }
}
