/*
 * Looks up geo info for the node from VpnConfig.getOrCreateNode on each subscription and emits it
 * as a single onNext, without calling onCompleted.
 */
package app.account;

import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

final class GeoLookup implements Observable.OnSubscribe<Object> {
    public static final GeoLookup INSTANCE = new GeoLookup();

    GeoLookup() {
    }

    @Override
    public final void call(Subscriber<? super Object> it) {
        // emits the geo info of the current node
        it.onNext(Vpnclient.getGeo(VpnConfig.getOrCreateNode()));
    }
}
