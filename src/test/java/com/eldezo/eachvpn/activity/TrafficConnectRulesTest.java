package com.eldezo.eachvpn.activity;

import static com.eldezo.eachvpn.AppHost.click;
import static com.eldezo.eachvpn.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.google.android.gms.ads.rewarded.RewardedAd;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;
import app.dialog.ConsumedFlowDialog;
import app.dialog.MessageDialog;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import vpnclient.Vpnclient;
import app.account.VpnConfig;

/** The connect button's timeout and the traffic-consumed dialog's ad button on the home page. */
@RunWith(RobolectricTestRunner.class)
public class TrafficConnectRulesTest {
    private ActivityController<HomePageActivity> home;

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        home.pause().stop().destroy();
    }

    private View start() {
        return start(null);
    }

    /** A fresh start and a new account; the ads that come with the login fill with {@code adFill} (null: none). */
    private View start(String adFill) {
        home = AppHost.launch();
        RewardedAd.setTestFill(adFill, 50);
        AppHost.register(home.get(), "kim@example.com", "secret1");
        settle();
        return home.get().getWindow().getDecorView();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void refusedConsentTimesOutReEnablesTheButtonAndReportsConnState() throws Exception {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        View root = start();
        View button = root.findViewById(R.id.connect_btn);
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.action.CONSENT"));
        click(root, R.id.connect_btn);
        assertFalse(button.isClickable());
        ShadowActivity.IntentForResult consent = shadowOf(home.get()).getNextStartedActivityForResult();
        shadowOf(home.get()).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        settle();
        assertFalse(button.isClickable());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        settle();
        assertTrue(button.isClickable());
        File reports = new File(RuntimeEnvironment.getApplication().getFilesDir(), "core/reports.log");
        assertTrue(AppHost.waitFor(() -> reports.exists()));
        String report = new String(Files.readAllBytes(reports.toPath()));
        assertTrue(report, report.contains("connState c%5B1%5Dstate%5B0%5Dmoney%5Btrue%5Dlogin%5Btrue%5D"));
    }

    @Test
    public void adButtonWithoutAFillShowsNoAdAndLeavesNoProgress() {
        View root = start();
        Vpnclient.addTraffic(VpnConfig.getOrCreateNode(), 0, 100_000_000L);
        settle();
        click(root, R.id.connect_btn);
        Dialog consumed = ShadowDialog.getLatestDialog();
        click(consumed.getWindow().getDecorView(), R.id.btn_adfree_flow);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue("no ad: the wait ends and the progress goes", AppHost.waitFor(() -> !progress.isShowing()));
        assertTrue(ShadowDialog.getLatestDialog() == progress && !consumed.isShowing());
    }

    @Test
    public void adButtonWithAFillShowsTheRewardDialog() {
        View root = start("50MB");
        Vpnclient.addTraffic(VpnConfig.getOrCreateNode(), 0, 100_000_000L);
        settle();
        click(root, R.id.connect_btn);
        Dialog consumed = ShadowDialog.getLatestDialog();
        assertTrue(consumed instanceof ConsumedFlowDialog);
        assertEquals("Your traffic is used up. Watch a video to get 50MB free.", text(consumed, R.id.ad_msg));
        click(consumed.getWindow().getDecorView(), R.id.btn_adfree_flow);
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog));
        assertEquals("You received 50MB of traffic. Watch another video for more?",
                text(ShadowDialog.getLatestDialog(), R.id.message_text_view));
    }
}
