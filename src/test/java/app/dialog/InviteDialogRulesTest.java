package app.dialog;

import static com.eldezo.eachvpn.AppHost.dialogView;
import static com.eldezo.eachvpn.AppHost.otherPhone;
import static com.eldezo.eachvpn.AppHost.redeem;
import static com.eldezo.eachvpn.AppHost.shown;
import static com.eldezo.eachvpn.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.activity.HomePageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the invite-code dialog answers to codes it cannot credit. */
@RunWith(RobolectricTestRunner.class)
public class InviteDialogRulesTest {

    /** The own code is refused on the phone (no round trip, so no progress); an unknown one by the core (-33). */
    @Test
    public void ownAndUnknownCodesAreInvalid() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        String own = AppHost.registerPastPrompts(home.get(), "ann@example.com");
        new InviteDialog(home.get()).show();
        int dialogs = ShadowDialog.getShownDialogs().size();
        redeem(own);
        assertEquals("only the tip opened", dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("Invalid invite code", text(dialogView(), R.id.message_text_view));
        AppHost.click(dialogView(), R.id.btn_close);
        redeem("ZZZZ9");
        assertEquals("Invalid invite code", text(dialogView(), R.id.message_text_view));
    }

    /** A second redeem from the same account (-32); another account on the same phone (-34) is not offered the dialog. */
    @Test
    public void secondRedeemFromAccountOrDeviceIsRefused() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        String ann = otherPhone("ann@example.com", null);
        String cat = otherPhone("cat@example.com", null);
        AppHost.register(home.get(), "bob@example.com", "secret1");
        redeem(ann);
        AppHost.click(dialogView(), R.id.btn_close);
        AppHost.click(dialogView(), R.id.btn_close);
        new InviteDialog(home.get()).show();
        redeem(cat);
        assertEquals("Invite traffic already received", text(dialogView(), R.id.message_text_view));
        AppHost.click(dialogView(), R.id.btn_close);
        AppHost.click(dialogView(), R.id.btn_close);
        AppHost.logOut(home.get());
        AppHost.register(home.get(), "dan@example.com", "secret1");
        assertTrue(AppHost.waitFor(() -> shown() instanceof TipDialog)); // this phone had its reward: no dialog, the invite prompt
    }
}
