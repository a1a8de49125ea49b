/*
 * Runs the account flows end to end, each starting from AppHost.launch: register, log in, log out,
 * forgotten and changed passwords, changed and verified e-mail, and the hidden admin taps. Helpers
 * at the bottom type into fields and click buttons by id on a dialog or activity decor view.
 * Asynchronous outcomes, such as toasts, text changes or dialogs closing, are awaited with
 * waitFor. Verification codes are read from the core's outbox file, not from the screen. Accounts
 * that must already exist are created from a second node through otherPhone, so the device under
 * test logs into them.
 */
package com.eldezo.eachvpn.jobs;

import static com.eldezo.eachvpn.AppHost.click;
import static com.eldezo.eachvpn.AppHost.latestToast;
import static com.eldezo.eachvpn.AppHost.string;
import static com.eldezo.eachvpn.AppHost.text;
import static com.eldezo.eachvpn.AppHost.type;
import static com.eldezo.eachvpn.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import app.account.AccountInfo;
import app.account.VpnConfig;
import app.dialog.InviteDialog;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.ForgetPasswordActivity;
import com.eldezo.eachvpn.activity.HomePageActivity;
import com.github.shadowsocks.bg.VpnTunnelService;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import vpnclient.Node;
import vpnclient.Vpnclient;

