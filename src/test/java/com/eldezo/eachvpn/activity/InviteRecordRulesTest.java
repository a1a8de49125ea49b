/*
 * Drives the invite page opened from the home drawer and checks two behaviours. The rules dialog
 * appears on the first visit only. The claim bar (bottom_layer) disappears once the account has
 * claimed an invite, both on the page that made the claim and on a page opened after a fresh
 * launch. The invitePage helper closes the rules dialog when it appears, so callers get the page
 * in the same state on any visit.
 */
package com.eldezo.eachvpn.activity;

import static com.eldezo.eachvpn.AppHost.dialogView;
import static com.eldezo.eachvpn.AppHost.shown;
import static com.eldezo.eachvpn.AppHost.text;
import static com.eldezo.eachvpn.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.dialog.InviteRulesDialog;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The invite page's first-visit rules and its claim bar. */
@RunWith(RobolectricTestRunner.class)
public class InviteRecordRulesTest {

    @Test
    public void rulesDialogOnFirstVisitOnly() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        // An account has to exist before the invite page is opened from the drawer.
        AppHost.registerPastPrompts(home.get(), "ann@example.com");
        // The first visit is closed before the second opening, so the second check sees a new
        // visit, not the same page.
        AppHost.close(home, AppHost.openFromDrawer(home, R.id.menu_invite));
        assertTrue(shown() instanceof InviteRulesDialog);
        AppHost.click(dialogView(), R.id.btn_close);
        // The rules dialog was dismissed with its close button, and it must not come back on this
        // later visit.
        AppHost.openFromDrawer(home, R.id.menu_invite);
        assertFalse(shown() instanceof InviteRulesDialog);
    }

    /** Shown while this account has no invite reward; a claim through it hides it, and so does the core's answer on the next start. */
    @Test
    public void claimBarFollowsWhetherInvited() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        // The value returned for a second account created elsewhere is what redeem enters as the
        // invite on this device.
        String ann = AppHost.otherPhone("ann@example.com", null);
        AppHost.registerPastPrompts(home.get(), "bob@example.com");
        View page = invitePage(home);
        // The claim button starts the claim flow that redeem then completes.
        AppHost.click(page, R.id.get_flow_btn);
        AppHost.redeem(ann);
        assertEquals("Invite traffic added to your balance.", text(dialogView(), R.id.message_text_view));
        // The bar is hidden asynchronously after the claim, so the test polls for it instead of
        // checking once.
        assertTrue(waitFor(() -> page.findViewById(R.id.bottom_layer).getVisibility() == View.GONE));
        // A fresh launch has to learn from the core that this account has already claimed; the
        // claiming page's own state does not carry over.
        View again = invitePage(AppHost.launch());
        assertTrue(waitFor(() -> again.findViewById(R.id.bottom_layer).getVisibility() == View.GONE));
    }

    /**
     * Returns the invite page's decor view with any rules dialog already closed.
     */
    private static View invitePage(ActivityController<HomePageActivity> home) {
        View page = AppHost.openFromDrawer(home, R.id.menu_invite).get().getWindow().getDecorView();
        if (shown() instanceof InviteRulesDialog) {
            AppHost.click(dialogView(), R.id.btn_close);
        }
        return page;
    }
}
