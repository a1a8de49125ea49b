package com.eldezo.eachvpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The buy-traffic screen when the server's product list can't be had. */
@RunWith(RobolectricTestRunner.class)
public class TrafficBuyRulesTest {
    @Test
    public void productListThatFailsShowsTheNetErrorState() throws Exception {
        ActivityController<HomePageActivity> home = AppHost.launch();
        AppHost.register(home.get(), "max@example.com", "secret1");
        File settings = new File(RuntimeEnvironment.getApplication().getFilesDir(), "core/settings.json");
        JsonObject server = JsonParser.parseString(new String(Files.readAllBytes(settings.toPath()))).getAsJsonObject();
        server.remove("products"); // the catalogue answers without a product list
        Files.write(settings.toPath(), server.toString().getBytes());
        AppHost.click(home.get().getWindow().getDecorView(), R.id.menu_buy);
        ActivityController<? extends Activity> buy = AppHost.open(home);
        assertEquals(View.GONE, buy.get().findViewById(R.id.product_layer).getVisibility());
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(buy.get().findViewById(R.id.recycler_view).isShown());
        AppHost.close(home, buy);
        home.pause().stop().destroy();
    }
}
