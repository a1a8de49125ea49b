/*
 * Handles the watch-ads offer dialog. Button 0 logs a close event and asks the home presenter to
 * initialize orders. Any other value logs a watch event and shows the activity's recorded ad. Both
 * paths dismiss the dialog afterward.
 */
package com.eldezo.eachvpn.activity;

import app.dialog.MessageDialog;

import com.eldezo.eachvpn.core.App;

final class WatchAdsDialogListener implements MessageDialog.MessageButtonListener {
    final HomePageActivity activity;
    final MessageDialog dialog;

    WatchAdsDialogListener(HomePageActivity activity, MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onButtonClick(int button) {
        if (button == 0) {
            App.Companion.getInstance().logEvent("Watch_Ads_Receive_Traffic_Box_Close_Btn");
            HomePageActivity.getPresenter(activity).initOrders();
        } else {
            App.Companion.getInstance().logEvent("Watch_Ads_Receive_Traffic_Box_Watch_Btn");
            activity.showAd(HomePageActivity.getRecordAd(activity));
        }
        // Runs after either branch, so the dialog closes whichever button was pressed.
        this.dialog.dismiss();
    }
}
