package app.account2;

import rx.Observable;
import rx.Subscriber;

import vpnclient.Vpnclient;

import app.account.VpnConfig;

class OrderPrepareObservable implements Observable.OnSubscribe<Object> {

    final GooglePayPresenter presenter;

    OrderPrepareObservable(GooglePayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        // Reads presenter.orderId at subscribe time; emits the result once and never calls
        // onCompleted.
        subscriber.onNext(
                Vpnclient.orderPrepare(VpnConfig.instance.getOrCreateNode(), presenter.orderId)
        );
    }

}
