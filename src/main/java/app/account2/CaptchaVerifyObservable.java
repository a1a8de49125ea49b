/*
 * On subscription, asks Vpnclient.captchaVerifyEmail for a code for the current uid in the device
 * language and emits the reply once.
 */
package app.account2;

import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

import app.account.AccountInfo;
import app.account.VpnConfig;
import app.util.DeviceInfo;

class CaptchaVerifyObservable implements Observable.OnSubscribe<Object> {

    final EmailVerifyPresenter presenter;

    CaptchaVerifyObservable(EmailVerifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        // No onCompleted follows, so the stream ends only on an error or when it is unsubscribed.
        subscriber.onNext(Vpnclient.captchaVerifyEmail(
                VpnConfig.getOrCreateNode(),
                AccountInfo.getInstance().getUid(),
                DeviceInfo.getLanguage()
        ));
    }
}
