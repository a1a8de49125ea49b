/*
 * Handles the freePayRecharge reply: hides progress and parses it as a UserBean. Code -18 shows
 * the recharge-once dialog, any other non-zero code a network-error toast, and code 0 with a
 * positive balance shows the balance, fetches it again, schedules RechargeRefreshTask after one
 * second and shows purchase success.
 */
package app.account2;

import android.util.Log;
import android.widget.Toast;

import com.eldezo.eachvpn.R;
import com.eldezo.eachvpn.gsonbean.UserBean;
import com.google.gson.Gson;

import rx.functions.Action1;

import vpnclient.Vpnclient;

import app.account.VpnConfig;

class FreePayRechargeAction implements Action1 {

    final GiftPurchaseListener listener;
    FreePayRechargeAction(GiftPurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Object o) {
        Log.d("GooglePayPresent", "freePayRecharge: " + o.toString());
        listener.presenter.getView().hideProgress();
        UserBean bean = new Gson().fromJson(o.toString(), UserBean.class);
        if (bean.getCode() == -18) {
            listener.presenter.showRechargeOnce();
            return;
        } else if (bean.getCode() != 0) {
            Toast.makeText(listener.presenter.getView().getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Code 0 with a zero or negative balance falls through with no visible change.
        if (bean.getData().getUser().getBalance() > 0) {
            listener.presenter.getView().showBalance(bean.getData().getUser().getBalance());
            Vpnclient.getBalance(VpnConfig.getOrCreateNode());
            listener.presenter.handler.postDelayed(new RechargeRefreshTask(this), 1000);
            listener.presenter.showPurchaseSuccess();
        }
    }
}
