/*
 * Two-button handler for a TipDialog: index 1 sends a feedback email and then dismisses, index 0
 * only dismisses, and any other index does nothing at all.
 */
package app.account2;

import app.dialog.TipDialog;

class FeedbackChoiceListener implements TipDialog.TipButtonListener {

    final GooglePayPresenter presenter;
    final TipDialog dialog;

    FeedbackChoiceListener(GooglePayPresenter presenter, TipDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(int which) {
        switch (which) {
            case 1:
                presenter.sendFeedbackEmail();
                // falls through: the dialog is dismissed after sending feedback too
            case 0:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
