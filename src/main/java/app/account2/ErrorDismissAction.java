package app.account2;

import rx.functions.Action1;

final class ErrorDismissAction implements Action1<Throwable> {

    final OrderRecoveryPresenter presenter;

    ErrorDismissAction(OrderRecoveryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Throwable throwable) {
        // On any error, does what an invited account does (weekly share dialog, invite code check)
        // instead of reporting the failure.
        presenter.recordLoginAndShowDialog();
    }
}
