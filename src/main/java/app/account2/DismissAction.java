/*
 * Dismiss listener that, when the dialog closes, reloads the orders through initOrders and then
 * calls recordLoginAndShowDialog, in that order.
 */
package app.account2;

import android.content.DialogInterface;

final class DismissAction implements DialogInterface.OnDismissListener {

    final OrderRecoveryPresenter presenter;

    DismissAction(OrderRecoveryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        presenter.initOrders();
        presenter.recordLoginAndShowDialog();
    }
}
