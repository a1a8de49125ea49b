package app.account2;

import app.account.VpnConfig;
import app.util.DeviceInfo;

import rx.e_2;

import vpnclient.Vpnclient;

class InviteCheckSubscribe implements e_2.a_2<Object> {

    final InvitePresenter2 presenter;

    InviteCheckSubscribe(InvitePresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(rx.l<? super Object> subscriber) {
        // Emits a single value and never calls onCompleted.
        subscriber.onNext(Vpnclient.hasInvited(VpnConfig.instance.getOrCreateNode(), DeviceInfo.getDeviceId()));
    }
}
