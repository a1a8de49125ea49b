/*
 * Logs how the billing helper setup ended. It counts as failed when the result is not a success or
 * the presenter holds no iabHelper, and as a success otherwise.
 */
package app.account2;

import android.util.Log;

import com.eldezo.eachvpn.google.IabHelper;
import com.eldezo.eachvpn.google.IabResult;

class PayHelperSetupListener implements IabHelper.OnSetupFinishedListener {
    final GooglePayPresenter payPresenter;

    PayHelperSetupListener(GooglePayPresenter payPresenter) {
        this.payPresenter = payPresenter;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        Log.i("GooglePayPresent", "Setup finished.");
        if (!result.isSuccess()) {
            Log.i("GooglePayPresent", "Setup fail.");
        } else if (this.payPresenter.iabHelper == null) {
            Log.i("GooglePayPresent", "Setup fail.");
        } else {
            Log.i("GooglePayPresent", "Setup success.");
        }
    }
}
