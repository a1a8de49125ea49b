package com.eldezo.eachvpn.jobs;

import static com.eldezo.eachvpn.AppHost.click;
import static com.eldezo.eachvpn.AppHost.type;
import static com.eldezo.eachvpn.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import app.account.AccountInfo;
import app.account.VpnConfig;
import app.dialog.InviteDialog;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.ForgetPasswordActivity;
import com.eldezo.eachvpn.activity.HomePageActivity;
import com.github.shadowsocks.bg.VpnTunnelService;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import vpnclient.Node;
import vpnclient.Vpnclient;

/** The account jobs, each run from the app's start as a user does them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static final String ANN = "ann@example.com";

    @Test
    public void startFreshThenSilentThenFailedLogin() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        assertTrue(dialog(home).findViewById(R.id.user_email).isShown());
        AppHost.register(home.get(), ANN, "secret1");

        home = restart(home);
        assertNull(AppHost.loginDialog(home.get()));
        assertEquals("100MB", text(home.get(), R.id.tv_balance));
        assertEquals(ANN, text(home.get(), R.id.tv_set));

        home.pause().stop().destroy();
        Node other = otherDevice();
        Vpnclient.login(other, ANN, "secret1", (code, msg) -> { });
        Vpnclient.resetPassword(other, ANN, "secret1", "changed1");
        home = AppHost.launch();
        assertTrue(ShadowToast.showedToast(string(R.string.login_password_error)));
        assertNotNull(AppHost.loginDialog(home.get()));
        assertEquals(ANN, ((TextView) dialog(home).findViewById(R.id.user_email)).getText().toString());
    }

    @Test
    public void register() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        View d = dialog(home);
        type(d, R.id.user_email, "ann.example.com");
        click(d, R.id.btn_login);
        assertEquals(string(R.string.login_email_invalid), latestToast());
        assertTrue(d.findViewById(R.id.user_email).isShown());

        type(d, R.id.user_email, ANN);
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> d.findViewById(R.id.user_new_password).isShown()));
        type(d, R.id.user_nickname, "ann");
        type(d, R.id.user_new_password, "12345");
        click(d, R.id.btn_login);
        assertEquals(string(R.string.password_hint), latestToast());
        assertNotNull(AppHost.loginDialog(home.get()));

        type(d, R.id.user_new_password, "secret1");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> AppHost.loginDialog(home.get()) == null));
        assertTrue(waitFor(() -> "100MB".equals(text(home.get(), R.id.tv_balance))));
        assertTrue(waitFor(() -> records(home) > 0));
    }

    @Test
    public void logIn() {
        Vpnclient.register(otherDevice(), "cat@example.com", "secret1", "cat", "other", "1", "28", "x", (code, msg) -> { });
        ActivityController<HomePageActivity> home = AppHost.launch();
        View d = dialog(home);
        type(d, R.id.user_email, "cat@example.com");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> d.findViewById(R.id.user_password).isShown()));
        type(d, R.id.user_password, "wrong99");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> string(R.string.login_password_error).equals(latestToast())));
        assertNotNull(AppHost.loginDialog(home.get()));

        type(d, R.id.user_password, "secret1");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> AppHost.loginDialog(home.get()) == null));
        assertTrue(waitFor(() -> "100MB".equals(text(home.get(), R.id.tv_balance))));
        assertEquals("cat@example.com", text(home.get(), R.id.tv_set));

        ActivityController<HomePageActivity> again = restart(home);
        assertNull(AppHost.loginDialog(again.get()));
        assertEquals("cat@example.com", text(again.get(), R.id.tv_set));
    }

    @Test
    public void logOut() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        AppHost.register(home.get(), ANN, "secret1");
        click(home.get().getWindow().getDecorView(), R.id.connect_btn);
        ShadowActivity.IntentForResult consent = shadowOf(home.get()).getNextStartedActivityForResult();
        shadowOf(home.get()).receiveResult(consent.intent, Activity.RESULT_OK, null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VpnTunnelService.class.getName(), start.getComponent().getClassName());
        ServiceController<VpnTunnelService> vpn = Robolectric.buildService(VpnTunnelService.class, start).create().startCommand(0, 1);
        try {
            AppHost.settle();
            assertEquals(string(R.string.disconnect_vpn), ReflectionHelpers.getField(home.get().findViewById(R.id.connect_btn), "text"));
            logOutFromDrawer(home);
            assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
            assertFalse(Vpnclient.isLogin(VpnConfig.getOrCreateNode()));
            assertEquals(0, records(home));
            assertEquals("0KB", text(home.get(), R.id.tv_balance));
        } finally {
            vpn.destroy();
        }
    }

    @Test
    public void forgotPassword() {
        Vpnclient.register(otherDevice(), "cat@example.com", "secret1", "cat", "other", "1", "28", "x", (code, msg) -> { });
        ActivityController<HomePageActivity> home = AppHost.launch();
        View d = dialog(home);
        type(d, R.id.user_email, "cat@example.com");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> d.findViewById(R.id.forget_password_btn).isShown()));
        click(d, R.id.forget_password_btn);
        ActivityController<? extends Activity> forget = AppHost.open(home);
        View f = forget.get().getWindow().getDecorView();
        assertEquals("cat@example.com", text(forget.get(), R.id.email_text_view));
        click(f, R.id.send_verification_code_btn);
        assertFalse(f.findViewById(R.id.send_verification_code_btn).isEnabled());
        assertTrue(waitFor(() -> code("cat@example.com", "reset") != null));
        type(f, R.id.verification_code_edit_text, "000000".equals(code("cat@example.com", "reset")) ? "111111" : "000000");
        type(f, R.id.new_password_edit_text, "newpass1");
        click(f, R.id.confirm_btn);
        assertTrue(waitFor(() -> string(R.string.verification_code_error).equals(latestToast())));
        type(f, R.id.verification_code_edit_text, code("cat@example.com", "reset"));
        click(f, R.id.confirm_btn);
        assertTrue(waitFor(() -> forget.get().isFinishing()));
        assertEquals(string(R.string.set_new_password_success), latestToast());
        AppHost.close(home, forget);

        type(d, R.id.user_password, "secret1");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> string(R.string.login_password_error).equals(latestToast())));
        type(d, R.id.user_password, "newpass1");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> AppHost.loginDialog(home.get()) == null));

        ActivityController<? extends Activity> again = press(press(openSettings(home), R.id.modify_password_btn), R.id.forget_password_btn);
        assertTrue(again.get() instanceof ForgetPasswordActivity);
        assertEquals("cat@example.com", text(again.get(), R.id.email_text_view));
    }

    @Test
    public void changePassword() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        AppHost.register(home.get(), ANN, "secret1");
        ActivityController<? extends Activity> settings = openSettings(home);
        ActivityController<? extends Activity> modify = press(settings, R.id.modify_password_btn);
        View m = modify.get().getWindow().getDecorView();
        assertEquals(string(R.string.old_password_error), changePassword(m, "wrong99", "newpass1", "newpass1"));
        assertEquals(string(R.string.password_hint), changePassword(m, "secret1", "12345", "12345"));
        assertEquals(string(R.string.new_password_error), changePassword(m, "secret1", "newpass1", "newpass2"));
        assertEquals(string(R.string.modify_password_success), changePassword(m, "secret1", "newpass1", "newpass1"));
        assertTrue(modify.get().isFinishing());

        AppHost.close(settings, modify);
        click(settings.get().getWindow().getDecorView(), R.id.back_btn);
        AppHost.close(home, settings);
        logOutFromDrawer(home);
        View d = dialog(home);
        type(d, R.id.user_email, ANN);
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> d.findViewById(R.id.user_password).isShown()));
        type(d, R.id.user_password, "secret1");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> string(R.string.login_password_error).equals(latestToast())));
        type(d, R.id.user_password, "newpass1");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> AppHost.loginDialog(home.get()) == null));
    }

    @Test
    public void changeEmail() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        AppHost.register(home.get(), ANN, "secret1");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof InviteDialog));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_close);
        String lastLogin = AccountInfo.getInstance().getLocalConfig().getLastLoginTime();
        assertFalse(lastLogin.isEmpty());
        ActivityController<? extends Activity> modify = press(openSettings(home), R.id.modify_email_btn);
        View m = modify.get().getWindow().getDecorView();
        assertEquals(ANN, text(modify.get(), R.id.email_text_view));
        assertEquals(string(R.string.login_email_invalid), changeEmail(m, "secret1", "ann2@"));
        assertEquals(string(R.string.login_password_error), changeEmail(m, "wrong99", "ann2@example.com"));
        assertEquals(string(R.string.modify_email_success), changeEmail(m, "secret1", "ann2@example.com"));
        assertTrue(modify.get().isFinishing());
        assertEquals("ann2@example.com", text(home.get(), R.id.tv_set));

        ActivityController<HomePageActivity> again = restart(home);
        assertNull(AppHost.loginDialog(again.get()));
        assertEquals("ann2@example.com", text(again.get(), R.id.tv_set));
        assertEquals("100MB", text(again.get(), R.id.tv_balance));
        assertEquals(lastLogin, AccountInfo.getInstance().getLocalConfig().getLastLoginTime());
    }

    @Test
    public void verifyEmail() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        AppHost.register(home.get(), ANN, "secret1");
        ActivityController<? extends Activity> settings = openSettings(home);
        ActivityController<? extends Activity> verify = press(settings, R.id.verify_email_btn);
        View v = verify.get().getWindow().getDecorView();
        assertTrue(v.findViewById(R.id.verify_email_layer).isShown());
        assertFalse(v.findViewById(R.id.has_verify_email_layer).isShown());
        click(v, R.id.send_verify_code_btn);
        assertFalse(v.findViewById(R.id.send_verify_code_btn).isEnabled());
        assertTrue(waitFor(() -> code(ANN, "verify") != null));
        type(v, R.id.verify_code_edit_text, "000000".equals(code(ANN, "verify")) ? "111111" : "000000");
        click(v, R.id.confirm_btn);
        assertTrue(waitFor(() -> string(R.string.verification_code_error).equals(latestToast())));
        type(v, R.id.verify_code_edit_text, code(ANN, "verify"));
        click(v, R.id.confirm_btn);
        assertTrue(waitFor(() -> string(R.string.email_has_verify).equals(latestToast())));
        AppHost.close(settings, verify);

        ActivityController<? extends Activity> back = press(settings, R.id.verify_email_btn);
        assertTrue(waitFor(() -> back.get().findViewById(R.id.has_verify_email_layer).isShown()));
        assertFalse(back.get().findViewById(R.id.verify_email_layer).isShown());
    }

    // ---- the user's hands and eyes

    /** Opens account settings from the drawer. */
    private static ActivityController<? extends Activity> openSettings(ActivityController<HomePageActivity> home) {
        View root = home.get().getWindow().getDecorView();
        click(root, R.id.menu_btn);
        click(root, R.id.tv_set);
        return AppHost.open(home);
    }

    /** Presses {@code button} on {@code under} and returns the screen it opens. */
    private static ActivityController<? extends Activity> press(ActivityController<? extends Activity> under, int button) {
        click(under.get().getWindow().getDecorView(), button);
        return AppHost.open(under);
    }

    private static void logOutFromDrawer(ActivityController<HomePageActivity> home) {
        View root = home.get().getWindow().getDecorView();
        click(root, R.id.menu_btn);
        click(root, R.id.menu_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertTrue(waitFor(() -> AppHost.loginDialog(home.get()) != null));
    }

    private static String changePassword(View m, String old, String fresh, String repeat) {
        type(m, R.id.old_password_edit_text, old);
        type(m, R.id.new_password_edit_text, fresh);
        type(m, R.id.rnew_password_edit_text, repeat);
        click(m, R.id.confirm_btn);
        return latestToast();
    }

    private static String changeEmail(View m, String password, String email) {
        type(m, R.id.password_edit_text, password);
        type(m, R.id.new_email_edit_text, email);
        click(m, R.id.confirm_btn);
        return latestToast();
    }

    private static ActivityController<HomePageActivity> restart(ActivityController<HomePageActivity> home) {
        home.pause().stop().destroy();
        return AppHost.launch();
    }

    /** Another device: a core of its own over the same store. */
    public static Node otherDevice() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "core");
        return Vpnclient.createStack("[]", "datadir = \"" + dir + "\"", 0);
    }

    private static View dialog(ActivityController<HomePageActivity> home) {
        return AppHost.loginDialog(home.get()).getDialog().getWindow().getDecorView();
    }

    private static int records(ActivityController<HomePageActivity> home) {
        RecyclerView list = home.get().findViewById(R.id.rv_records);
        return list.getAdapter().getItemCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static String latestToast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The newest code the core e-mailed to {@code email} for {@code purpose} (verify|reset), or null. */
    private static String code(String email, String purpose) {
        File outbox = new File(RuntimeEnvironment.getApplication().getFilesDir(), "core/outbox.txt");
        String found = null;
        try {
            List<String> lines = outbox.exists() ? Files.readAllLines(outbox.toPath()) : java.util.Collections.<String>emptyList();
            for (String line : lines) {
                String[] p = line.split(" ");
                if (p[0].equals(email) && p[1].equals(purpose)) {
                    found = p[2];
                }
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return found;
    }
}
