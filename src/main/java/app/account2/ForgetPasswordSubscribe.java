package app.account2;

import app.account.AccountInfo;
import app.account.VpnConfig;

import rx.Observable;

import vpnclient.Vpnclient;

class ForgetPasswordSubscribe implements Observable.OnSubscribe<Object> {

    final ResetRequestPresenter owner;
    final String code;
    final String newPassword;

    ForgetPasswordSubscribe(ResetRequestPresenter owner, String code, String newPassword) {
        this.owner = owner;
        this.code = code;
        this.newPassword = newPassword;
    }

    @Override
    public void call(rx.Subscriber<? super Object> subscriber) {
        // Sends the stored uid together with the given code and new password, and emits the raw
        // response once.
        subscriber.onNext(Vpnclient.forgetPassword(VpnConfig.getOrCreateNode(), AccountInfo.getInstance().getUid(), code, newPassword));
    }
}
