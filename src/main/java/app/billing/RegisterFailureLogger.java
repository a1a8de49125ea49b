package app.billing;

final class RegisterFailureLogger<T> implements rx.b.b_2<Throwable> {
    final LoginDialogFragment owner;

    RegisterFailureLogger(LoginDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * Same as the failure handler: progress is hidden before the message is shown.
     */
    @Override public final void a(Throwable throwable) {
        LoginDialogFragment.hideProgress(owner);
        LoginDialogFragment.showMessage(owner, throwable.getMessage());
    }
}
