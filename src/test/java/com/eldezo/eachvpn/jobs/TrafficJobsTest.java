package com.eldezo.eachvpn.jobs;

import static com.eldezo.eachvpn.AppHost.click;
import static com.eldezo.eachvpn.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import app.account.VpnConfig;
import app.dialog.ConsumedFlowDialog;
import app.dialog.PayChoiceDialog;
import com.eldezo.eachvpn.activity.GooglePayActivity;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.HomePageActivity;
import com.github.shadowsocks.bg.VpnTunnelService;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.shadow.api.Shadow;
import vpnclient.Vpnclient;

/** Balance, records, connection, regions and buying traffic, each from the app's start as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class TrafficJobsTest {
    private ActivityController<HomePageActivity> home;
    private ServiceController<VpnTunnelService> tunnel;

    @After
    public void tearDown() {
        if (tunnel != null) {
            tunnel.destroy();
        }
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    @Test
    public void balanceAndRecordsPageOlderOnScroll() {
        start();
        for (int i = 1; i <= 40; i++) {
            Vpnclient.addTraffic(VpnConfig.getOrCreateNode(), 0, i * 100_000L); // as the tunnel reports it
        }
        AppHost.pull(home.get().findViewById(R.id.refresh_layout));
        assertEquals("18MB", text(R.id.tv_balance));
        assertEquals("Used today 82MB · yesterday 0KB · 30 days 82MB", text(R.id.tv_usage));
        RecyclerView list = home.get().findViewById(R.id.rv_records);
        assertEquals("Used 4MB", rowText(list, 0, R.id.record_trader));
        assertEquals("Used 3.9MB", rowText(list, 1, R.id.record_trader));
        assertEquals(30, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(41, list.getAdapter().getItemCount());
        assertEquals("Recharge 100MB", rowText(list, 40, R.id.record_trader));
    }

    @Test
    public void connectThroughConsentThenDisconnect() {
        start();
        connect();
        assertTrue(shown(button()), shown(button()).contains("Disconnect") && shown(button()).contains("Hong Kong"));
        click(root(), R.id.connect_btn);
        assertEquals(VpnTunnelService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        tunnel.destroy();
        tunnel = null;
        settle();
        assertTrue(shown(button()), shown(button()).contains("Connect") && !shown(button()).contains("Hong Kong"));
    }

    @Test
    public void chooseRegionWhileConnected() {
        start();
        connect();
        click(root(), R.id.region_btn);
        RecyclerView regions = home.get().findViewById(R.id.rv_region);
        assertTrue(AppHost.waitFor(() -> regions.isShown() && regions.getAdapter().getItemCount() == 5));
        assertEquals("Japan", rowText(regions, 3, R.id.region_name));
        assertTrue(rowText(regions, 3, R.id.rtt).matches("\\d+ms"));
        regions.findViewHolderForAdapterPosition(3).itemView.performClick();
        settle();
        assertEquals(View.GONE, regions.getVisibility());
        assertEquals("Japan", Vpnclient.getSSInfo(VpnConfig.getOrCreateNode()));
        assertTrue("config changed stops the tunnel", shadowOf(tunnel.get()).isStoppedBySelf());
        tunnel.destroy();
        tunnel = null;
        settle();
        assertTrue(shown(button()), shown(button()).contains("Connect") && shown(button()).contains("Japan"));
    }

    @Test
    public void trafficUsedUpWhileConnectedOffersToBuy() {
        start();
        connect();
        Vpnclient.addTraffic(VpnConfig.getOrCreateNode(), 40_000_000L, 60_000_000L);
        settle();
        assertEquals("0KB", text(R.id.tv_balance));
        assertEquals(VpnTunnelService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        tunnel.destroy();
        tunnel = null;
        settle();
        assertTrue(shown(button()), shown(button()).contains("Connect"));
        click(root(), R.id.connect_btn); // stopped for want of traffic: connecting again offers traffic instead
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        Dialog consumed = ShadowDialog.getLatestDialog();
        assertTrue(consumed instanceof ConsumedFlowDialog && consumed.isShowing());
        click(consumed.getWindow().getDecorView(), R.id.btn_purchase_flow);
        assertEquals(GooglePayActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyTrafficFromTheDrawer() {
        start();
        click(root(), R.id.menu_btn);
        click(root(), R.id.menu_buy);
        ActivityController<? extends Activity> buy = AppHost.open(home);
        View screen = buy.get().getWindow().getDecorView();
        assertEquals("Traffic: 100.000", text(buy.get(), R.id.tv_traffic_flow));
        RecyclerView grid = buy.get().findViewById(R.id.recycler_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("= 1 GB", rowText(grid, 0, R.id.flow_tv));
        assertEquals("USD 4.99", rowText(grid, 1, R.id.prize_tv));
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.more_tip).getVisibility());
        assertEquals("Pay USD 0.99 for 1 GB", text(buy.get(), R.id.pay_btn));
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item).performClick();
        settle();
        assertEquals("Pay USD 4.99 for 10 GB", text(buy.get(), R.id.pay_btn));
        click(screen, R.id.pay_btn);
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice instanceof PayChoiceDialog);
        click(choice.getWindow().getDecorView(), R.id.ic_pay_inapp);
        Dialog unpaid = ShadowDialog.getLatestDialog();
        assertEquals("Google Play is not available", text(unpaid.getWindow().getDecorView(), R.id.tip_text_view));
        unpaid.dismiss();
        click(choice.getWindow().getDecorView(), R.id.ic_pay_bitcoin);
        assertTrue(ShadowLog.getLogsForTag("GooglePayActivity").stream().anyMatch(l -> l.msg.contains("message: pay uri not available")));
        click(screen, R.id.rule_btn);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tip_text_view).startsWith("Traffic is added to your balance"));
        ShadowDialog.getLatestDialog().dismiss();
        click(screen, R.id.share_btn);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(buy.get()).getNextStartedActivity().getAction());
        AppHost.close(home, buy);
    }

    // ---- the user's hands and eyes

    private void start() {
        home = AppHost.launch();
        AppHost.register(home.get(), "tom@example.com", "secret1");
        settle();
    }

    /** Presses connect, consents to the VPN as the system dialog asks, and lets the tunnel come up. */
    private void connect() {
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.action.CONSENT"));
        click(root(), R.id.connect_btn);
        ShadowActivity.IntentForResult consent = shadowOf(home.get()).getNextStartedActivityForResult();
        assertEquals(1001, consent.requestCode);
        shadowOf(home.get()).receiveResult(consent.intent, Activity.RESULT_OK, null);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        tunnel = Robolectric.buildService(VpnTunnelService.class, service).create().startCommand(0, 1);
        settle();
    }

    private View root() {
        return home.get().getWindow().getDecorView();
    }

    private View button() {
        return home.get().findViewById(R.id.connect_btn);
    }

    private String text(int id) {
        return text(home.get(), id);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String rowText(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        settle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The text a custom-drawn view paints. */
    private static String shown(View v) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            text.append(drawn.getDrawnTextEvent(i).text);
        }
        return text.toString();
    }

    /** Flings the list to its end, again while it keeps growing. */
    private static void scrollToEnd(RecyclerView list) {
        for (int i = 0; i < 5; i++) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle();
        }
    }
}
