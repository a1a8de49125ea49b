/*
 * Appends each received string to the log path list of the owning FeedbackInfoState's presenter,
 * then lets that state proceed.
 */
package app.account2;

import rx.functions.Action1;

final class EmailAddSubscriber implements Action1<String> {
    final OrderRecoveryPresenter.FeedbackInfoState owner;

    EmailAddSubscriber(OrderRecoveryPresenter.FeedbackInfoState feedbackInfoState) {
        this.owner = feedbackInfoState;
    }

    @Override
    public final void call(String str) {
        this.owner.presenter.getLogPaths().add(str);
        // This runs after the add, so the next step already sees the new entry.
        this.owner.proceed();
    }
}
