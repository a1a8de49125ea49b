/*
 * On subscription, emits the Boolean from isGoogleReachable once, without completing; the check
 * runs on the subscribing thread.
 */
package app.account2;

import rx.Observable;
import rx.Subscriber;

class PayStateObservable implements Observable.OnSubscribe<Object> {

    final GooglePayPresenter presenter;

    PayStateObservable(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        subscriber.onNext(presenter.isGoogleReachable());
    }

}
