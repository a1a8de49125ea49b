package app.account2;

final class StringAddAction<T> implements rx.b.b_2<String> {

    StringAddAction(OrderRecoveryPresenter.UploadDataState owner) {
        this.owner = owner;
    }

    @Override
    public final void a(String s) {
        // The path is added before next() so the following state sees it.
        OrderRecoveryPresenter.getLogPaths(owner.presenter).add(s);
        owner.next();
    }

    final OrderRecoveryPresenter.UploadDataState owner;
}
