/*
 * Handles a failed payment flow step. It hides progress, logs the message under the
 * GooglePayPresent tag and shows that same raw message in a long toast.
 */
package app.account2;

import android.util.Log;
import android.widget.Toast;

import rx.functions.Action1;

class GooglePayFlowErrorHandler implements Action1<Throwable> {
    final GooglePayPresenter payPresenter;

    GooglePayFlowErrorHandler(GooglePayPresenter payPresenter) {
        this.payPresenter = payPresenter;
    }

    @Override
    public void call(Throwable e) {
        payPresenter.getView().hideProgress();
        Log.i("GooglePayPresent", "getFlow error:" + e.getMessage());
        Toast.makeText(payPresenter.getView().getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
