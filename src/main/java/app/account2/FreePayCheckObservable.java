/*
 * Builds a bit-packed pay state and emits it once: bit 1 when Google is reachable, bit 2 when
 * reachable or traffic is enough, bit 4 when the freePayCheck reply says checked.
 */
package app.account2;

import com.eldezo.eachvpn.gsonbean.FreePayCheckBean;
import com.google.gson.Gson;

import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

import app.account.VpnConfig;

class FreePayCheckObservable implements Observable.OnSubscribe<Object> {

    final GooglePayPresenter presenter;

    FreePayCheckObservable(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        boolean connected = presenter.isGoogleReachable();
        int payState = connected ? 1 : 0;
        // Example: unreachable with enough traffic gives 0|2 = 2; reachable gives 1|2 = 3 and
        // hasEnoughTraffic is not called.
        payState |= (connected ? true : presenter.hasEnoughTraffic()) ? 2 : 0;

        String result = Vpnclient.freePayCheck(VpnConfig.getOrCreateNode());
        FreePayCheckBean bean = new Gson().fromJson(result, FreePayCheckBean.class);
        // A null data object counts as not checked.
        boolean checked = (bean.getData() == null ? false : bean.getData().getChecked());
        payState |= checked ? 4 : 0;
        subscriber.onNext(payState);
    }

}
