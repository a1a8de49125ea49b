/*
 * Robolectric tests that drive the account screens against the vpnclient core and check the
 * outcome users see: the last toast, the send button's state and text, whether a screen stays
 * open, and what is left in saved preferences or AccountInfo.
 */
package app.account2;

import static com.eldezo.eachvpn.AppHost.latestToast;
import static com.eldezo.eachvpn.AppHost.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import app.account.AccountInfo;
import app.account.VpnConfig;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.ForgetPasswordActivity;
import com.eldezo.eachvpn.activity.ModifyEmailActivity;
import com.eldezo.eachvpn.activity.ModifyPasswordActivity;
import com.eldezo.eachvpn.activity.VerifyEmailActivity;
import com.eldezo.eachvpn.sp.LocalPreferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import vpnclient.Node;
import vpnclient.Vpnclient;

/** The account presenters' rules: how they tell the core's codes apart. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    /**
     * Runs before each test, so accounts, preferences and nodes left by an earlier test cannot
     * change the outcome.
     */
    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    @Test
    public void startPageKeepsTheSavedPasswordWhenTheLoginFailsOtherwise() {
        // Saves credentials for an account that was never registered, so the automatic login at
        // launch cannot succeed.
        LocalPreferences.getInstance().setUserName("ghost@example.com");
        LocalPreferences.getInstance().setUserPassword("secret1");
        AppHost.launch();
        assertTrue(AppHost.waitFor(() -> string(R.string.net_error).equals(latestToast())));
        // The password must still be stored after the failed login; the net_error toast is awaited
        // first so this check runs only after the login answer came back.
        assertEquals("secret1", LocalPreferences.getInstance().getUserPassword());
    }

    @Test
    public void refusedCodeRequestsGiveTheSendButtonBack() {
        AccountInfo.getInstance().setUid("ghost@example.com");
        // Both screens are checked with the same helper and the same uid; only the send button's
        // id differs.
        assertSendGivenBack(Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get(), R.id.send_verification_code_btn);
        assertSendGivenBack(Robolectric.buildActivity(VerifyEmailActivity.class).setup().get(), R.id.send_verify_code_btn);
    }

    private static void assertSendGivenBack(Activity screen, int id) {
        Button send = screen.findViewById(id);
        // Clearing earlier toasts makes latestToast reflect only what this click produced.
        ShadowToast.reset();
        send.performClick();
        assertTrue(AppHost.waitFor(() -> string(R.string.verification_code_send_fail).equals(latestToast())));
        // After the refused request the button must be enabled again and show the send_code text,
        // not a countdown or disabled state.
        assertTrue(send.isEnabled());
        assertEquals(string(R.string.send_code), send.getText().toString());
    }

    @Test
    public void changesTheCoreRefusesKeepTheScreenWithTheirMessage() {
        Node node = VpnConfig.getOrCreateNode();
        // Registers two accounts on the same node with no-op callbacks, so that bob's address is
        // already taken.
        Vpnclient.register(node, "bob@example.com", "secret1", "bob", "d", "1", "28", "x", (code, msg) -> { });
        Vpnclient.register(node, "ann@example.com", "secret1", "ann", "d", "1", "28", "x", (code, msg) -> { });
        AccountInfo.getInstance().setUid("ann@example.com");
        AccountInfo.getInstance().setToken("secret1");

        Activity email = Robolectric.buildActivity(ModifyEmailActivity.class).setup().get();
        // Ann asks to move to bob's address, which the core refuses; her uid must stay unchanged
        // afterwards.
        fill(email, R.id.password_edit_text, "secret1", R.id.new_email_edit_text, "bob@example.com");
        assertRefused(email, R.string.login_email_invalid);
        assertEquals("ann@example.com", AccountInfo.getInstance().getUid());

        // A second node logs in as ann and changes her password to changed1, so the old password
        // secret1 typed below no longer matches and the change is refused.
        Node other = AppHost.otherPhone();
        Vpnclient.login(other, "ann@example.com", "secret1", (code, msg) -> { });
        Vpnclient.resetPassword(other, "ann@example.com", "secret1", "changed1");
        Activity password = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        fill(password, R.id.old_password_edit_text, "secret1", R.id.new_password_edit_text, "newpass1", R.id.rnew_password_edit_text, "newpass1");
        assertRefused(password, R.string.modify_password_fail);

        // A reset for an unregistered uid with any code must fail with set_new_password_error.
        AccountInfo.getInstance().setUid("ghost@example.com");
        Activity reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        fill(reset, R.id.verification_code_edit_text, "123456", R.id.new_password_edit_text, "newpass1");
        assertRefused(reset, R.string.set_new_password_error);
    }

    /** Types into the screen's fields: id, text, id, text, ... */
    private static void fill(Activity screen, Object... idsAndTexts) {
        // Reads the array as pairs; an odd length makes the last i + 1 fall outside the array and
        // throws, and a non-Integer id or non-String text fails the cast.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            AppHost.type(screen.getWindow().getDecorView(), (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
        }
    }

    private static void assertRefused(Activity screen, int message) {
        ShadowToast.reset();
        AppHost.click(screen.getWindow().getDecorView(), R.id.confirm_btn);
        assertTrue(AppHost.waitFor(() -> string(message).equals(latestToast())));
        // The screen must stay open after a refusal so the user can correct the input.
        assertFalse(screen.isFinishing());
    }
}
