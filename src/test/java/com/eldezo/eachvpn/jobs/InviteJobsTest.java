/*
 * Drives the app under Robolectric from a fresh HomePageActivity launch and checks invite
 * redemption, invite records, sharing, feedback mail, About, the web page and re-login after a
 * connectivity broadcast. Every test works through AppHost helpers that register accounts, tap
 * views, read texts and wait on dialogs. Extra accounts come from AppHost.otherPhone, which
 * returns a code that later steps redeem, and can take a code of its own to redeem. Results that
 * the app produces asynchronously are checked by polling with waitFor or await rather than read at
 * once.
 */
package com.eldezo.eachvpn.jobs;

import static com.eldezo.eachvpn.AppHost.click;
import static com.eldezo.eachvpn.AppHost.codeIn;
import static com.eldezo.eachvpn.AppHost.dialogView;
import static com.eldezo.eachvpn.AppHost.menu;
import static com.eldezo.eachvpn.AppHost.registerPastPrompts;
import static com.eldezo.eachvpn.AppHost.shown;
import static com.eldezo.eachvpn.AppHost.started;
import static com.eldezo.eachvpn.AppHost.text;
import static com.eldezo.eachvpn.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import app.account.VpnConfig;
import app.dialog.InviteDialog;
import app.dialog.InviteRulesDialog;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.HomePageActivity;
import com.eldezo.eachvpn.activity.InviteRecordActivity;
import com.eldezo.eachvpn.core.App;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import vpnclient.Node;
import vpnclient.Vpnclient;

