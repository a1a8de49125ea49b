/*
 * On subscription, sends the given email with the current uid to Vpnclient.verifyEmail and emits
 * the reply once, without completing; VerifyCodeResultAction reads its code.
 */
package app.account2;

import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

import app.account.AccountInfo;
import app.account.VpnConfig;

class VerifyEmailObservable implements Observable.OnSubscribe<Object> {

    final EmailVerifyPresenter presenter;
    /**
     * Captured at construction, so one instance always sends the same address.
     */
    final String email;

    VerifyEmailObservable(EmailVerifyPresenter presenter, String email) {
        this.presenter = presenter;
        this.email = email;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        subscriber.onNext(
                Vpnclient.verifyEmail(VpnConfig.getOrCreateNode(),
                        AccountInfo.getInstance().getUid(), email)
        );
    }
}
