/*
 * Handles the error by logging the message under the GooglePayPresent tag, showing it in a long
 * toast and then hiding progress.
 */
package app.account2;

import android.util.Log;
import android.widget.Toast;

import rx.functions.Action1;

class VerifyPurchaseErrorHandler implements Action1<Throwable> {
    final GooglePayPresenter payPresenter;

    VerifyPurchaseErrorHandler(GooglePayPresenter payPresenter) {
        this.payPresenter = payPresenter;
    }

    @Override
    public void call(Throwable e) {
        Log.i("GooglePayPresent", "verifyPurchase error:" + e.getMessage());
        Toast.makeText(payPresenter.getView().getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        payPresenter.getView().hideProgress();
    }
}
