/*
 * Asks the home activity's presenter to try logging in whenever the watched dialog is dismissed,
 * for any reason.
 */
package com.eldezo.eachvpn.activity;

import android.content.DialogInterface;

final class HomeDismissListener implements DialogInterface.OnDismissListener {
    final HomePageActivity activity;

    HomeDismissListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        HomePageActivity.getPresenter(activity).tryToLogin();
    }
}
