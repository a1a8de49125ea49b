package app.account2;

import rx.functions.Action1;

final class RefreshViewAction<T> implements Action1<Object> {

    final HomePagePresenter presenter;

    RefreshViewAction(HomePagePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Any emitted value, whatever it is, only signals the view.
     */
    @Override
    public final void call(Object o) {
        presenter.getView().onUpdateChecked();
    }

}
