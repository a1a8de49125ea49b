/*
 * On any error, drops the Throwable and has the owning presenter call recordLoginAndShowDialog.
 */
package app.account2;

import rx.functions.Action1;

final class OrderRecoverErrorHandler implements Action1<Throwable> {
    final OrderRecoveryPresenter owner;

    OrderRecoverErrorHandler(OrderRecoveryPresenter orderRecoveryPresenter) {
        this.owner = orderRecoveryPresenter;
    }

    @Override
    public final void call(Throwable th) {
        this.owner.recordLoginAndShowDialog();
    }
}