/** The account jobs, each run from the app's start as a user does them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The shared test account; the tests treat secret1 as its password after launchAndRegister.
     */
    private static final String ANN = "ann@example.com";

    @Test
    public void startFreshThenSilentThenFailedLogin() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        // A fresh start shows the login dialog at its e-mail step.
        assertTrue(dialog(home).findViewById(R.id.user_email).isShown());
        AppHost.register(home.get(), ANN, "secret1");

        // A second launch logs in silently with the saved credentials: no dialog, and the balance
        // and e-mail appear on their own.
        ActivityController<HomePageActivity> again = AppHost.launch();
        assertNull(AppHost.loginDialog(again.get()));
        assertTrue(waitFor(() -> "100MB".equals(text(again.get(), R.id.tv_balance))));
        assertTrue(waitFor(() -> ANN.equals(text(again.get(), R.id.tv_set))));

        // Another node logs in and changes the password, so the secret1 this device saved is
        // stale. The next launch must then show the password error and reopen the dialog with the
        // e-mail filled in.
        Node other = AppHost.otherPhone();
        Vpnclient.login(other, ANN, "secret1", (code, msg) -> { });
        Vpnclient.resetPassword(other, ANN, "secret1", "changed1");
        ActivityController<HomePageActivity> refused = AppHost.launch();
        assertTrue(waitFor(() -> ShadowToast.showedToast(string(R.string.login_password_error))));
        assertTrue(waitFor(() -> AppHost.loginDialog(refused.get()) != null));
        assertEquals(ANN, text(dialog(refused), R.id.user_email));
    }

    @Test
    public void register() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        View d = dialog(home);
        // An address without an @ is refused with a toast, and the dialog stays on the e-mail
        // step.
        type(d, R.id.user_email, "ann.example.com");
        click(d, R.id.btn_login);
        assertEquals(string(R.string.login_email_invalid), latestToast());
        assertTrue(d.findViewById(R.id.user_email).isShown());

        type(d, R.id.user_email, ANN);
        click(d, R.id.btn_login);
        // An unknown address moves the dialog to the registration step, which has a new-password
        // field.
        assertTrue(waitFor(() -> d.findViewById(R.id.user_new_password).isShown()));
        type(d, R.id.user_nickname, "ann");
        // The five-character 12345 is refused with the password hint, and the dialog stays open
        // until secret1 is tried below.
        type(d, R.id.user_new_password, "12345");
        click(d, R.id.btn_login);
        assertEquals(string(R.string.password_hint), latestToast());
        assertNotNull(AppHost.loginDialog(home.get()));

        type(d, R.id.user_new_password, "secret1");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> AppHost.loginDialog(home.get()) == null));
        assertTrue(waitFor(() -> "100MB".equals(text(home.get(), R.id.tv_balance))));
        // Registration also fills the records list on the home page with at least one entry.
        assertTrue(waitFor(() -> records(home) > 0));
    }

    @Test
    public void logIn() {
        AppHost.otherPhone("cat@example.com", null);
        ActivityController<HomePageActivity> home = AppHost.launch();
        View d = passwordStep(home, "cat@example.com");
        type(d, R.id.user_password, "wrong99");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> string(R.string.login_password_error).equals(latestToast())));
        assertNotNull(AppHost.loginDialog(home.get()));

        type(d, R.id.user_password, "secret1");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> AppHost.loginDialog(home.get()) == null));
        assertTrue(waitFor(() -> "100MB".equals(text(home.get(), R.id.tv_balance))));
        assertTrue(waitFor(() -> "cat@example.com".equals(text(home.get(), R.id.tv_set))));

        // The next launch logs in silently as cat instead of asking again.
        ActivityController<HomePageActivity> again = AppHost.launch();
        assertNull(AppHost.loginDialog(again.get()));
        assertTrue(waitFor(() -> "cat@example.com".equals(text(again.get(), R.id.tv_set))));
    }

    @Test
    public void logOut() {
        ActivityController<HomePageActivity> home = AppHost.launchAndRegister(ANN);
        // The tunnel service is destroyed in finally, so it is released even when an assertion
        // fails.
        ServiceController<VpnTunnelService> vpn = AppHost.connect(home.get());
        try {
            AppHost.logOut(home.get());
            // Logging out stops the tunnel, ends the core's login, clears the records, and resets
            // the balance to 0KB.
            assertTrue(AppHost.tunnelStopped());
            assertFalse(Vpnclient.isLogin(VpnConfig.getOrCreateNode()));
            assertTrue(waitFor(() -> records(home) == 0));
            assertTrue(waitFor(() -> "0KB".equals(text(home.get(), R.id.tv_balance))));
        } finally {
            vpn.destroy();
        }
    }

    @Test
    public void forgotPassword() {
        AppHost.otherPhone("cat@example.com", null);
        ActivityController<HomePageActivity> home = AppHost.launch();
        View d = passwordStep(home, "cat@example.com");
        click(d, R.id.forget_password_btn);
        // AppHost.open returns the activity that the forgot-password button started from home.
        ActivityController<? extends Activity> forget = AppHost.open(home);
        View f = forget.get().getWindow().getDecorView();
        // The e-mail entered in the login dialog is carried over to the reset screen.
        assertEquals("cat@example.com", text(forget.get(), R.id.email_text_view));
        click(f, R.id.send_verification_code_btn);
        // The send button is disabled as soon as a code has been requested.
        assertFalse(f.findViewById(R.id.send_verification_code_btn).isEnabled());
        // The code reaches the outbox asynchronously.
        assertTrue(waitFor(() -> code("cat@example.com", "reset") != null));
        // A code that is certain to differ is tried first, to check the refusal path.
        type(f, R.id.verification_code_edit_text, wrongCode("cat@example.com", "reset"));
        type(f, R.id.new_password_edit_text, "newpass1");
        click(f, R.id.confirm_btn);
        assertTrue(waitFor(() -> string(R.string.verification_code_error).equals(latestToast())));
        type(f, R.id.verification_code_edit_text, code("cat@example.com", "reset"));
        click(f, R.id.confirm_btn);
        assertTrue(waitFor(() -> forget.get().isFinishing()));
        assertTrue(waitFor(() -> string(R.string.set_new_password_success).equals(latestToast())));
        // Closing the reset screen returns to home, where the same login dialog is still on its
        // password step and can be reused.
        AppHost.close(home, forget);

        onlyNewPasswordLogsIn(home, d);

        // A second route, from settings to the password change screen and then to forgot password,
        // must also reach the reset screen with the account's e-mail.
        ActivityController<? extends Activity> again = press(press(AppHost.openFromDrawer(home, R.id.tv_set), R.id.modify_password_btn), R.id.forget_password_btn);
        assertTrue(again.get() instanceof ForgetPasswordActivity);
        assertEquals("cat@example.com", text(again.get(), R.id.email_text_view));
    }

    @Test
    public void changePassword() {
        ActivityController<HomePageActivity> home = AppHost.launchAndRegister(ANN);
        ActivityController<? extends Activity> settings = AppHost.openFromDrawer(home, R.id.tv_set);
        ActivityController<? extends Activity> modify = press(settings, R.id.modify_password_btn);
        View m = modify.get().getWindow().getDecorView();
        // Each case resets the toasts first, so a toast left over from the previous case cannot
        // satisfy the next one.
        assertToast(R.string.old_password_error, () -> changePassword(m, "wrong99", "newpass1", "newpass1"));
        assertToast(R.string.password_hint, () -> changePassword(m, "secret1", "12345", "12345"));
        // The new password and its repeat differ, so the change is refused.
        assertToast(R.string.new_password_error, () -> changePassword(m, "secret1", "newpass1", "newpass2"));
        assertToast(R.string.modify_password_success, () -> changePassword(m, "secret1", "newpass1", "newpass1"));
        assertTrue(waitFor(() -> modify.get().isFinishing()));

        // Closes the change screen, then backs out of settings, so home is in front again before
        // logging out.
        AppHost.close(settings, modify);
        click(settings.get().getWindow().getDecorView(), R.id.back_btn);
        AppHost.close(home, settings);
        AppHost.logOut(home.get());
        // Logging out brings the login dialog back, and passwordStep works on it.
        View d = passwordStep(home, ANN);
        onlyNewPasswordLogsIn(home, d);
    }

    @Test
    public void changeEmail() {
        ActivityController<HomePageActivity> home = AppHost.launchAndRegister(ANN);
        // Registration is followed by an invite dialog, which is closed so it does not cover the
        // later steps.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof InviteDialog));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_close);
        // Recorded so it can be compared after the relaunch below; neither the e-mail change nor
        // the silent login may move it.
        String lastLogin = AccountInfo.getInstance().getLocalConfig().getLastLoginTime();
        assertFalse(lastLogin.isEmpty());
        ActivityController<? extends Activity> modify = press(AppHost.openFromDrawer(home, R.id.tv_set), R.id.modify_email_btn);
        View m = modify.get().getWindow().getDecorView();
        assertEquals(ANN, text(modify.get(), R.id.email_text_view));
        // "ann2@" has no domain and is refused as an invalid address.
        assertToast(R.string.login_email_invalid, () -> changeEmail(m, "secret1", "ann2@"));
        assertToast(R.string.login_password_error, () -> changeEmail(m, "wrong99", "ann2@example.com"));
        assertToast(R.string.modify_email_success, () -> changeEmail(m, "secret1", "ann2@example.com"));
        assertTrue(waitFor(() -> modify.get().isFinishing()));
        assertTrue(waitFor(() -> "ann2@example.com".equals(text(home.get(), R.id.tv_set))));

        // The relaunch logs in silently under the new address with the balance unchanged.
        ActivityController<HomePageActivity> again = AppHost.launch();
        assertNull(AppHost.loginDialog(again.get()));
        assertTrue(waitFor(() -> "ann2@example.com".equals(text(again.get(), R.id.tv_set))));
        assertTrue(waitFor(() -> "100MB".equals(text(again.get(), R.id.tv_balance))));
        assertEquals(lastLogin, AccountInfo.getInstance().getLocalConfig().getLastLoginTime());
    }

    @Test
    public void verifyEmail() {
        ActivityController<HomePageActivity> home = AppHost.launchAndRegister(ANN);
        ActivityController<? extends Activity> settings = AppHost.openFromDrawer(home, R.id.tv_set);
        ActivityController<? extends Activity> verify = press(settings, R.id.verify_email_btn);
        View v = verify.get().getWindow().getDecorView();
        // An unverified account sees the layer for sending a code, not the already-verified layer.
        assertTrue(v.findViewById(R.id.verify_email_layer).isShown());
        assertFalse(v.findViewById(R.id.has_verify_email_layer).isShown());
        click(v, R.id.send_verify_code_btn);
        assertFalse(v.findViewById(R.id.send_verify_code_btn).isEnabled());
        assertTrue(waitFor(() -> code(ANN, "verify") != null));
        type(v, R.id.verify_code_edit_text, wrongCode(ANN, "verify"));
        click(v, R.id.confirm_btn);
        assertTrue(waitFor(() -> string(R.string.verification_code_error).equals(latestToast())));
        type(v, R.id.verify_code_edit_text, code(ANN, "verify"));
        click(v, R.id.confirm_btn);
        assertTrue(waitFor(() -> string(R.string.email_has_verify).equals(latestToast())));
        AppHost.close(settings, verify);

        // Reopening the screen shows the verified layer, so the verified state outlasts the screen
        // that set it.
        ActivityController<? extends Activity> back = press(settings, R.id.verify_email_btn);
        assertTrue(waitFor(() -> back.get().findViewById(R.id.has_verify_email_layer).isShown()));
        assertFalse(back.get().findViewById(R.id.verify_email_layer).isShown());
    }

    /** Five taps on the login dialog's title within three seconds make the node an admin node, also after a restart. */
    @Test
    public void fiveTitleTapsMakeTheNodeAdmin() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        // Four taps, a 3-second pause, then one tap: five taps in all but not within the window,
        // so the node does not become an admin. The four taps that follow make five in a row after
        // the pause, and that turns on admin.
        tapTitle(home, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tapTitle(home, 1);
        assertFalse(ShadowToast.showedToast(string(R.string.home_node_admin)));
        assertFalse(Vpnclient.getDevices(VpnConfig.getOrCreateNode()).contains("admin"));
        tapTitle(home, 4);
        assertEquals(string(R.string.home_node_admin), latestToast());
        assertTrue(Vpnclient.getDevices(VpnConfig.getOrCreateNode()).contains("admin"));
        // A relaunch keeps the admin device on the node.
        AppHost.launch();
        assertTrue(Vpnclient.getDevices(VpnConfig.getOrCreateNode()).contains("admin"));
    }

    // ---- the user's hands and eyes

    /** On the login dialog's password step: the old password secret1 is refused, newpass1 logs in. */
    private static void onlyNewPasswordLogsIn(ActivityController<HomePageActivity> home, View d) {
        type(d, R.id.user_password, "secret1");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> string(R.string.login_password_error).equals(latestToast())));
        type(d, R.id.user_password, "newpass1");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> AppHost.loginDialog(home.get()) == null));
    }

    /**
     * The login dialog's view is fetched again for every tap.
     */
    private static void tapTitle(ActivityController<HomePageActivity> home, int times) {
        for (int i = 0; i < times; i++) {
            click(dialog(home), R.id.color_egg);
        }
    }

    /** Presses {@code button} on {@code under} and returns the screen it opens. */
    private static ActivityController<? extends Activity> press(ActivityController<? extends Activity> under, int button) {
        click(under.get().getWindow().getDecorView(), button);
        return AppHost.open(under);
    }

    /** Does {@code action} and waits for the toast {@code message} it must show. */
    private static void assertToast(int message, Runnable action) {
        ShadowToast.reset();
        action.run();
        // The failure message includes the toast that was actually shown last.
        assertTrue("toast: " + latestToast(), waitFor(() -> string(message).equals(latestToast())));
    }

    private static void changePassword(View m, String old, String fresh, String repeat) {
        type(m, R.id.old_password_edit_text, old);
        type(m, R.id.new_password_edit_text, fresh);
        type(m, R.id.rnew_password_edit_text, repeat);
        click(m, R.id.confirm_btn);
    }

    private static void changeEmail(View m, String password, String email) {
        type(m, R.id.password_edit_text, password);
        type(m, R.id.new_email_edit_text, email);
        click(m, R.id.confirm_btn);
    }

    /**
     * Works only while the login dialog is up.
     */
    private static View dialog(ActivityController<HomePageActivity> home) {
        return AppHost.loginDialog(home.get()).getDialog().getWindow().getDecorView();
    }

    /** The login dialog's password step for an existing account, reached through its e-mail step. */
    private static View passwordStep(ActivityController<HomePageActivity> home, String email) {
        View d = dialog(home);
        type(d, R.id.user_email, email);
        click(d, R.id.btn_login);
        // A visible password field means the core knows the address, so the dialog went to login
        // and not to registration.
        assertTrue(waitFor(() -> d.findViewById(R.id.user_password).isShown()));
        return d;
    }

    private static int records(ActivityController<HomePageActivity> home) {
        RecyclerView list = home.get().findViewById(R.id.rv_records);
        // Counts the adapter's items, not the rows on screen.
        return list.getAdapter().getItemCount();
    }

    /** A code that is not the newest the core e-mailed. */
    private static String wrongCode(String email, String purpose) {
        // Returns 000000 unless that is the real code, in which case it returns 111111, so the
        // result never matches.
        return "000000".equals(code(email, purpose)) ? "111111" : "000000";
    }

    /** The newest code the core e-mailed to {@code email} for {@code purpose} (verify|reset), or null. */
    private static String code(String email, String purpose) {
        // Each outbox line reads "email purpose code", separated by spaces; the last matching line
        // wins, and a missing file gives null.
        File outbox = new File(RuntimeEnvironment.getApplication().getFilesDir(), "core/outbox.txt");
        String found = null;
        try {
            for (String line : outbox.exists() ? Files.readAllLines(outbox.toPath()) : java.util.Collections.<String>emptyList()) {
                String[] p = line.split(" ");
                if (p[0].equals(email) && p[1].equals(purpose)) {
                    found = p[2];
                }
            }
        } catch (IOException e) {
            // The IOException is wrapped so this method can be called inside waitFor lambdas,
            // which cannot throw checked exceptions.
            throw new UncheckedIOException(e);
        }
        return found;
    }
}
