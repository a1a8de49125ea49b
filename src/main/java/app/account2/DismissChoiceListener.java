/*
 * Button handler that dismisses its TipDialog for every button index, without cancelling it.
 */
package app.account2;

import app.dialog.TipDialog;

final class DismissChoiceListener implements TipDialog.TipButtonListener {

    final TipDialog dialog;

    DismissChoiceListener(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onButtonClick(int which) {
        dialog.dismiss();
    }
}
