/*
 * Requests a reset code for the stored uid, in the device's language, through Vpnclient. It emits
 * the raw response as a single onNext, without onCompleted.
 */
package app.account2;

import app.account.AccountInfo;
import app.account.VpnConfig;
import app.util.DeviceInfo;

import rx.Observable;

import vpnclient.Vpnclient;

class SendResetCodeSubscribe implements Observable.OnSubscribe<Object> {

    final ResetRequestPresenter presenter;

    SendResetCodeSubscribe(ResetRequestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(rx.Subscriber<? super Object> subscriber) {
        subscriber.onNext(Vpnclient.sendResetCode(VpnConfig.getOrCreateNode(), AccountInfo.getInstance().getUid(), DeviceInfo.getLanguage()));
    }
}
