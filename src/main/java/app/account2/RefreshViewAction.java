/*
 * Success callback that ignores the emitted value and calls onUpdateChecked on the presenter's
 * view.
 */
package app.account2;

import rx.functions.Action1;

final class RefreshViewAction implements Action1<Object> {

    final OrderRecoveryPresenter presenter;

    RefreshViewAction(OrderRecoveryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Object o) {
        presenter.getView().onUpdateChecked();
    }

}
