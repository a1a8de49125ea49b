/*
 * Error handler for the login stream: it hides the owner's progress first, then shows the error's
 * message through the owner.
 */
package app.billing;

final class LoginFailureHandler implements rx.functions.Action1<Throwable> {
    final LoginDialogFragment owner;

    LoginFailureHandler(LoginDialogFragment owner) {
        this.owner = owner;
    }

    @Override public final void call(Throwable throwable) {
        LoginDialogFragment.hideProgress(owner);
        LoginDialogFragment.showMessage(owner, throwable.getMessage());
    }
}
