/*
 * A shared stateless source that emits the Vpnclient.hasInvited result for the current node and
 * this device's ID, once for each subscription.
 */
package app.account2;

import app.account.VpnConfig;
import app.util.DeviceInfo;
import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

final class InvitedSource implements Observable.OnSubscribe<Object> {
    public static final InvitedSource INSTANCE = new InvitedSource();

    @Override
    public final void call(Subscriber<? super Object> subscriber) {
        subscriber.onNext(Vpnclient.hasInvited(VpnConfig.getOrCreateNode(), DeviceInfo.getDeviceId()));
    }
}
