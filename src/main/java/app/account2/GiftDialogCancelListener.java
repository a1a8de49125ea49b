/*
 * Cancel listener that dismisses the dialog being cancelled; the presenter it is given is only
 * stored.
 */
package app.account2;

import android.content.DialogInterface;

class GiftDialogCancelListener implements DialogInterface.OnCancelListener {

    final GooglePayPresenter presenter;

    GiftDialogCancelListener(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
