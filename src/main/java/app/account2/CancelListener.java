/*
 * Cancel listener whose onCancel does nothing, so cancelling a dialog it is attached to triggers
 * no extra action.
 */
package app.account2;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final GooglePayPresenter presenter;

    CancelListener(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
