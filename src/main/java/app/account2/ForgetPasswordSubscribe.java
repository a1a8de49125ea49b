package app.account2;

import app.account.AccountInfo;
import app.account.VpnConfig;

import rx.e_2;

import vpnclient.Vpnclient;

class ForgetPasswordSubscribe implements e_2.a_2<Object> {

    final ResetRequestPresenter owner;
    final String account;
    final String code;

    ForgetPasswordSubscribe(ResetRequestPresenter owner, String account, String code) {
        this.owner = owner;
        this.account = account;
        this.code = code;
    }

    @Override
    public void a(rx.l<? super Object> subscriber) {
        // Sends the stored uid together with the given account and code, and emits the raw
        // response once.
        subscriber.onNext(Vpnclient.forgetPassword(VpnConfig.instance.getOrCreateNode(), AccountInfo.getInstance().getUid(), account, code));
    }
}