/** Invite, share, feedback, about, web page and network change, each from the app's start as a user does it. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest {

    /** Job 1: a new account's invite-code dialog takes another user's code: success tip, balance up. */
    @Test
    public void newAccountRedeemsAnotherUsersCode() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        // registerPastPrompts returns this account's invite code, and the second account redeems
        // it below.
        String annCode = registerPastPrompts(home.get(), "ann@example.com");
        // Logging out first lets a second account register on the same device and home screen.
        AppHost.logOut(home.get());
        AppHost.register(home.get(), "bob@example.com", "secret1");
        AppHost.redeem(annCode);
        // dialogView() reads whichever dialog is currently shown, so this checks the redemption
        // result dialog.
        assertEquals("Invite traffic added to your balance.", text(dialogView(), R.id.message_text_view));
        click(dialogView(), R.id.btn_close);
        // The balance updates asynchronously, so it is polled; the comparison is on the exact
        // formatted text, and a change in unit formatting would fail it.
        assertTrue(waitFor(() -> "600MB".equals(text(home.get(), R.id.tv_balance))));
    }

    /** Job 2: a Play install referrer's code is redeemed after the next login without the dialog. */
    @Test
    public void installReferrerCodeIsRedeemedAfterLogin() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        String annCode = AppHost.otherPhone("ann@example.com", null);
        // The referrer broadcast goes out before any account exists; the code travels as the
        // utm_medium value of the referrer extra and has to be kept until the later login.
        App.Companion.getContext().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=google-play&utm_medium=" + annCode));
        // Letting the looper settle gives the referrer receiver time to run before registration
        // starts.
        AppHost.settle();
        AppHost.register(home.get(), "bob@example.com", "secret1");
        // await returns the view once the message appears, so a null result means the redemption
        // never reported success.
        assertTrue(AppHost.await("Invite traffic added to your balance.") != null);
        // The success message must arrive without the invite-code dialog, so the code came from
        // the referrer and not from user entry.
        assertFalse(shown() instanceof InviteDialog);
        click(dialogView(), R.id.btn_close);
        assertTrue(waitFor(() -> "600MB".equals(text(home.get(), R.id.tv_balance))));
    }

    /** Job 3: the inviter hears of a redeemed code on the home screen; details open the invite records. */
    @Test
    public void inviterSeesInviteSuccessScreen() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        String annCode = registerPastPrompts(home.get(), "ann@example.com");
        // A second account signs up elsewhere with this account's code, which the inviter only
        // learns of on its next login.
        AppHost.otherPhone("bob@example.com", annCode);
        AppHost.logOut(home.get());
        AppHost.logIn(home.get(), "ann@example.com", "secret1");
        // A null action makes started match any activity launch, and here that launch is the
        // invite-success screen.
        assertTrue(waitFor(() -> started(home.get(), null) != null));
        assertTrue(waitFor(() -> "600MB".equals(text(home.get(), R.id.tv_balance))));
        // open() takes the activity the given controller's activity last started and runs it as a
        // controller.
        ActivityController<? extends Activity> success = AppHost.open(home);
        assertEquals("1 friends joined: you got 500 MB", text(success.get(), R.id.message_text_view));
        click(success.get().getWindow().getDecorView(), R.id.btn_confirm);
        // Confirming on the success screen starts the records screen, which is opened from that
        // screen's controller.
        ActivityController<? extends Activity> records = AppHost.open(success);
        assertTrue(records.get() instanceof InviteRecordActivity);
        assertEquals("Invited friends: 1", text(records.get(), R.id.total_tv));
    }

    /** Job 4: the invite records: own code, total, invitees newest first and paged, rules, claim bar. */
    @Test
    public void inviteRecordsPageAndClaimBar() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        String annCode = registerPastPrompts(home.get(), "ann@example.com");
        // Twelve invitees are one more page than the first load of ten rows checked below; %02d
        // names them 01 to 12.
        for (int i = 1; i <= 12; i++) {
            AppHost.otherPhone(String.format("%02d@example.com", i), annCode);
        }
        // This code belongs to an account that is not among the invitees, and the claim bar
        // redeems it later.
        String bobCode = AppHost.otherPhone("bob@example.com", null);
        ActivityController<? extends Activity> records = AppHost.openFromDrawer(home, R.id.menu_invite);
        View page = records.get().getWindow().getDecorView();
        // The records screen first shows the rules dialog, which has to be closed before the page
        // beneath is read.
        assertTrue(waitFor(() -> shown() instanceof InviteRulesDialog));
        click(dialogView(), R.id.btn_close);
        assertEquals(annCode, text(page, R.id.code_text_view));
        RecyclerView list = page.findViewById(R.id.record_recycler_view);
        // Both conditions must hold in the same poll: the total counts all 12 invitees while the
        // adapter holds only the first page of 10.
        assertTrue(waitFor(() -> "Invited friends: 12".equals(text(page, R.id.total_tv)) && list.getAdapter().getItemCount() == 10));
        // Row 0 is the last invitee registered, which shows newest-first order, with the local
        // part partly masked.
        assertEquals("12***@example.com", text(list.getChildAt(0), R.id.email_tv));
        // Scrolling past the end triggers the second page, which brings the adapter to all 12
        // rows.
        list.smoothScrollBy(0, 5000);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 12));
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_layer).getVisibility());
        // The claim bar's button leads to the code entry that redeem fills with the other
        // account's code.
        click(page, R.id.get_flow_btn);
        AppHost.redeem(bobCode);
        click(dialogView(), R.id.btn_close);
        AppHost.close(home, records);
        // The first argument is the failure message, so a mismatch reports the balance actually
        // shown.
        assertTrue(text(home.get(), R.id.tv_balance), waitFor(() -> "6.6GB".equals(text(home.get(), R.id.tv_balance))));
    }

    /** Job 5: the first-login invite prompt and the share buttons open the share sheet with the own code. */
    @Test
    public void shareButtonsCarryInviteCode() throws JSONException {
        ActivityController<HomePageActivity> home = AppHost.launch();
        AppHost.register(home.get(), "ann@example.com", "secret1");
        assertTrue(waitFor(() -> shown() instanceof InviteDialog));
        click(dialogView(), R.id.btn_close);
        // Closing the first-login invite dialog leads to a second dialog, whose confirm button
        // opens the share sheet.
        assertEquals("Each friend who signs up with your code gives you 500 MB.", text(dialogView(), R.id.message_text_view));
        click(dialogView(), R.id.btn_confirm);
        // codeIn pulls the invite code out of the share intent that the confirm tap started.
        String code = codeIn(shadowOf(home.get()).getNextStartedActivity());
        // The expected code is read from the core's invite-code JSON at data.code, so the share
        // text must match what the core issued.
        assertEquals(new JSONObject(Vpnclient.getInviteCode(VpnConfig.getOrCreateNode(), "")).getJSONObject("data").getString("code"), code);
        menu(home.get(), R.id.menu_share);
        assertEquals(code, codeIn(shadowOf(home.get()).getNextStartedActivity()));
        // Each pair is a drawer item and the share button on the screen it opens; each screen is
        // closed again before the next.
        for (int[] screen : new int[][] {{R.id.menu_bills, R.id.invite_btn}, {R.id.menu_buy, R.id.share_btn}}) {
            ActivityController<? extends Activity> top = AppHost.openFromDrawer(home, screen[0]);
            click(top.get().getWindow().getDecorView(), screen[1]);
            assertEquals(code, codeIn(shadowOf(top.get()).getNextStartedActivity()));
            AppHost.close(home, top);
        }
    }

    /** Job 6: feedback mails the zipped info file, records CSV and log to the support address. */
    @Test
    public void feedbackOpensMailWithZippedFiles() throws IOException {
        ActivityController<HomePageActivity> home = AppHost.launch();
        registerPastPrompts(home.get(), "ann@example.com");
        // Buying without Google Play: the core logs the failure.
        ActivityController<? extends Activity> buy = AppHost.openFromDrawer(home, R.id.menu_buy);
        // The in-app pay choice fails without Google Play, and that failure is what writes the log
        // file checked below.
        click(buy.get().getWindow().getDecorView(), R.id.pay_btn);
        click(dialogView(), R.id.ic_pay_inapp);
        AppHost.await("Google Play is not available");
        AppHost.shown().dismiss();
        AppHost.close(home, buy);
        // The log is written asynchronously, so the test waits for the file before asking for
        // feedback.
        assertTrue(waitFor(() -> new File(home.get().getFilesDir(), "eachvpn.log").exists()));
        menu(home.get(), R.id.menu_feedback);
        assertTrue(waitFor(() -> started(home.get(), Intent.ACTION_SEND_MULTIPLE) != null));
        Intent mail = started(home.get(), Intent.ACTION_SEND_MULTIPLE);
        assertEquals("service@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        List<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The attachment is found by its URI's last path segment inside the EachVPN folder of the
        // external cache.
        File zip = new File(new File(home.get().getExternalCacheDir(), "EachVPN"), files.get(0).getLastPathSegment());
        List<String> names = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        try (ZipFile z = new ZipFile(zip)) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                // The regex removes an underscore-and-digits stamp before the extension, so
                // info_12_34.txt becomes info.txt while eachvpn_tmp.log stays as it is because
                // "tmp" is not digits.
                names.add(e.getName().replaceAll("_[0-9_]+\\.", "."));
                texts.add(new String(kotlin.io.ByteStreamsKt.readBytes(z.getInputStream(e)), StandardCharsets.UTF_8));
            }
        }
        assertEquals("[info.txt, data.csv, eachvpn_tmp.log]", names.toString());
        // The CSV uses CRLF line ends; index 1 skips the header line and takes the first record's
        // fields.
        String[] firstRecord = texts.get(1).split("\r\n")[1].split(",");
        assertTrue(!firstRecord[3].isEmpty() && !firstRecord[7].equals("0"));
        // The log must contain the failure reason from the Google Play attempt above; on failure
        // the whole log text is reported.
        assertTrue(texts.get(2), texts.get(2).contains("gpFailReason"));
        // Feedback shows a progress indicator while it builds the zip, and the test ends only
        // after it has gone.
        assertTrue(waitFor(() -> !AppHost.progressShowing()));
    }

    /** Job 7: About shows the manifest's version. */
    @Test
    public void aboutShowsVersion() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        registerPastPrompts(home.get(), "ann@example.com");
        ActivityController<? extends Activity> about = AppHost.openFromDrawer(home, R.id.menu_about);
        assertEquals("Version 1.0.0", text(about.get(), R.id.version_text_view));
    }

    /** Job 8: the web page shows its title, loads its URL and keeps http(s) links inside. */
    @Test
    public void webPageLoadsUrlAndKeepsLinksInside() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        registerPastPrompts(home.get(), "ann@example.com");
        View page = AppHost.openFromDrawer(home, R.id.menu_web).get().getWindow().getDecorView();
        assertEquals("Help", text(page, R.id.title_text_view));
        WebView view = page.findViewById(R.id.web_view);
        // The web screen loads its URL as soon as it opens, with no further tap.
        assertEquals("https://app.example/help", shadowOf(view).getLastLoadedUrl());
        // Returning true means the client handles the link itself, and the next assertion shows it
        // loaded it in the same WebView.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://app.example/faq"));
        assertEquals("https://app.example/faq", shadowOf(view).getLastLoadedUrl());
    }

    /** Job 9: a connectivity broadcast reaches the home screen, which logs in again once the network is back. */
    @Test
    public void networkBackLogsInAgain() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        registerPastPrompts(home.get(), "ann@example.com");
        Node node = VpnConfig.getOrCreateNode();
        Vpnclient.logout(node); // the session was lost while the network was down
        // The connected Wi-Fi info goes as the broadcast's extra, which the home screen reads to
        // decide that the network is back.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        home.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        // Re-login is asynchronous; isLogin on the same node becomes true only after the receiver
        // has logged in again.
        assertTrue(waitFor(() -> Vpnclient.isLogin(node)));
    }
}
