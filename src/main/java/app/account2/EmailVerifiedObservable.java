/*
 * On subscription, asks Vpnclient.emailVerified about the current uid's email and emits that reply
 * once, without completing; EmailVerifyPresenter.checkEmailVerified subscribes to it.
 */
package app.account2;

import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

import app.account.AccountInfo;
import app.account.VpnConfig;

class EmailVerifiedObservable implements Observable.OnSubscribe<Object> {

    final EmailVerifyPresenter presenter;

    EmailVerifiedObservable(EmailVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        subscriber.onNext(
                Vpnclient.emailVerified(VpnConfig.getOrCreateNode(),
                        AccountInfo.getInstance().getUid())
        );
    }
}
