/*
 * Replaces the presenter's log path list with the single received string, then advances the owning
 * SendLogFilesState.
 */
package app.account2;

import java.util.List;

import rx.functions.Action1;

final class EmailListReplaceSubscriber implements Action1<String> {
    final OrderRecoveryPresenter.SendLogFilesState owner;

    EmailListReplaceSubscriber(OrderRecoveryPresenter.SendLogFilesState sendLogFilesState) {
        this.owner = sendLogFilesState;
    }

    @Override
    public final void call(String str) {
        List logPaths = this.owner.presenter.getLogPaths();
        // Clearing first leaves exactly one entry; EmailAddSubscriber appends instead.
        logPaths.clear();
        this.owner.presenter.getLogPaths().add(str);
        this.owner.proceed();
    }
}
