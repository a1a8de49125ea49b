/*
 * Success handler for the flow request that follows a purchase. It hides progress and clears the
 * unfinished-order flag, logging an event named with the order id. It then parses the reply with
 * Gson as ConsumeFlowRsq and shows the new balance or rechecks purchases. On failure it reports
 * the error and shows the pay error dialog.
 */
package app.account2;

import android.util.Log;

import com.eldezo.eachvpn.core.App;
import com.eldezo.eachvpn.gsonbean.ConsumeFlowRsq;
import com.eldezo.eachvpn.R;
import com.google.gson.Gson;

class FlowAction implements rx.functions.Action1 {
    private static final String TAG = "GooglePayPresent";

    final GooglePayPresenter presenter;

    FlowAction(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object consumeFlow) {
        presenter.getView().hideProgress();
        Log.i(TAG, "getFlow success: " + consumeFlow.toString());

        // The flag is cleared here so ErrorAction and ProductInfoAction, which check it before
        // hiding progress, stop treating the order as unfinished.
        if (presenter.isUnfinishedOrder) {
            presenter.isUnfinishedOrder = false;
            App.Companion.getInstance().logEvent("UF_Order_Pay_Succeed_" + presenter.orderId);
        }
        Gson gson = new Gson();
        ConsumeFlowRsq consumeFlowRsq = gson.fromJson(consumeFlow.toString(), ConsumeFlowRsq.class);
        // Success needs both code 0 and a true data result; within that, a missing user or a uid
        // of 0 or less goes to checkPurchases(true) instead of showing a balance.
        if (consumeFlowRsq.getCode() == 0 && consumeFlowRsq.getData().isResult()) {
            if (consumeFlowRsq.getData().getUser() != null && consumeFlowRsq.getData().getUser().getUid() > 0) {
                presenter.getView().showBalance((long) consumeFlowRsq.getData().getUser().getBalance());
                presenter.reportEvent(0, "");
                presenter.reportLog(1, 0);
            } else {
                presenter.checkPurchases(true);
            }

        } else {
            App.Companion.getInstance().logEvent("Pay_Process_Exception", "Pay_Exception_5_Request_Traffic_Fail");
            presenter.reportEvent(5, consumeFlowRsq.getError());
            presenter.reportLog(2, 5);
            presenter.showPayErrorDialog(R.string.pay_error, R.string.pay_error_hint);
        }
    }
}
