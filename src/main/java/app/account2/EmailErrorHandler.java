/*
 * When the step of the owning FeedbackInfoState fails, stops that state with the error's message.
 */
package app.account2;

import rx.functions.Action1;

final class EmailErrorHandler implements Action1<Throwable> {
    final OrderRecoveryPresenter.FeedbackInfoState owner;

    EmailErrorHandler(OrderRecoveryPresenter.FeedbackInfoState feedbackInfoState) {
        this.owner = feedbackInfoState;
    }

    @Override
    public final void call(Throwable th) {
        // getMessage() may be null if the Throwable carries no message.
        this.owner.abortWith(th.getMessage());
    }
}
