/*
 * Tests the home page's connect button. The first test replaces RxJava's computation scheduler
 * with a TestScheduler so the connect timeout can be stepped second by second; the After hook
 * resets RxJavaHooks so later tests get the real scheduler back. The other two tests use the
 * balance up until it reads 0KB, tap connect to get the traffic-consumed dialog, and press its ad
 * button. Whether a reward follows depends on whether RewardedAd.setTestFill was called before the
 * account logged in.
 */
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
import android.view.View;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.google.android.gms.ads.rewarded.RewardedAd;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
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
import app.dialog.ConsumedFlowDialog;
import app.dialog.MessageDialog;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import vpnclient.Vpnclient;
import app.account.VpnConfig;

/** The connect button's timeout and the traffic-consumed dialog's ad button on the home page. */
@RunWith(RobolectricTestRunner.class)
public class TrafficConnectRulesTest {
    /**
     * JUnit creates a new instance for each test, so each test sets this field itself.
     */
    private ActivityController<HomePageActivity> home;

    @After
    public void tearDown() {
        // RxJavaHooks is static; without this reset, later tests in the same JVM would keep the
        // frozen test clock and their timers would never fire.
        RxJavaHooks.reset();
    }

    @Test
    public void refusedConsentTimesOutReEnablesTheButtonAndReportsConnState() throws Exception {
        TestScheduler clock = new TestScheduler();
        // The hook is installed before launch so that any computation work the app schedules from
        // launch on runs on the test clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        home = AppHost.launchAndRegister("kim@example.com");
        View root = home.get().getWindow().getDecorView();
        View button = root.findViewById(R.id.connect_btn);
        click(root, R.id.connect_btn);
        // The button stays disabled while the connect attempt is pending.
        assertFalse(button.isClickable());
        // The VPN consent screen is started for a result; answering RESULT_CANCELED stands for the
        // user refusing.
        ShadowActivity.IntentForResult consent = shadowOf(home.get()).getNextStartedActivityForResult();
        shadowOf(home.get()).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
        // After a refusal, no tunnel service may be started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // The clock advances 9 seconds and then 1 more. The button must still be disabled after 9
        // and clickable after 10, which pins the timeout at exactly 10 seconds. settle runs the
        // main-thread work the timer posts.
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        settle();
        assertFalse(button.isClickable());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        settle();
        assertTrue(button.isClickable());
        // The report is written asynchronously into the app's files directory, so the test waits
        // for the file to appear.
        File reports = new File(RuntimeEnvironment.getApplication().getFilesDir(), "eachvpn.log");
        assertTrue(AppHost.waitFor(() -> reports.exists()));
        // The file holds URL-encoded text, so it is decoded before the substring check; the full
        // report becomes the failure message.
        String report = URLDecoder.decode(new String(Files.readAllBytes(reports.toPath()), StandardCharsets.UTF_8), "UTF-8");
        assertTrue(report, report.contains("connState c[1]state[0]money[true]login[true]"));
    }

    @Test
    public void adButtonWithoutAFillShowsNoAdAndLeavesNoProgress() {
        home = AppHost.launchAndRegister("kim@example.com");
        // Adds traffic against this device's node so that, once refreshed, the balance reads 0KB,
        // as the wait below checks.
        Vpnclient.addTraffic(VpnConfig.getOrCreateNode(), 0, 100_000_000L);
        // Pull-to-refresh makes the home page reload the balance it shows.
        AppHost.pull(home.get().findViewById(R.id.refresh_layout));
        assertTrue(AppHost.waitFor(() -> "0KB".equals(AppHost.text(home.get(), R.id.tv_balance))));
        click(home.get().getWindow().getDecorView(), R.id.connect_btn);
        // With no traffic left, tapping connect opens the consumed dialog instead of connecting.
        Dialog consumed = ShadowDialog.getLatestDialog();
        click(consumed.getWindow().getDecorView(), R.id.btn_adfree_flow);
        // Pressing the ad button first shows a progress dialog while an ad is awaited.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue("no ad: the wait ends and the progress goes", AppHost.waitFor(() -> !progress.isShowing()));
        // No dialog newer than the progress dialog appeared, so no ad or reward was shown, and the
        // consumed dialog is gone as well.
        assertTrue(ShadowDialog.getLatestDialog() == progress && !consumed.isShowing());
    }

    @Test
    public void adButtonWithAFillShowsTheRewardDialog() {
        home = AppHost.launch();
        // The fill has to be set between launch and register, which launchAndRegister would not
        // allow.
        RewardedAd.setTestFill("50MB", 50); // the ads that come with the login fill
        AppHost.register(home.get(), "kim@example.com", "secret1");
        Vpnclient.addTraffic(VpnConfig.getOrCreateNode(), 0, 100_000_000L);
        AppHost.pull(home.get().findViewById(R.id.refresh_layout));
        assertTrue(AppHost.waitFor(() -> "0KB".equals(AppHost.text(home.get(), R.id.tv_balance))));
        click(home.get().getWindow().getDecorView(), R.id.connect_btn);
        Dialog consumed = ShadowDialog.getLatestDialog();
        assertTrue(consumed instanceof ConsumedFlowDialog);
        // The ad message takes its 50MB from the fill's label; it is filled in asynchronously,
        // hence the wait.
        assertTrue(AppHost.waitFor(() -> "Your traffic is used up. Watch a video to get 50MB free.".equals(AppHost.text(consumed.getWindow().getDecorView(), R.id.ad_msg))));
        click(consumed.getWindow().getDecorView(), R.id.btn_adfree_flow);
        // With a fill, the ad ends in a reward message dialog instead of an empty wait.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog));
        assertEquals("You received 50MB of traffic. Watch another video for more?", AppHost.text(AppHost.dialogView(), R.id.message_text_view));
    }
}
