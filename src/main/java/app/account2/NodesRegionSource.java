/*
 * A shared stateless source that emits the raw Vpnclient.nodesRegion result for the current node
 * once for each subscription.
 */
package app.account2;

import app.account.VpnConfig;
import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

final class NodesRegionSource implements Observable.OnSubscribe<Object> {
    public static final NodesRegionSource INSTANCE = new NodesRegionSource();

    @Override
    public final void call(Subscriber<? super Object> subscriber) {
        subscriber.onNext(Vpnclient.nodesRegion(VpnConfig.getOrCreateNode()));
    }
}
