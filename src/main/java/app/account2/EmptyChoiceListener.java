/*
 * Button handler whose onButtonClick does nothing, so pressing a button it serves leaves the
 * dialog as it is.
 */
package app.account2;

import app.dialog.TipDialog;

class EmptyChoiceListener implements TipDialog.TipButtonListener {

    final GooglePayPresenter presenter;

    EmptyChoiceListener(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onButtonClick(int which) {
    }

}
