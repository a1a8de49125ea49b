package app.account2;

import app.account.AccountInfo;
import app.account.VpnConfig;

import rx.Observable;

import vpnclient.Vpnclient;

class ForgetPasswordSubscribe implements Observable.OnSubscribe<Object> {

    final ResetRequestPresenter owner;
    final String account;
    final String code;

    ForgetPasswordSubscribe(ResetRequestPresenter owner, String account, String code) {
        this.owner = owner;
        this.account = account;
        this.code = code;
    }

    @Override
    public void call(rx.Subscriber<? super Object> subscriber) {
        // Sends the stored uid together with the given account and code, and emits the raw
        // response once.
        subscriber.onNext(Vpnclient.forgetPassword(VpnConfig.getOrCreateNode(), AccountInfo.getInstance().getUid(), account, code));
    }
}
