/*
 * Drives payment, unfinished-order resume, package prices, monthly bill history and update
 * download under Robolectric. The user's side works through taps, drags, tab clicks and looper
 * time; the server's side is set up by editing the core's JSON files with AppHost.readCore and
 * writeCore. The fields hold the home controller and, only for the update test, a local HTTP
 * server that tearDown stops after each test. Bill headers are read by building the app's header
 * listener for a tab through reflection, and each record added to the ledger feeds the header
 * totals checked afterwards.
 */
package com.eldezo.eachvpn.jobs;

import static com.eldezo.eachvpn.AppHost.await;
import static com.eldezo.eachvpn.AppHost.click;
import static com.eldezo.eachvpn.AppHost.text;
import static com.eldezo.eachvpn.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import app.account.VpnConfig;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.GooglePayActivity;
import com.eldezo.eachvpn.activity.HomePageActivity;
import com.github.shadowsocks.bg.VpnTunnelService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stickyheader.GroupHeaderListener;
import vpnclient.Vpnclient;

/** Jobs 6-10 of issue 11, each from the app's start as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Reassigned when a test launches the app again, so it always holds the latest home screen.
     */
    private ActivityController<HomePageActivity> home;
    private HttpServer server;

    @After
    public void tearDown() {
        // Only the update test starts a server, so the field is null elsewhere.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void freeTrafficGiftOnceThenFeedback() {
        home = AppHost.launchAndRegister("gift@example.com");
        // The balance is used up before buying so that paying in-app offers the free-traffic gift.
        useUpBalance();
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        // Registering a Google Play package makes the pay path find Play installed, unlike the
        // feedback test where it is missing.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play);
        installMailApp();

        ActivityController<? extends Activity> pay = AppHost.openFromDrawer(home, R.id.menu_buy);
        payInApp(pay);
        View gift = await("Free traffic for Google Play");
        click(gift, R.id.btn_confirm);
        click(await("Purchase successful"), R.id.btn_confirm);
        assertTrue(waitFor(() -> text(pay.get(), R.id.tv_traffic_flow).equals("Traffic: 5.000")));
        // The next step starts only after a second of looper time, so the activity-for-result is
        // looked for after that.
        later(1);
        ShadowActivity.IntentForResult consent = shadowOf(pay.get()).getNextStartedActivityForResult();
        assertEquals(1001, consent.requestCode);
        // Answering the request with RESULT_OK is what leads to the tunnel service start checked
        // next.
        shadowOf(pay.get()).receiveResult(consent.intent, Activity.RESULT_OK, null);
        assertTrue(startedVpn());

        // A second used-up balance must not give the gift again; this time the offer leads to a
        // mail chooser instead.
        useUpBalance();
        payInApp(pay);
        click(await("One free recharge"), R.id.btn_confirm);
        assertTrue(waitFor(() -> AppHost.started(pay.get(), Intent.ACTION_CHOOSER) != null));
        Intent mail = AppHost.started(pay.get(), Intent.ACTION_CHOOSER);
        // The chooser wraps the mail intent, and its package is the mail app registered by
        // installMailApp.
        assertEquals("com.example.mail", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void unfinishedOrderResumesUnpaid() {
        home = AppHost.launchAndRegister("order@example.com");
        // The pay screen prepared an order and saved it; Google Play never answered.
        String payload = JsonParser.parseString(Vpnclient.orderPrepare(VpnConfig.getOrCreateNode(), "traffic_10gb"))
                .getAsJsonObject().getAsJsonObject("data").get("payload").getAsString();
        com.eldezo.eachvpn.sp.LocalPreferences.getInstance().setUncompletedOrder(payload);
        com.eldezo.eachvpn.sp.LocalPreferences.getInstance().setLastAbOrderCheck("");
        // The relaunch finds the saved order and offers it in a price dialog.
        home = AppHost.launch();
        View dialog = await("USD 4.99/10 GB");
        click(dialog, R.id.btn_confirm);
        ActivityController<? extends Activity> pay = AppHost.open(home);
        assertEquals(GooglePayActivity.class, pay.get().getClass());
        // The resumed pay screen gets the package id and the saved payload as intent extras.
        assertEquals("traffic_10gb", pay.get().getIntent().getStringExtra("sku_id"));
        assertEquals(payload, pay.get().getIntent().getStringExtra("uncompleted_order"));
        assertNotNull(await("Google Play is not available"));
    }

    @Test
    public void packagesShowPriceAndDiscount() {
        home = AppHost.launchAndRegister("packages@example.com");
        Activity screen = AppHost.openFromDrawer(home, R.id.menu_packages).get();
        assertTrue(waitFor(() -> ((RecyclerView) screen.findViewById(R.id.packages)).getChildCount() == 2));
        // Prices are shown with five decimals, and the first package starts selected.
        assertEquals("$0.99000", text(screen, R.id.going_price));
        assertEquals("Buy for $0.99000", text(screen, R.id.tv_btn_charge));
        // The row's price view joins price, discount and original price, so their texts read as
        // one string.
        assertEquals("$4.9900050% off$9.98000", text(((RecyclerView) screen.findViewById(R.id.packages)).getChildAt(1), R.id.package_price));

        ((RecyclerView) screen.findViewById(R.id.packages)).getChildAt(1).performClick();
        // After the second package is tapped, the summary text changes to the "Only" wording and
        // shows its discount.
        assertEquals("$4.99000 Only", text(screen, R.id.going_price));
        assertEquals("50% off", text(screen, R.id.discount_desc));
        assertEquals("Buy for $4.99000", text(screen, R.id.tv_btn_charge));
    }

    @Test
    public void billHistoryByMonth() throws Exception {
        home = AppHost.launchAndRegister("bills@example.com");
        // Ledger times are in seconds; the first record's time sets the month that counts as now.
        long gift = serverRecords().get(0).getAsJsonObject().get("time").getAsLong(); // the registration gift
        Calendar older = Calendar.getInstance();
        older.setTimeInMillis(gift * 1000);
        String now = month(older);
        // The day is set to 15 before going back two months so that Calendar.add does not clamp a
        // late day and the result lands in the middle of that month.
        older.set(Calendar.DAY_OF_MONTH, 15);
        older.add(Calendar.MONTH, -2);
        // A usage coin of -20000 stores a flow of 20000000, which the header shows as "Used 20MB
        // (0.20000)".
        serverRecord("usage", -20000, gift);
        serverRecord("usage", -3000, older.getTimeInMillis() / 1000);
        serverRecord("recharge", 1000000, gift);
        AppCompatActivity screen = (AppCompatActivity) AppHost.openFromDrawer(home, R.id.menu_bills).get();

        // Fragments are taken by index in the fragment manager, which these tests rely on to
        // follow tab order.
        RecyclerView usage = list(screen, 0);
        assertTrue(waitFor(() -> usage.getAdapter().getItemCount() == 1));
        assertEquals(now + " Used 20MB (0.20000)", header(screen, 0, "UsageHeaderProvider", 0));
        // Dragging upward by 300 pixels scrolls past the current month and loads the older one.
        drag(usage, -300);
        assertTrue(waitFor(() -> usage.getAdapter().getItemCount() == 2));
        AppHost.settle();
        assertEquals(2, usage.getAdapter().getItemCount()); // the drag's second scroll state asked for no second copy
        assertEquals(month(older) + " Used 3MB (0.03000)", header(screen, 0, "UsageHeaderProvider", 1));
        // One more usage of -1000 in the current month, after a pull to refresh, takes the header
        // from 20MB to 21MB and from 0.20000 to 0.21000.
        serverRecord("usage", -1000, gift);
        AppHost.pull((SwipeRefreshLayout) usage.getParent());
        assertTrue(waitFor(() -> (now + " Used 21MB (0.21000)").equals(header(screen, 0, "UsageHeaderProvider", 0))));

        tapHeaderDate(usage);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month picker hides the platform's day field and keeps the year field, found by id in
        // the system resources.
        assertEquals(View.GONE, picker.getDatePicker().findViewById(Resources.getSystem().getIdentifier("day", "id", "android")).getVisibility());
        assertEquals(View.VISIBLE, picker.getDatePicker().findViewById(Resources.getSystem().getIdentifier("year", "id", "android")).getVisibility());
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).parse("2018-12").getTime(), picker.getDatePicker().getMinDate());
        // The chosen month holds no records, so the tab shows its empty tip and hides the list.
        picker.updateDate(2018, Calendar.DECEMBER, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list sits in a SwipeRefreshLayout, whose parent is the tab view holding the empty
        // tip.
        View tab = (View) usage.getParent().getParent();
        assertTrue(waitFor(() -> "No usage records".equals(text(tab, R.id.none_tip_text_view)) && !usage.isShown()));

        selectTab(screen, 1);
        RecyclerView recharge = list(screen, 1);
        assertTrue(waitFor(() -> recharge.getAdapter().getItemCount() == 1));
        assertEquals(now + " Recharged 1GB (10.00000)", header(screen, 1, "RechargeHeaderProvider", 0));
        click(screen.getWindow().getDecorView(), R.id.pay_btn);
        // The recharge tab's pay button starts GooglePayActivity directly.
        assertEquals(GooglePayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        selectTab(screen, 2);
        RecyclerView gifts = list(screen, 2);
        assertTrue(waitFor(() -> gifts.getAdapter().getItemCount() == 1));
        assertEquals(now + " Gifts 100MB (1.00000)", header(screen, 2, "HeaderProvider", 0));
    }

    @Test
    public void updateOfferDownloadsChecksAndInstalls() throws Exception {
        // These bytes stand in the place of the APK; the server sends them and their MD5 goes into
        // settings, so the download's checksum matches.
        byte[] apk = "a newer build".getBytes(StandardCharsets.UTF_8);
        serve(apk);
        // The process is reset before the core's settings are edited, so the launch below reads
        // the changed settings.
        AppHost.freshProcess();
        VpnConfig.getOrCreateNode();
        JsonObject s = AppHost.readCore("settings.json");
        JsonObject build = s.getAsJsonObject("newest_build");
        build.addProperty("version", "1.0.10");
        // The link uses the port the server was bound to, since it was started on port 0.
        build.addProperty("link", "http://127.0.0.1:" + server.getAddress().getPort() + "/EachVPN.apk");
        build.addProperty("md5", AppHost.md5(apk));
        AppHost.writeCore("settings.json", s);
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // The installed version is set lower than the offered one, and the CHANNEL metadata is set
        // to "website" before launch.
        installed.versionName = "1.0.9";
        installed.applicationInfo.metaData.putString("CHANNEL", "website");

        // The OkDownload provider is registered by hand under the app's authority so the
        // downloader can start under Robolectric.
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class, "com.eldezo.eachvpn.com.liulishuo.okdownload");
        home = AppHost.launch();
        View update = await("Version 1.0.10 is available (you have 1.0.9).");
        click(update, R.id.btn_download);
        assertTrue(waitFor(() -> AppHost.started(home.get(), Intent.ACTION_VIEW) != null));
        Intent install = AppHost.started(home.get(), Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.eldezo.eachvpn.fileProvider", install.getData().getAuthority());
        // No login dialog appears while the update offer is open.
        assertEquals(null, AppHost.loginDialog(home.get()));

        click(update, R.id.btn_close);
        // Closing the offer lets the delayed login dialog appear.
        assertTrue(waitFor(() -> AppHost.loginDialog(home.get()) != null));
    }

    // ---- the user's side

    /** Pay button, then Google Play in the pay-method choice. */
    private static void payInApp(ActivityController<? extends Activity> pay) {
        click(pay.get().getWindow().getDecorView(), R.id.pay_btn);
        // The dialog with the Google Play choice is looked for among all shown dialogs; if none is
        // showing, the test fails with an AssertionError.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.ic_pay_inapp) != null) {
                click(d.getWindow().getDecorView(), R.id.ic_pay_inapp);
                return;
            }
        }
        throw new AssertionError("no pay-method choice");
    }

    /**
     * Drains the queue of started services and stops at the first VpnTunnelService; intents it
     * takes are gone from the queue afterward.
     */
    private static boolean startedVpn() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (VpnTunnelService.class.getName().equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static void installMailApp() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        // Matching ACTION_SEND with text/plain makes the mail app a resolvable target for the
        // feedback chooser.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
    }

    private static RecyclerView list(AppCompatActivity screen, int tab) {
        Fragment f = screen.getSupportFragmentManager().getFragments().get(tab);
        return f.getView().findViewById(R.id.recycler_view);
    }

    private static void selectTab(AppCompatActivity screen, int tab) {
        // The tab views sit inside the TabLayout's first child, one per tab in order.
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        // Settling after the click lets the selected fragment load its list.
        AppHost.settle();
    }

    /** "month total" as the tab's own header listener (the app's class {@code provider}) makes the header of this row. */
    private static String header(AppCompatActivity screen, int tab, String provider, int row) {
        // Each provider class is constructed with its fragment as the only argument, so the
        // fragment's runtime class must match the constructor.
        Fragment fragment = screen.getSupportFragmentManager().getFragments().get(tab);
        try {
            Constructor<?> make = Class.forName("app.billing." + provider).getDeclaredConstructor(fragment.getClass());
            make.setAccessible(true);
            // headerView(row) builds the same header the sticky-header decoration draws for that
            // row, and its date and total texts are joined with a space.
            View h = ((GroupHeaderListener) make.newInstance(fragment)).headerView(row);
            return text(h, R.id.data_tv) + " " + text(h, R.id.flow_tv);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the date of the sticky header drawn in the room the list leaves above its first row. */
    private static void tapHeaderDate(RecyclerView list) {
        // x is 16dp plus 4 pixels, 20 at density 1, and y is halfway between the list's top and
        // the first row, inside the header gap.
        float x = 16 * list.getResources().getDisplayMetrics().density + 4, y = list.getChildAt(0).getTop() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        // A down and up at the same point make a tap; settling lets the picker dialog show.
        AppHost.settle();
    }

    /** The user waits: the main looper's clock moves on. */
    private static void later(int seconds) {
        // idleFor runs tasks posted for up to the given time on the main looper, then settle
        // drains what they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        AppHost.settle();
    }

    private static void drag(View v, int dy) {
        touch(v, MotionEvent.ACTION_DOWN, 100, 400);
        for (int i = 1; i <= 10; i++) {
            // Ten moves split the drag evenly; with dy -300 the third move is at 400 + (-300) * 3
            // / 10 = 310.
            touch(v, MotionEvent.ACTION_MOVE, 100, 400 + dy * i / 10f);
        }
        // The final up lands exactly at 400 + dy, so the whole distance is covered.
        touch(v, MotionEvent.ACTION_UP, 100, 400 + dy);
        AppHost.settle();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same uptime, and the event is recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    // ---- the server's side (the core stand-in's files)

    /** The ledger of the one account on the server. */
    private static com.google.gson.JsonArray serverRecords() {
        // The ledger is the recs array of the first and only account in the state file.
        return AppHost.readCore("state.json").getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("recs");
    }

    /** A record in the account's server ledger, as using the VPN or a payment leaves it. */
    private static void serverRecord(String kind, long coin, long time) {
        // Each record takes the next id from nextId, which is increased and written back with the
        // record, so ids do not repeat.
        JsonObject state = AppHost.readCore("state.json");
        JsonObject rec = new JsonObject();
        long id = state.get("nextId").getAsLong();
        state.addProperty("nextId", id + 1);
        rec.addProperty("id", id);
        rec.addProperty("coin", coin);
        rec.addProperty("time", time);
        // Only spending keeps a flow, at 1000 per coin: -3000 gives 3000000, shown as "Used 3MB
        // (0.03000)".
        rec.addProperty("flow", coin < 0 ? -coin * 1000 : 0);
        rec.addProperty("kind", kind);
        rec.addProperty("goodId", 0);
        state.getAsJsonArray("accounts").get(0).getAsJsonObject().getAsJsonArray("recs").add(rec);
        AppHost.writeCore("state.json", state);
    }

    /** The account used all its traffic through the VPN. */
    private static void useUpBalance() {
        // Traffic added equals the current balance times 1000, the same factor used for flow, so
        // the balance reaches zero.
        Vpnclient.addTraffic(VpnConfig.getOrCreateNode(), Vpnclient.getBalance(VpnConfig.getOrCreateNode()).getCurrent() * 1000, 0);
    }

    private static String month(Calendar c) {
        return new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(c.getTime());
    }

    private void serve(byte[] body) throws Exception {
        // Port 0 lets the system pick a free port on the loopback address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path returns the same bytes with status 200 and the APK content type.
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
