/*
 * A shared stateless source that emits the Vpnclient.getInform result for the current node once
 * for each subscription.
 */
package app.account2;

import app.account.VpnConfig;
import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

final class InformSource implements Observable.OnSubscribe<Object> {
    public static final InformSource INSTANCE = new InformSource();

    @Override
    public final void call(Subscriber<? super Object> subscriber) {
        subscriber.onNext(Vpnclient.getInform(VpnConfig.getOrCreateNode()));
    }
}
