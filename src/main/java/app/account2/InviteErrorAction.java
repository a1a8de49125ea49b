/*
 * On a failed history request, resets the presenter's idle flag to true, as the success handler
 * does.
 */
package app.account2;

class InviteErrorAction implements rx.functions.Action1<Throwable> {
    final InviteRecordPresenter model;

    InviteErrorAction(InviteRecordPresenter model) {
        this.model = model;
    }

    @Override
    public void call(Throwable throwable) {
        model.idle = true;
    }

}
