/*
 * Shows the Throwable's message as an error through the login presenter's view.
 */
package app.account2;

class ErrorLogAction implements rx.functions.Action1<Throwable> {

    final LoginPresenter owner;

    ErrorLogAction(LoginPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void call(Throwable e) {
        owner.view.showError(e.getMessage());
    }
}
