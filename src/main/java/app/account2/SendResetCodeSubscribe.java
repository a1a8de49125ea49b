package app.account2;

import app.account.AccountInfo;
import app.account.VpnConfig;
import app.util.DeviceInfo;

import rx.e_2;

import vpnclient.Vpnclient;

class SendResetCodeSubscribe implements e_2.a_2<Object> {

    final ResetRequestPresenter presenter;

    SendResetCodeSubscribe(ResetRequestPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(rx.l<? super Object> subscriber) {
        // Uses the stored uid and the device language, and emits the raw response once.
        subscriber.onNext(Vpnclient.sendResetCode(VpnConfig.instance.getOrCreateNode(), AccountInfo.getInstance().getUid(), DeviceInfo.getLanguage()));
    }
}
