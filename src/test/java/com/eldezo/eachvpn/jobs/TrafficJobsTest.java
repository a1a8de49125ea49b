/*
 * Drives the home page and the buy screen the way a user would, through AppHost's launch,
 * registration, drawer and click helpers, and checks only what the user sees: balance and usage
 * texts, record and region rows, the connect button's drawn label and the dialogs that appear.
 * Traffic is injected with Vpnclient.addTraffic, as a tunnel reports it. Each test that connects
 * keeps the VpnTunnelService controller from AppHost.connect in the tunnel field. A test that
 * stops the tunnel destroys it itself and nulls the field, so tearDown destroys only a tunnel that
 * is still up when a test ends.
 */
package com.eldezo.eachvpn.jobs;

import static com.eldezo.eachvpn.AppHost.click;
import static com.eldezo.eachvpn.AppHost.drawnText;
import static com.eldezo.eachvpn.AppHost.settle;
import static com.eldezo.eachvpn.AppHost.text;
import static com.eldezo.eachvpn.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import app.account.VpnConfig;
import app.dialog.ConsumedFlowDialog;
import app.dialog.PayChoiceDialog;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.GooglePayActivity;
import com.eldezo.eachvpn.activity.HomePageActivity;
import com.github.shadowsocks.bg.VpnTunnelService;
import java.time.Duration;
import java.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import vpnclient.Vpnclient;

