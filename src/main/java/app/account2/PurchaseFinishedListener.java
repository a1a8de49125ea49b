/*
 * Handles the result of a Google Play purchase flow. On failure it logs analytics with the result
 * code, hides progress, reports the failure to the presenter and picks a reaction from the result
 * text; if the helper flags the item as already owned, it also saves the account as an unfinished
 * order and queries the inventory again. On success it stores the purchase locally under its order
 * id, then asks the presenter to verify it.
 */
package app.account2;

import android.os.Bundle;
import android.util.Log;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.google.IabHelper;
import com.eldezo.eachvpn.google.IabResult;
import com.eldezo.eachvpn.google.Purchase;
import com.eldezo.eachvpn.sp.LocalPreferences;

/**
 * 购买成功回调
 *
 */
class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {

    final GooglePayPresenter presenter;

    PurchaseFinishedListener(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

        Log.i("GooglePayPresent", "Purchase finished: " + result + ", purchase: " + purchase);
        if (result.isFailure()) {
            App.Companion.getInstance().logEvent("Pay_Process_Exception", "Pay_Exception_2_Purchase_Goods_Fail");
            Bundle b2 = new Bundle();
            b2.putString("code", "" + result.getCode());
            App.Companion.getInstance().logEvent("Pay_Exception_2_Purchase_Fail_Reason", b2);

            presenter.getView().hideProgress();
            // 购买失败
            presenter.reportEvent(2, result.getMessage());
            presenter.reportLog(2, 2);
            // Matched on the result's text: a cancel only logs, Null data shows the popup-deny
            // dialog, and anything else shows the generic pay error.
            if (result.toString().contains("canceled")) {
                Log.i("GooglePayPresent", "User canceled.");
                App.Companion.getInstance().logEvent("User_Pay", "User_Close_GP_Pay_Box_" + presenter.orderId);
            } else if (result.toString().contains("Null data")) {
                presenter.showGpPopupDeny();
            } else {
                presenter.showPayErrorDialog(R.string.pay_error, R.string.pay_error_hint);
            }
            // Checked after the message branch, so an owned item both shows the message and starts
            // recovery.
            if (presenter.iabHelper.itemAlreadyOwned) {
                App.Companion.getInstance().logEvent("Pay_Exception_Item_Already_Owned");
                // 商品已经拥有
                presenter.isUnfinishedOrder = true;
                // 未完成订单，保存当前账号购买
                presenter.saveAccount(presenter.savedAccount, true);
                // 商品拥有未关闭，需要验证购买
                presenter.queryInventory();
            }

        } else {
            Log.i("GooglePayPresent", "Purchase successful.");
            LocalPreferences.getInstance().savePurchase(purchase, purchase.getOrderId());
            presenter.verifyPurchase(purchase, false);
        }

    }
}
