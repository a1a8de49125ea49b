/*
 * Closes its TipDialog when any button is clicked, whatever the button id. The stored presenter is
 * never read.
 */
package app.account2;

import app.dialog.TipDialog;

class DialogDismissListener implements TipDialog.TipButtonListener {
    final GooglePayPresenter payPresenter;
    final TipDialog dialog;

    DialogDismissListener(GooglePayPresenter payPresenter, TipDialog dialog) {
        this.payPresenter = payPresenter;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(int id) {
        this.dialog.dismiss();
    }
}
