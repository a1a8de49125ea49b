package app.account2;

import static com.eldezo.eachvpn.AppHost.logOut;
import static com.eldezo.eachvpn.AppHost.shown;
import static com.eldezo.eachvpn.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.account.AccountInfo;
import app.dialog.InviteDialog;
import app.dialog.TipDialog;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.HomePageActivity;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.gsonbean.LocalConfig;
import com.eldezo.eachvpn.receiver.GooglePlayTrackingReceiver;
import java.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** What the home page offers after a login: the invite-code dialog and the weekly invite prompt. */
@RunWith(RobolectricTestRunner.class)
public class InvitePromptRulesTest {

    /** The prompt shows again at the login seven days after it last showed, not six. */
    @Test
    public void invitePromptOnceInSevenDays() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        AppHost.registerPastPrompts(home.get(), "ann@example.com");
        LocalDate today = LocalDate.now();
        lastPrompt(today.minusDays(6));
        logOut(home.get());
        AppHost.logIn(home.get(), "ann@example.com", "secret1"); // returns once the login dialog closed: the home page has decided
        assertFalse("prompt at 6 days", shown() instanceof TipDialog && today.equals(LocalDate.now()));
        lastPrompt(today.minusDays(7));
        logOut(home.get());
        AppHost.logIn(home.get(), "ann@example.com", "secret1");
        assertTrue(AppHost.waitFor(() -> shown() instanceof TipDialog));
        assertEquals("Each friend who signs up with your code gives you 500 MB.", text(shown().getWindow().getDecorView(), R.id.message_text_view));
    }

    /** A referrer code the core refuses leaves the user the invite-code dialog. */
    @Test
    public void refusedReferrerCodeFallsBackToDialog() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        new GooglePlayTrackingReceiver().onReceive(App.Companion.getContext(), new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=google-play&utm_medium=ZZZZ9"));
        AppHost.register(home.get(), "bob@example.com", "secret1");
        assertTrue(AppHost.waitFor(() -> shown() instanceof InviteDialog));
    }

    private static void lastPrompt(LocalDate day) {
        LocalConfig config = AccountInfo.getInstance().getLocalConfig();
        config.setLastLoginTime(day.toString());
        AccountInfo.getInstance().saveLocalConfig(config);
    }
}
