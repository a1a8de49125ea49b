/*
 * Handles the two buttons of the log-out confirmation dialog. Button 0 logs a close event and
 * dismisses. Any other value logs a confirm event, dismisses, then resets the home activity's
 * views.
 */
package com.eldezo.eachvpn.activity;

import app.dialog.MessageDialog;

import com.eldezo.eachvpn.core.App;

final class LogOutDialogListener implements MessageDialog.MessageButtonListener {
    final HomePageActivity activity;
    final MessageDialog dialog;

    LogOutDialogListener(HomePageActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onButtonClick(int button) {
        if (button == 0) {
            App.Companion.getInstance().logEvent("User_Action", "Click_Log_Out_Box_Close_Button");
            dialog.dismiss();
        } else {
            App.Companion.getInstance().logEvent("User_Action", "Click_Log_Out_Box_Confirm_Button");
            dialog.dismiss();
            // Runs after dismiss, so the views are reset once the dialog is closed.
            HomePageActivity.resetViewsFrom(activity);
        }
    }
}
