package app.account2;

final class StringAddAction implements rx.functions.Action1<String> {

    StringAddAction(OrderRecoveryPresenter.UploadDataState owner) {
        this.owner = owner;
    }

    @Override
    public final void call(String s) {
        // The path is added before proceed() so the following state sees it.
        owner.presenter.getLogPaths().add(s);
        owner.proceed();
    }

    final OrderRecoveryPresenter.UploadDataState owner;
}
