/*
 * Emits the Vpnclient.regionPinger result for the current node and the region string given at
 * construction, once for each subscription.
 */
package app.account2;

import app.account.VpnConfig;
import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

final class RegionPingSource implements Observable.OnSubscribe<Object> {
    final String region;

    RegionPingSource(String str) {
        this.region = str;
    }

    @Override
    public final void call(Subscriber<? super Object> subscriber) {
        subscriber.onNext(Vpnclient.regionPinger(VpnConfig.getOrCreateNode(), this.region));
    }
}
