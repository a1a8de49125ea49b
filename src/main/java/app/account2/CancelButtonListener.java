/*
 * Button handler that calls cancel on the TipDialog it was built with, whatever button index is
 * passed in.
 */
package app.account2;

import app.dialog.TipDialog;

class CancelButtonListener implements TipDialog.TipButtonListener {

    final GooglePayPresenter presenter;
    final TipDialog dialog;

    CancelButtonListener(GooglePayPresenter presenter, TipDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(int which) {
        dialog.cancel();
    }
}
