package com.eldezo.eachvpn.activity;

import static com.eldezo.eachvpn.jobs.InviteJobsTest.dialogView;
import static com.eldezo.eachvpn.jobs.InviteJobsTest.menu;
import static com.eldezo.eachvpn.jobs.InviteJobsTest.redeem;
import static com.eldezo.eachvpn.jobs.InviteJobsTest.shown;
import static com.eldezo.eachvpn.jobs.InviteJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import app.dialog.InviteRulesDialog;
import com.eldezo.eachvpn.AppHost;
import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.jobs.InviteJobsTest;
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
        InviteJobsTest.registerPastPrompts(home.get(), "ann@example.com");
        menu(home.get(), R.id.menu_invite);
        AppHost.close(home, AppHost.open(home));
        assertTrue(shown() instanceof InviteRulesDialog);
        AppHost.click(dialogView(), R.id.btn_close);
        menu(home.get(), R.id.menu_invite);
        AppHost.open(home);
        assertFalse(shown() instanceof InviteRulesDialog);
    }

    /** Shown while this account has no invite reward; a claim through it hides it, and so does the core's answer on the next start. */
    @Test
    public void claimBarFollowsWhetherInvited() {
        ActivityController<HomePageActivity> home = AppHost.launch();
        String ann = InviteJobsTest.otherPhone("ann@example.com", null);
        InviteJobsTest.registerPastPrompts(home.get(), "bob@example.com");
        View page = invitePage(home);
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_layer).getVisibility());
        AppHost.click(page, R.id.get_flow_btn);
        redeem(ann);
        assertEquals("Invite traffic added to your balance.", text(dialogView(), R.id.message_text_view));
        assertEquals(View.GONE, page.findViewById(R.id.bottom_layer).getVisibility());
        home = AppHost.launch();
        assertEquals(View.GONE, invitePage(home).findViewById(R.id.bottom_layer).getVisibility());
    }

    private static View invitePage(ActivityController<HomePageActivity> home) {
        menu(home.get(), R.id.menu_invite);
        ActivityController<? extends Activity> page = AppHost.open(home);
        if (shown() instanceof InviteRulesDialog) {
            AppHost.click(dialogView(), R.id.btn_close);
        }
        return page.get().getWindow().getDecorView();
    }
}
