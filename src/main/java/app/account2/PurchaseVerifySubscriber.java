/*
 * Acts on the server's purchase check by PurchaseVerifyRsq code. Code 0 with a verified flag goes
 * on to consumePurchase, and so does -45 after logging. Code -43 either clears the unfinished
 * order flag and rechecks purchases, or sets the flag and consumes. Code 1000 may retry the check
 * once; anything else is reported and shows the pay error dialog.
 */
package app.account2;

import android.util.Log;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.google.Purchase;
import com.eldezo.eachvpn.gsonbean.PurchaseVerifyRsq;
import com.google.gson.Gson;

import rx.functions.Action1;

class PurchaseVerifySubscriber implements Action1 {
    final GooglePayPresenter payPresenter;
    final Purchase inventory;
    /**
     * The retry passes false, so a 1000 response causes at most one extra check.
     */
    final boolean retryOnFailure;

    PurchaseVerifySubscriber(GooglePayPresenter payPresenter, Purchase inventory, boolean retryOnFailure) {
        this.payPresenter = payPresenter;
        this.inventory = inventory;
        this.retryOnFailure = retryOnFailure;
    }

    @Override
    public void call(Object s) {
        payPresenter.getView().hideProgress();
        PurchaseVerifyRsq rsq = new Gson().fromJson(s.toString(), PurchaseVerifyRsq.class);
        if (rsq.getCode() == -45) { // ErrGPOrderNotSameUser
            Log.d("GooglePayPresent", "ErrGPOrderNotSameUser");
        } else if (rsq.getCode() == -43) {
            // For example, the first -43 sets the flag and consumes. A later -43 finds the flag
            // set, so it clears it, reports log 2/0 and calls checkPurchases(true) instead.
            if (payPresenter.isUnfinishedOrder) {
                payPresenter.isUnfinishedOrder = false;
                payPresenter.reportLog(2, 0);
                payPresenter.checkPurchases(true);
                return;
            }
            payPresenter.isUnfinishedOrder = true;

        } else if (rsq.getCode() == 1000) {
            if (retryOnFailure) {
                payPresenter.verifyPurchase(inventory, false);
            }
            return;
        } else if (rsq.getCode() != 0 || !rsq.getData().isVerified()) {
            App.Companion.getInstance().logEvent("Pay_Process_Exception", "Pay_Exception_3_Verify_Legality_Fail");
            payPresenter.reportEvent(3, rsq.getData().toString());
            payPresenter.reportLog(2, 3);
            payPresenter.showPayErrorDialog(R.string.pay_error, R.string.pay_error_hint);
            return;
        }
        payPresenter.consumePurchase(inventory);
    }
}
