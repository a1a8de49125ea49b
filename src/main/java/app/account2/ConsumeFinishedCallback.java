/*
 * Handles the end of consuming a purchase through IabHelper. A success hands the purchase to the
 * presenter's finishPurchase. A failure is reported through reportLog, reportEvent and an
 * analytics event, and the progress indicator is hidden. It then either rechecks purchases or
 * shows the result in a toast.
 */
package app.account2;

import android.util.Log;
import android.widget.Toast;

import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.google.IabHelper;
import com.eldezo.eachvpn.google.IabResult;
import com.eldezo.eachvpn.google.Purchase;

class ConsumeFinishedCallback implements IabHelper.OnConsumeFinishedListener {
    private static final String TAG = "GooglePayPresent";

    final GooglePayPresenter presenter;

    ConsumeFinishedCallback(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        Log.i(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

        // Only a successful consume moves on to provisioning; every other result takes the failure
        // branch below.
        if (result.isSuccess()) {
            Log.i(TAG, "Consumption successful. Provisioning.");

            presenter.finishPurchase(purchase);

        } else {
            presenter.reportLog(2, 4);
            presenter.reportEvent(4, result.getMessage());
            App.Companion.getInstance().logEvent("Pay_Process_Exception", "Pay_Exception_4_Consume_Goods_Fail");

            presenter.getView().hideProgress();
            Log.i(TAG, "Error while consuming: " + result);
            // Result code 8 re-runs checkPurchases(true) instead of showing a toast; any other
            // failing code shows the raw result text in a long toast.
            if (result.getCode() == 8) {
                presenter.checkPurchases(true);
            } else {
                Toast.makeText(presenter.getView().getActivity(), "Error while consuming: " + result, Toast.LENGTH_LONG).show();
            }
        }
    }
}
