package app.account2;

import rx.functions.Action1;

final class ErrorDismissAction<T> implements Action1<Throwable> {

    final HomePagePresenter presenter;

    ErrorDismissAction(HomePagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void call(Throwable throwable) {
        // On any error, refreshes the orders instead of reporting the failure.
        HomePagePresenter.refreshOrdersOf(presenter);
    }
}
