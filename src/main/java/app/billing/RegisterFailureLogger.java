package app.billing;

final class RegisterFailureLogger implements rx.functions.Action1<Throwable> {
    final LoginDialogFragment owner;

    RegisterFailureLogger(LoginDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * Same as the failure handler: progress is hidden before the message is shown.
     */
    @Override public final void call(Throwable throwable) {
        LoginDialogFragment.hideProgress(owner);
        LoginDialogFragment.showMessage(owner, throwable.getMessage());
    }
}
