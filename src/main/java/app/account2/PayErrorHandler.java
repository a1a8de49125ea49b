/*
 * Handles a payment request error: it hides progress and shows the Throwable's message in a short
 * toast. Unlike GooglePayFlowErrorHandler, it logs nothing.
 */
package app.account2;

import android.widget.Toast;

import rx.functions.Action1;

class PayErrorHandler implements Action1<Throwable> {
    final GooglePayPresenter payPresenter;

    PayErrorHandler(GooglePayPresenter payPresenter) {
        this.payPresenter = payPresenter;
    }

    @Override
    public void call(Throwable e) {
        this.payPresenter.getView().hideProgress();
        Toast.makeText(this.payPresenter.getView().getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
