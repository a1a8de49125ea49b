/*
 * On subscription, calls Vpnclient.freePayRecharge for the current node and emits its reply once
 * for FreePayRechargeAction to parse; no onCompleted follows.
 */
package app.account2;

import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

import app.account.VpnConfig;

class FreePayRechargeObservable implements Observable.OnSubscribe<Object> {

    final GiftPurchaseListener listener;

    FreePayRechargeObservable(GiftPurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        subscriber.onNext(Vpnclient.freePayRecharge(VpnConfig.getOrCreateNode()));
    }
}
