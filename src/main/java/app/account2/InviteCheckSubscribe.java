/*
 * Asks Vpnclient.hasInvited using the node and this device's id, and passes the raw result to the
 * subscriber as a single onNext, without onCompleted.
 */
package app.account2;

import app.account.VpnConfig;
import app.util.DeviceInfo;

import rx.Observable;

import vpnclient.Vpnclient;

class InviteCheckSubscribe implements Observable.OnSubscribe<Object> {

    final InviteRecordPresenter presenter;

    InviteCheckSubscribe(InviteRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(rx.Subscriber<? super Object> subscriber) {
        subscriber.onNext(Vpnclient.hasInvited(VpnConfig.getOrCreateNode(), DeviceInfo.getDeviceId()));
    }
}
