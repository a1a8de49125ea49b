/*
 * When the step of the owning SendLogFilesState fails, stops that state with the error's message,
 * as EmailErrorHandler does for FeedbackInfoState.
 */
package app.account2;

import rx.functions.Action1;

final class ReplaceListErrorSubscriber implements Action1<Throwable> {
    final OrderRecoveryPresenter.SendLogFilesState owner;

    ReplaceListErrorSubscriber(OrderRecoveryPresenter.SendLogFilesState sendLogFilesState) {
        this.owner = sendLogFilesState;
    }

    @Override
    public final void call(Throwable th) {
        this.owner.abortWith(th.getMessage());
    }
}
