package com.eldezo.eachvpn.jobs;

import static com.eldezo.eachvpn.AppHost.click;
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
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.account.VpnConfig;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.GooglePayActivity;
import com.eldezo.eachvpn.activity.HomePageActivity;
import com.github.shadowsocks.bg.VpnTunnelService;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;
import android.os.Looper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import vpnclient.Vpnclient;

/** Jobs 6-10 of issue 11, each from the app's start as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private ActivityController<HomePageActivity> home;
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void freeTrafficGiftOnceThenFeedback() {
        start("gift@example.com");
        useUpBalance();
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play);
        installMailApp();

        ActivityController<? extends Activity> pay = openFromDrawer(R.id.menu_buy);
        payInApp(pay);
        View gift = await("Free traffic for Google Play");
        click(gift, R.id.btn_confirm);
        click(await("Purchase successful"), R.id.btn_confirm);
        waitFor(() -> text(pay.get(), R.id.tv_traffic_flow).equals("Traffic: 5.000"));
        assertEquals("Traffic: 5.000", text(pay.get(), R.id.tv_traffic_flow));
        later(1);
        ShadowActivity.IntentForResult consent = shadowOf(pay.get()).getNextStartedActivityForResult();
        assertEquals(1001, consent.requestCode);
        shadowOf(pay.get()).receiveResult(consent.intent, Activity.RESULT_OK, null);
        assertTrue(startedVpn());

        useUpBalance();
        payInApp(pay);
        click(await("One free recharge"), R.id.btn_confirm);
        Intent mail = shadowOf(pay.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("com.example.mail", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void unfinishedOrderResumesUnpaid() {
        start("order@example.com");
        // The pay screen prepared an order and saved it; Google Play never answered.
        String payload = JsonParser.parseString(Vpnclient.orderPrepare(VpnConfig.getOrCreateNode(), "traffic_10gb"))
                .getAsJsonObject().getAsJsonObject("data").get("payload").getAsString();
        com.eldezo.eachvpn.sp.LocalPreferences.getInstance().setUncompletedOrder(payload);
        com.eldezo.eachvpn.sp.LocalPreferences.getInstance().setLastAbOrderCheck("");
        home.pause().stop().destroy();

        home = AppHost.launch();
        View dialog = await("USD 4.99/10 GB");
        click(dialog, R.id.btn_confirm);
        ActivityController<? extends Activity> pay = AppHost.open(home);
        assertEquals(GooglePayActivity.class, pay.get().getClass());
        assertNotNull(await("Google Play is not available"));
    }

    @Test
    public void packagesShowPriceAndDiscount() {
        start("packages@example.com");
        ActivityController<? extends Activity> charging = openFromDrawer(R.id.menu_packages);
        Activity screen = charging.get();
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.packages)).getChildCount() == 2);
        assertEquals("$0.99000", text(screen, R.id.going_price));
        assertEquals("Buy for $0.99000", text(screen, R.id.tv_btn_charge));

        ((RecyclerView) screen.findViewById(R.id.packages)).getChildAt(1).performClick();
        assertEquals("$4.99000 Only", text(screen, R.id.going_price));
        assertEquals("50% off", text(screen, R.id.discount_desc));
        assertEquals("Buy for $4.99000", text(screen, R.id.tv_btn_charge));
    }

    @Test
    public void billHistoryByMonth() throws Exception {
        start("bills@example.com");
        String now = month(0), older = month(-2);
        serverRecord("bills@example.com", "usage", -20000, time(0));
        serverRecord("bills@example.com", "usage", -3000, time(-2));
        serverRecord("bills@example.com", "recharge", 1000000, time(0));
        ActivityController<? extends Activity> bills = openFromDrawer(R.id.menu_bills);
        AppCompatActivity screen = (AppCompatActivity) bills.get();

        RecyclerView usage = list(screen, 0);
        waitFor(() -> usage.getAdapter().getItemCount() == 1);
        assertEquals(now + " Used 20MB (0.20000)", header(usage, 0));
        drag(usage, -300);
        assertTrue(waitFor(() -> usage.getAdapter().getItemCount() == 2));
        assertEquals(older + " Used 3MB (0.03000)", header(usage, 1));
        serverRecord("bills@example.com", "usage", -1000, time(0));
        AppHost.pull((SwipeRefreshLayout) usage.getParent());
        waitFor(() -> header(usage, 0).endsWith("21MB (0.21000)"));
        assertEquals(now + " Used 21MB (0.21000)", header(usage, 0));

        tapHeaderDate(usage);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(month("2018-12"), picker.getDatePicker().getMinDate());
        picker.updateDate(2018, Calendar.DECEMBER, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text((View) usage.getParent().getParent(), R.id.none_tip_text_view).length() > 0 && !usage.isShown());
        assertEquals("No usage records", text((View) usage.getParent().getParent(), R.id.none_tip_text_view));

        selectTab(screen, 1);
        RecyclerView recharge = list(screen, 1);
        waitFor(() -> recharge.getAdapter().getItemCount() == 1);
        assertEquals(now + " Recharged 1GB (10.00000)", header(recharge, 0));
        click(screen.getWindow().getDecorView(), R.id.pay_btn);
        assertEquals(GooglePayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        selectTab(screen, 2);
        RecyclerView gifts = list(screen, 2);
        waitFor(() -> gifts.getAdapter().getItemCount() == 1);
        assertEquals(now + " Gifts 100MB (1.00000)", header(gifts, 0));
        click(screen.getWindow().getDecorView(), R.id.invite_btn);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void updateOfferDownloadsChecksAndInstalls() throws Exception {
        byte[] apk = "a newer build".getBytes(StandardCharsets.UTF_8);
        serve(apk);
        AppHost.freshProcess();
        VpnConfig.getOrCreateNode();
        File settings = new File(RuntimeEnvironment.getApplication().getFilesDir(), "core/settings.json");
        JsonObject s = JsonParser.parseString(new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject build = s.getAsJsonObject("newest_build");
        build.addProperty("version", "1.0.1");
        build.addProperty("link", "http://127.0.0.1:" + server.getAddress().getPort() + "/EachVPN.apk");
        build.addProperty("md5", md5(apk));
        Files.write(settings.toPath(), new Gson().toJson(s).getBytes(StandardCharsets.UTF_8));
        Bundle meta = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        meta.putString("CHANNEL", "website");

        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class, "com.eldezo.eachvpn.com.liulishuo.okdownload");
        home = AppHost.launch();
        View update = await("Version 1.0.1 is available (you have 1.0.0).");
        click(update, R.id.btn_download);
        Intent install = started(home.get(), Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.eldezo.eachvpn.fileProvider", install.getData().getAuthority());
        assertEquals(null, AppHost.loginDialog(home.get()));

        click(update, R.id.btn_close);
        assertTrue(waitFor(() -> AppHost.loginDialog(home.get()) != null));
    }

    // ---- the user's side

    private void start(String email) {
        home = AppHost.launch();
        AppHost.register(home.get(), email, "secret1");
        AppHost.settle();
    }

    private ActivityController<? extends Activity> openFromDrawer(int item) {
        View root = home.get().getWindow().getDecorView();
        click(root, R.id.menu_btn);
        click(root, item);
        return AppHost.open(home);
    }

    /** Pay button, then Google Play in the pay-method choice. */
    private static void payInApp(ActivityController<? extends Activity> pay) {
        click(pay.get().getWindow().getDecorView(), R.id.pay_btn);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.ic_pay_inapp) != null) {
                click(d.getWindow().getDecorView(), R.id.ic_pay_inapp);
                return;
            }
        }
        throw new AssertionError("no pay-method choice");
    }

    /** The showing dialog holding this text (waits for it). */
    private static View await(String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = dialogWith(text)) != null);
        assertNotNull("no dialog shows \"" + text + "\"", found[0]);
        return found[0];
    }

    private static View dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && holds(d.getWindow().getDecorView(), text)) {
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holds(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The screen the activity started last with this action (waits for it). */
    private static Intent started(Activity activity, String action) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = action.equals(i.getAction()) ? i : found[0];
            }
            return found[0] != null;
        });
        assertNotNull("nothing started " + action, found[0]);
        return found[0];
    }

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
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
    }

    private static RecyclerView list(AppCompatActivity screen, int tab) {
        Fragment f = screen.getSupportFragmentManager().getFragments().get(tab);
        return f.getView().findViewById(R.id.recycler_view);
    }

    private static void selectTab(AppCompatActivity screen, int tab) {
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        AppHost.settle();
    }

    /** "month total" as the sticky header of this row shows it. */
    private static String header(RecyclerView list, int row) {
        try {
            Object decoration = list.getItemDecorationAt(0);
            for (Field f : decoration.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                Object provider = f.get(decoration);
                for (Method m : provider == null ? new Method[0] : provider.getClass().getMethods()) {
                    if (m.getReturnType() == View.class && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == int.class) {
                        m.setAccessible(true);
                        View h = (View) m.invoke(provider, row);
                        return text(h, R.id.data_tv) + " " + text(h, R.id.flow_tv);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no sticky header");
    }

    private static void tapHeaderDate(RecyclerView list) {
        float density = list.getResources().getDisplayMetrics().density, x = 16 * density + 4, y = 20 * density;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        AppHost.settle();
    }

    /** The user waits: the main looper's clock moves on. */
    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        AppHost.settle();
    }

    private static void drag(View v, int dy) {
        touch(v, MotionEvent.ACTION_DOWN, 100, 400);
        for (int i = 1; i <= 10; i++) {
            touch(v, MotionEvent.ACTION_MOVE, 100, 400 + dy * i / 10f);
        }
        AppHost.settle();
        touch(v, MotionEvent.ACTION_UP, 100, 400 + dy);
        AppHost.settle();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    // ---- the server's side (the core stand-in's files)

    private static File coreFile(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "core/" + name);
    }

    /** A record in the account's server ledger, as using the VPN or a payment leaves it. */
    private static void serverRecord(String email, String kind, long coin, long time) {
        try {
            JsonObject state = JsonParser.parseString(new String(Files.readAllBytes(coreFile("state.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement a : state.getAsJsonArray("accounts")) {
                if (a.getAsJsonObject().get("email").getAsString().equals(email)) {
                    JsonObject rec = new JsonObject();
                    long id = state.get("nextId").getAsLong();
                    state.addProperty("nextId", id + 1);
                    rec.addProperty("id", id);
                    rec.addProperty("coin", coin);
                    rec.addProperty("time", time);
                    rec.addProperty("flow", coin < 0 ? -coin * 1000 : 0);
                    rec.addProperty("kind", kind);
                    rec.addProperty("goodId", 0);
                    a.getAsJsonObject().getAsJsonArray("recs").add(rec);
                }
            }
            Files.write(coreFile("state.json").toPath(), new Gson().toJson(state).getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The account used all its traffic through the VPN. */
    private static void useUpBalance() {
        Vpnclient.addTraffic(VpnConfig.getOrCreateNode(), Vpnclient.getBalance(VpnConfig.getOrCreateNode()).getCurrent() * 1000, 0);
    }

    private static Calendar midMonth(int monthsAgo) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthsAgo);
        c.set(Calendar.DAY_OF_MONTH, 15);
        return c;
    }

    private static String month(int monthsAgo) {
        return new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(midMonth(monthsAgo).getTime());
    }

    private static long month(String yyyyMm) throws Exception {
        return new SimpleDateFormat("yyyy-MM", Locale.ENGLISH).parse(yyyyMm).getTime();
    }

    /** A time in this month (today) or in the 15th of an earlier one. */
    private static long time(int monthsAgo) {
        return monthsAgo == 0 ? System.currentTimeMillis() / 1000 : midMonth(monthsAgo).getTimeInMillis() / 1000;
    }

    private void serve(byte[] body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
