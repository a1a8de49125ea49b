/*
 * Cancel listener that dismisses the dialog being cancelled; it does nothing else with the
 * presenter it stores.
 */
package app.account2;

import android.content.DialogInterface;

class RechargeOnceCancelListener implements DialogInterface.OnCancelListener {

    final GooglePayPresenter presenter;

    RechargeOnceCancelListener(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialogInterface.dismiss();
    }
}
