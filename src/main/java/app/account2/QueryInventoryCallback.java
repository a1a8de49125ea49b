/*
 * Finishes an inventory query for the presenter's current order. It first clears the
 * query-in-progress and busy flags and marks loading done. On failure it reports the error and
 * shows a toast. On success it verifies the order's purchase if the inventory holds it, and
 * otherwise rechecks purchases.
 */
package app.account2;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.google.IabHelper;
import com.eldezo.eachvpn.google.IabResult;
import com.eldezo.eachvpn.google.Inventory;

class QueryInventoryCallback implements IabHelper.QueryInventoryFinishedListener {
    private static final String TAG = "GooglePayPresent";

    final GooglePayPresenter presenter;

    QueryInventoryCallback(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Log.i(TAG, "Query inventory finished.");

        // These flags are reset before either branch, so a failed query still calls setBusy(false)
        // on IabHelper.
        presenter.queryInProgress = false;
        presenter.hasLoaded = true;
        presenter.iabHelper.setBusy(false);

        // Is it a failure?
        if (result.isFailure()) {
            Bundle bundle = new Bundle();
            bundle.putString("msg", result.getMessage());
            App.Companion.getInstance().logEvent("Pay_Exception_1_Query_Inventory_Fail", bundle);
            presenter.reportEvent(1, result.getMessage());
            // The view may already be gone; the failure is still reported, but then no toast is
            // shown.
            if (presenter.getView() != null) {
                presenter.getView().hideProgress();
                Log.i(TAG, "Failed to query inventory: " + result);
                Toast.makeText(presenter.getView().getActivity(), "Failed to query inventory", Toast.LENGTH_LONG).show();
            }
            return;
        }

        if (inventory.hasPurchase(presenter.orderId)) {
            Log.i(TAG, "has inventory");
            presenter.verifyPurchase(inventory.getPurchase(presenter.orderId), true);
        } else {
            // A resumed order with nothing in inventory is closed out with reportLog(2, 0) before
            // the general purchase check.
            if (presenter.isUnfinishedOrder) {
                presenter.isUnfinishedOrder = false;
                presenter.reportLog(2, 0);
            }

            Log.i(TAG, "no inventory");
            presenter.checkPurchases(true);

        }
    }
}
