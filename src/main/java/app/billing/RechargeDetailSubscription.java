/*
 * One-item source for a page of recharge records. On subscribe it queries the VPN client's
 * recharge detail for the node and month and emits the raw reply, on the IO thread chosen by
 * loadRecords.
 */
package app.billing;

import app.account.VpnConfig;

import rx.Observable;

import vpnclient.Vpnclient;

class RechargeDetailSubscription implements Observable.OnSubscribe<Object> {
    final RechargeFragment fragment;
    final String month;

    RechargeDetailSubscription(RechargeFragment fragment, String month) {
        this.fragment = fragment;
        this.month = month;
    }

    @Override
    public void call(rx.Subscriber<? super Object> subscriber) {
        subscriber.onNext(Vpnclient.recDetail(VpnConfig.getOrCreateNode(), month));
    }
}
