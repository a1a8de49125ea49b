/*
 * Drives the login dialog through two refusals. In the first, a new e-mail reaches the
 * registration step, then another phone registers that e-mail before this one submits. In the
 * second, a known e-mail reaches the password step, then another phone renames that account before
 * the password is sent. Each refusal must show its toast and leave the same step visible.
 */
package app.billing;

import static com.eldezo.eachvpn.AppHost.click;
import static com.eldezo.eachvpn.AppHost.type;
import static com.eldezo.eachvpn.AppHost.waitFor;
import static com.eldezo.eachvpn.AppHost.latestToast;
import static com.eldezo.eachvpn.AppHost.otherPhone;
import static com.eldezo.eachvpn.AppHost.string;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.HomePageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import vpnclient.Node;
import vpnclient.Vpnclient;

/** The login dialog keeps its step open on a refusal: the core's own message, or a network error for codes other than -12. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogRulesTest {
    @Test
    public void refusalsKeepTheStepOpenWithTheirMessage() {
        // Registering cat on another phone first makes cat a known account here, which leads to
        // the password step below.
        otherPhone("cat@example.com", null);
        ActivityController<HomePageActivity> home = AppHost.launch();
        View d = AppHost.loginDialog(home.get()).getDialog().getWindow().getDecorView();

        type(d, R.id.user_email, "dan@example.com");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> d.findViewById(R.id.user_new_password).isShown()));
        // dan is taken elsewhere only after this dialog has opened the registration step, so the
        // submit below is refused.
        otherPhone("dan@example.com", null);
        type(d, R.id.user_nickname, "dan");
        type(d, R.id.user_new_password, "secret1");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> "This e-mail is already registered".equals(latestToast())));
        assertTrue(d.findViewById(R.id.user_new_password).isShown());

        click(d, R.id.btn_close);
        type(d, R.id.user_email, "cat@example.com");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> d.findViewById(R.id.user_password).isShown()));
        Node other = otherPhone();
        Vpnclient.login(other, "cat@example.com", "secret1", (code, msg) -> { });
        // After this rename the old e-mail no longer matches, and the refusal is expected to show
        // as the generic net_error text.
        Vpnclient.changeEmail(other, "cat@example.com", "secret1", "cat2@example.com");
        type(d, R.id.user_password, "secret1");
        click(d, R.id.btn_login);
        assertTrue(waitFor(() -> string(R.string.net_error).equals(latestToast())));
        assertTrue(d.findViewById(R.id.user_password).isShown());
    }
}
