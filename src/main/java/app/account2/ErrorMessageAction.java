package app.account2;

final class ErrorMessageAction<T> implements rx.b.b_2<Throwable> {

    ErrorMessageAction(OrderRecoveryPresenter.UploadDataState owner) {
        this.owner = owner;
    }

    @Override
    public final void a(Throwable e) {
        // Fails the upload state with the exception message, which may be null.
        owner.fail(e.getMessage());
    }

    final OrderRecoveryPresenter.UploadDataState owner;
}
