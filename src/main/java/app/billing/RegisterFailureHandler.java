package app.billing;

final class RegisterFailureHandler implements rx.functions.Action1<Throwable> {
    final LoginDialogFragment owner;

    RegisterFailureHandler(LoginDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * Same as the login failure handler: progress is hidden before the message is shown.
     */
    @Override public final void call(Throwable throwable) {
        LoginDialogFragment.hideProgress(owner);
        LoginDialogFragment.showMessage(owner, throwable.getMessage());
    }
}