/** Balance, records, connection, regions and buying traffic, each from the app's start as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class TrafficJobsTest {
    /**
     * Set at the start of every test by AppHost.launchAndRegister; root() and button() read its
     * activity, so they work only after that call.
     */
    private ActivityController<HomePageActivity> home;
    /**
     * Non-null only between AppHost.connect and the test's own destroy(); if an assertion fails in
     * between, tearDown still destroys the running service.
     */
    private ServiceController<VpnTunnelService> tunnel;

    @After
    public void tearDown() {
        if (tunnel != null) {
            tunnel.destroy();
        }
    }

    @Test
    public void balanceAndRecordsPageOlderOnScroll() {
        home = AppHost.launchAndRegister("tom@example.com");
        // Captured before any traffic is added, so the second usage text is accepted only if
        // midnight passes during the test and today's 82MB has by then become yesterday's.
        LocalDate day = LocalDate.now();
        // Forty reports of i × 100,000 received bytes, for i = 1..40, add up to 100,000 × 820 =
        // 82,000,000 bytes, shown as 82MB used; taken from the 100MB recharge in the last row,
        // that leaves the 18MB balance checked below.
        for (int i = 1; i <= 40; i++) {
            Vpnclient.addTraffic(VpnConfig.getOrCreateNode(), 0, i * 100_000L); // as the tunnel reports it
        }
        // Pulling the refresh layout, as a user's swipe does, is what makes the page reload; the
        // waits below only pass once the new balance is shown.
        AppHost.pull(home.get().findViewById(R.id.refresh_layout));
        assertTrue(waitFor(() -> "18MB".equals(text(home.get(), R.id.tv_balance))));
        String usage = text(home.get(), R.id.tv_usage);
        assertTrue(usage, usage.equals("Used today 82MB · yesterday 0KB · 30 days 82MB")
                || !day.equals(LocalDate.now()) && usage.equals("Used today 0KB · yesterday 82MB · 30 days 82MB"));
        RecyclerView list = home.get().findViewById(R.id.rv_records);
        // The first page holds 30 of the 41 records (40 usage, 1 recharge), newest first: row 0 is
        // the 40th report, 4,000,000 bytes shown as 4MB, and row 1 is the 39th, 3.9MB.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 30));
        assertEquals("Used 4MB", rowText(list, 0, R.id.record_trader));
        assertEquals("Used 3.9MB", rowText(list, 1, R.id.record_trader));
        // Reaching the end loads the older records, bringing the count to 41; row 40 is then the
        // oldest record, the 100MB recharge.
        scrollToEnd(list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 41));
        assertEquals("Recharge 100MB", rowText(list, 40, R.id.record_trader));
    }

    @Test
    public void connectThroughConsentThenDisconnect() {
        home = AppHost.launchAndRegister("tom@example.com");
        // The tunnel is left connected, so the button's label names the region in use, Hong Kong,
        // and the traffic line reads zero for every rate and total.
        tunnel = AppHost.connect(home.get());
        assertTrue(drawnText(button()), drawnText(button()).contains("Hong Kong"));
        assertEquals("↑ 0KB/s ↓ 0KB/s · sent 0KB · received 0KB", text(root(), R.id.tv_traffic));
        // Clicking the button while connected stops the tunnel, but Robolectric only records the
        // stop, so the test calls destroy() to run the service's teardown and nulls the field so
        // tearDown skips it.
        click(root(), R.id.connect_btn);
        assertTrue(AppHost.tunnelStopped());
        tunnel.destroy();
        tunnel = null;
        // Both conditions are needed: the label must read Connect and must no longer name Hong
        // Kong.
        assertTrue(drawnText(button()), waitFor(() -> drawnText(button()).contains("Connect") && !drawnText(button()).contains("Hong Kong")));
    }

    @Test
    public void chooseRegionWhileConnected() {
        home = AppHost.launchAndRegister("tom@example.com");
        tunnel = AppHost.connect(home.get());
        click(root(), R.id.region_btn);
        RecyclerView regions = home.get().findViewById(R.id.rv_region);
        // No row is read until the list is visible and holds five rows; row 3 must be Japan, with
        // its measured round trip shown as digits followed by ms.
        assertTrue(waitFor(() -> regions.isShown() && regions.getAdapter().getItemCount() == 5));
        assertEquals("Japan", rowText(regions, 3, R.id.region_name));
        assertTrue(rowText(regions, 3, R.id.rtt).matches("\\d+ms"));
        // Choosing a region while connected hides the list and makes the app stop the running
        // tunnel itself, which is why the check waits for the service's stopSelf and not for a
        // click.
        regions.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(waitFor(() -> regions.getVisibility() == View.GONE));
        assertTrue("config changed stops the tunnel", waitFor(() -> shadowOf(tunnel.get()).isStoppedBySelf()));
        // Vpnclient.getSSInfo returns the region now in use, so this shows the choice reached the
        // core and not only the list.
        assertEquals("Japan", Vpnclient.getSSInfo(VpnConfig.getOrCreateNode()));
        tunnel.destroy();
        tunnel = null;
        assertTrue(drawnText(button()), waitFor(() -> drawnText(button()).contains("Connect") && drawnText(button()).contains("Japan")));
    }

    @Test
    public void trafficUsedUpWhileConnectedOffersToBuy() {
        home = AppHost.launchAndRegister("tom@example.com");
        tunnel = AppHost.connect(home.get());
        // 40,000,000 sent plus 60,000,000 received bytes make 100,000,000, the whole 100MB a new
        // account starts with, so the balance falls to 0KB and the app stops the tunnel by itself.
        Vpnclient.addTraffic(VpnConfig.getOrCreateNode(), 40_000_000L, 60_000_000L);
        assertTrue(waitFor(() -> "0KB".equals(text(home.get(), R.id.tv_balance))));
        assertTrue(AppHost.tunnelStopped());
        tunnel.destroy();
        tunnel = null;
        assertTrue(drawnText(button()), waitFor(() -> drawnText(button()).contains("Connect")));
        click(root(), R.id.connect_btn); // stopped for want of traffic: connecting again offers traffic instead
        // The click must start no service. It shows a ConsumedFlowDialog, whose purchase button
        // opens GooglePayActivity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Dialog consumed = ShadowDialog.getLatestDialog();
        assertTrue(consumed instanceof ConsumedFlowDialog && consumed.isShowing());
        click(consumed.getWindow().getDecorView(), R.id.btn_purchase_flow);
        assertEquals(GooglePayActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyTrafficFromTheDrawer() {
        home = AppHost.launchAndRegister("tom@example.com");
        ActivityController<? extends Activity> buy = AppHost.openFromDrawer(home, R.id.menu_buy);
        View screen = buy.get().getWindow().getDecorView();
        // The new account's balance shows here as Traffic: 100.000. The grid must hold three items
        // before any row is read.
        assertTrue(waitFor(() -> "Traffic: 100.000".equals(text(screen, R.id.tv_traffic_flow))));
        RecyclerView grid = buy.get().findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 3));
        assertEquals("= 1 GB", rowText(grid, 0, R.id.flow_tv));
        assertEquals("USD 4.99", rowText(grid, 1, R.id.prize_tv));
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.more_tip).getVisibility());
        // Before any choice, the pay button names the first item, 1 GB for USD 0.99. Clicking item
        // 1 switches it to 10 GB for USD 4.99.
        assertEquals("Pay USD 0.99 for 1 GB", text(screen, R.id.pay_btn));
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item).performClick();
        settle();
        assertEquals("Pay USD 4.99 for 10 GB", text(screen, R.id.pay_btn));
        // Both ways to pay offered by the PayChoiceDialog are tried in turn, and each must fail:
        // in-app payment shows a Google Play is not available tip, and the bitcoin choice logs
        // that no pay uri is available.
        click(screen, R.id.pay_btn);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice instanceof PayChoiceDialog);
        click(choice.getWindow().getDecorView(), R.id.ic_pay_inapp);
        assertEquals("Google Play is not available", text(AppHost.await("Google Play is not available"), R.id.tip_text_view));
        AppHost.shown().dismiss();
        click(choice.getWindow().getDecorView(), R.id.ic_pay_bitcoin);
        assertTrue(waitFor(() -> ShadowLog.getLogsForTag("GooglePayActivity").stream().anyMatch(l -> l.msg.contains("message: pay uri not available"))));
        // The rule button shows a tip about how bought traffic is added. It is dismissed before
        // AppHost.close shuts both activities.
        click(screen, R.id.rule_btn);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tip_text_view).startsWith("Traffic is added to your balance"));
        ShadowDialog.getLatestDialog().dismiss();
        AppHost.close(home, buy);
    }

    // ---- the user's hands and eyes

    private View root() {
        // The whole window of the home activity, so lookups by id reach every view it draws.
        return home.get().getWindow().getDecorView();
    }

    private View button() {
        return home.get().findViewById(R.id.connect_btn);
    }

    /**
     * Scrolls to the row and settles layout first, because findViewHolderForAdapterPosition gives
     * null for a row that is not laid out. The cast needs the view with that id to be a TextView.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        settle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Flings the list to its end, again while it keeps growing. */
    private static void scrollToEnd(RecyclerView list) {
        // Five rounds: each aims at the current last row, then advances the main looper two
        // seconds so the smooth scroll ends and the next page can load. Growth after the fifth
        // round is not followed.
        for (int i = 0; i < 5; i++) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle();
        }
    }
}
