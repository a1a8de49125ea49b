package app.account2;

class ErrorLogAction implements rx.b.b_2<Throwable> {

    final EmailChangePresenter owner;

    ErrorLogAction(EmailChangePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void a(Throwable e) {
        // Shows the exception message as is, which may be null.
        owner.view.showError(e.getMessage());
    }
}
