/*
 * Action that ignores its emitted value and re-runs the OrderRecoveryPresenter's init.
 */
package app.account2;

final class ReloadAction implements rx.functions.Action1<Object> {

    final OrderRecoveryPresenter owner;

    ReloadAction(OrderRecoveryPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void call(Object obj) {
        owner.init();
    }
}
