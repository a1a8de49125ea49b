/*
 * On subscription, calls Vpnclient.orderPrepare with the current node and the presenter's orderId,
 * read at subscribe time, and emits the returned String once without completing.
 */
package app.account2;

import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

import app.account.VpnConfig;

class OrderPrepareObservable implements Observable.OnSubscribe<String> {

    final GooglePayPresenter presenter;

    OrderPrepareObservable(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        subscriber.onNext(
                Vpnclient.orderPrepare(VpnConfig.getOrCreateNode(), presenter.orderId)
        );
    }

}
