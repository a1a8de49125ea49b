/*
 * Logs a failed pay step. When restoreOnFailure is set, it asks the presenter to check existing
 * purchases.
 */
package app.account2;

import android.util.Log;

import rx.functions.Action1;

class PayFailureHandler implements Action1<Throwable> {
    final GooglePayPresenter payPresenter;
    final boolean restoreOnFailure;

    PayFailureHandler(GooglePayPresenter payPresenter, boolean restoreOnFailure) {
        this.payPresenter = payPresenter;
        this.restoreOnFailure = restoreOnFailure;
    }

    @Override
    public void call(Throwable e) {
        Log.d("GooglePayPresent", "dopay failed err: " + e.getMessage());
        if (this.restoreOnFailure) {
            // This is the same checkPurchases(false) fallback GpPayloadHandler uses for a non-zero
            // code.
            payPresenter.checkPurchases(false);
        }
    }
}
