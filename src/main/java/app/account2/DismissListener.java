/*
 * Dismiss listener with an empty onDismiss, so dismissing the dialog it is attached to has no side
 * effect.
 */
package app.account2;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    final GooglePayPresenter presenter;

    DismissListener(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

}
