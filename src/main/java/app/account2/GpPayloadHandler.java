/*
 * Handles the server's payload response before a purchase. On code 0 it saves the payload and
 * starts the in-app purchase flow with it. On any other code it may fall back to checking existing
 * purchases.
 */
package app.account2;

import com.eldezo.eachvpn.google.IabHelper;
import com.eldezo.eachvpn.gsonbean.GpPayloadBean;
import com.eldezo.eachvpn.sp.LocalPreferences;
import com.google.gson.Gson;

import rx.functions.Action1;

class GpPayloadHandler implements Action1<String> {
    final GooglePayPresenter payPresenter;
    /**
     * When true, a non-zero code calls checkPurchases(false) instead of stopping silently.
     */
    final boolean restoreOnFailure;

    GpPayloadHandler(GooglePayPresenter payPresenter, boolean restoreOnFailure) {
        this.payPresenter = payPresenter;
        this.restoreOnFailure = restoreOnFailure;
    }

    @Override
    public void call(String gpPayloadData) {
        // The view may be gone when the result arrives, so progress is hidden only if the view
        // exists.
        if (payPresenter.getView() != null) {
            payPresenter.getView().hideProgress();
        }
        GpPayloadBean gpPayloadBean = new Gson().fromJson(gpPayloadData, GpPayloadBean.class);
        if (gpPayloadBean.getCode() == 0) {
            try {
                payPresenter.iabHelper.setPurchaseStarted(payPresenter.purchaseStarted);
                // The payload is saved before launchPurchaseFlow, so it is stored even if
                // launching throws.
                payPresenter.saveAccount(gpPayloadBean.getData().getPayload(), false);
                LocalPreferences.getInstance().setLastAbOrderCheck("");
                payPresenter.iabHelper.launchPurchaseFlow(payPresenter.getView().getActivity(),
                        payPresenter.orderId, 10001, payPresenter.purchaseListener, gpPayloadBean.getData().getPayload());
            } catch (IabHelper.IabAsyncInProgressException e) {
                // If the helper already has a flow running, this is reported as event 6 with no
                // other handling.
                payPresenter.reportEvent(6, "inprogress_exception");
            }
        } else if (this.restoreOnFailure) {
            payPresenter.checkPurchases(false);
        }
    }

}
