/*
 * Dismisses the TipDialog on any button click. If the flag is true, it then opens the permission
 * settings screen for the view's activity.
 */
package app.account2;

import app.dialog.TipDialog;
import app.util.FormatUtils;

class PayDialogDismissListener implements TipDialog.TipButtonListener {
    final GooglePayPresenter payPresenter;
    final TipDialog dialog;
    final boolean cancelable;

    PayDialogDismissListener(GooglePayPresenter payPresenter, TipDialog dialog, boolean cancelable) {
        this.payPresenter = payPresenter;
        this.dialog = dialog;
        this.cancelable = cancelable;
    }

    @Override
    public void onButtonClick(int id) {
        // The button id is ignored, so every button behaves the same.
        this.dialog.dismiss();
        if (this.cancelable) {
            FormatUtils.INSTANCE.openPermissionSettings(this.payPresenter.getView().getActivity());
        }
    }
}
