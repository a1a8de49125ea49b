/*
 * Hands the Throwable's message to the upload-data state's abortWith; nothing else runs on error.
 */
package app.account2;

final class ErrorMessageAction implements rx.functions.Action1<Throwable> {

    ErrorMessageAction(OrderRecoveryPresenter.UploadDataState owner) {
        this.owner = owner;
    }

    @Override
    public final void call(Throwable e) {
        owner.abortWith(e.getMessage());
    }

    final OrderRecoveryPresenter.UploadDataState owner;
}
