/*
 * One-item source for a page of usage (flow) records. On subscribe it queries the VPN client's
 * flow detail for the node and month and emits the raw reply as its only item.
 */
package app.billing;

import app.account.VpnConfig;

import rx.Observable;

import vpnclient.Vpnclient;

class UsageDetailSubscription implements Observable.OnSubscribe<Object> {
    final ConsumeFragment fragment;
    final String flowMonth;

    UsageDetailSubscription(ConsumeFragment fragment, String flowMonth) {
        this.fragment = fragment;
        this.flowMonth = flowMonth;
    }

    @Override
    public void call(rx.Subscriber<? super Object> subscriber) {
        subscriber.onNext(Vpnclient.flowDetail(VpnConfig.getOrCreateNode(), flowMonth));
    }
}
