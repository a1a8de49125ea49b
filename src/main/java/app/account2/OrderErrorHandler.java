/*
 * When the order request fails, ignores the Throwable and has the owning presenter fall back to
 * tryToLogin.
 */
package app.account2;

import rx.functions.Action1;

final class OrderErrorHandler implements Action1<Throwable> {
    final OrderRecoveryPresenter owner;

    OrderErrorHandler(OrderRecoveryPresenter orderRecoveryPresenter) {
        this.owner = orderRecoveryPresenter;
    }

    @Override
    public final void call(Throwable th) {
        this.owner.tryToLogin();
    }
}
