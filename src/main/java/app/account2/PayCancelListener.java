/*
 * When a pay dialog is cancelled, dismisses it. If the flag is true, it then opens the permission
 * settings screen through FormatUtils.
 */
package app.account2;

import android.content.DialogInterface;

import app.util.FormatUtils;

class PayCancelListener implements DialogInterface.OnCancelListener {
    final GooglePayPresenter payPresenter;
    final boolean cancelable;

    PayCancelListener(GooglePayPresenter payPresenter, boolean cancelable) {
        this.payPresenter = payPresenter;
        this.cancelable = cancelable;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        // With false, cancelling only closes the dialog.
        if (this.cancelable) {
            FormatUtils.INSTANCE.openPermissionSettings(payPresenter.getView().getActivity());
        }
    }
}
