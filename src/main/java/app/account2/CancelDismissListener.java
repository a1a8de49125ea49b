/*
 * Cancel listener that responds to a cancel by dismissing the same dialog; the presenter passed in
 * is only stored.
 */
package app.account2;

import android.content.DialogInterface;

class CancelDismissListener implements DialogInterface.OnCancelListener {
    final GooglePayPresenter presenter;

    CancelDismissListener(GooglePayPresenter googlePayPresenter) {
        this.presenter = googlePayPresenter;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
