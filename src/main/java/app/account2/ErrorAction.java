/*
 * Error handler for the product-info request: it hides progress unless an unfinished order is
 * being resumed, then shows the product-info failure state.
 */
package app.account2;

class ErrorAction implements rx.functions.Action1<Throwable> {
    final GooglePayPresenter presenter;

    ErrorAction(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Throwable throwable) {
        if (!presenter.isUnfinishedOrder) {
            presenter.getView().hideProgress();
        }
        presenter.getView().showProductInfoFailed();
    }
}
